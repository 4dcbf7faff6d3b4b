// Stand-in for Palladium 2's PlayerSkinFetcher (only what gabeupsp uses).
package net.threetag.palladium.client.renderer.entity;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class PlayerSkinFetcher {
    private static final String[] DEFAULT_SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final Map<String, PlayerSkinInfo> LOADED = new ConcurrentHashMap<>();

    private PlayerSkinFetcher() {
    }

    public static PlayerSkinInfo getLoadedPlayerSkinInfo(String username) {
        return LOADED.computeIfAbsent(username, PlayerSkinFetcher::offlineSkin);
    }

    /**
     * Never looks up a profile or downloads a skin. The offline-mode UUID of the name picks one of
     * the built-in default textures and a slim or wide model, so a given username always maps to
     * the same one. Palladium fetches the player's real skin.
     */
    private static PlayerSkinInfo offlineSkin(String username) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        int index = Math.floorMod(uuid.hashCode(), DEFAULT_SKINS.length * 2);
        boolean slim = index < DEFAULT_SKINS.length;
        String name = DEFAULT_SKINS[index % DEFAULT_SKINS.length];
        return new PlayerSkinInfo(new ResourceLocation("minecraft", "textures/entity/player/" + (slim ? "slim/" : "wide/") + name + ".png"), slim ? "slim" : "default");
    }
}
