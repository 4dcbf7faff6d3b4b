// Stand-in for Palladium 2's PlayerSkinHandler (only what gabeupsp uses).
package net.threetag.palladium.client.renderer.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerSkinHandler {
    private static final List<Entry> PROVIDERS = new ArrayList<>();

    private PlayerSkinHandler() {
    }

    public static void registerSkinProvider(int priority, ISkinProvider provider) {
        PROVIDERS.add(new Entry(priority, provider));
        PROVIDERS.sort(Comparator.comparingInt(Entry::priority));
    }

    public static PlayerSkinInfo getCurrentSkin(AbstractClientPlayer player, PlayerSkinInfo defaultSkin) {
        PlayerSkinInfo skin = defaultSkin;
        for (Entry entry : PROVIDERS) {
            skin = entry.provider.getSkin(player, skin, defaultSkin);
        }
        return skin;
    }

    private record Entry(int priority, ISkinProvider provider) {
    }

    public interface ISkinProvider {
        PlayerSkinInfo getSkin(AbstractClientPlayer player, PlayerSkinInfo previousSkin, PlayerSkinInfo defaultSkin);
    }
}
