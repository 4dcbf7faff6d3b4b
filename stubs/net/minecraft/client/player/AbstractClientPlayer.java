// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (only what gabeupsp uses).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.client.renderer.entity.PlayerSkinHandler;
import net.threetag.palladium.client.renderer.entity.PlayerSkinInfo;

public abstract class AbstractClientPlayer extends Player implements IAnimatedPlayer {
    private static final List<String> DEFAULT_SKINS = List.of("alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri");

    private final AnimationStack animationStack = new AnimationStack();
    private final Map<ResourceLocation, IAnimation> animationData = new HashMap<>();

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // Spawns at the fixed BlockPos.f_121853_ with yaw 0, where Minecraft uses the level's
        // shared spawn position and angle.
        super(level, BlockPos.f_121853_, 0.0F, profile);
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.invoker().registerAnimation(this, animationStack);
    }

    /**
     * The skin comes only from the UUID hash and PlayerSkinHandler, whereas Minecraft prefers the
     * skin downloaded for the player's profile.
     */
    private PlayerSkinInfo currentSkin() {
        int index = Math.floorMod(m_20148_().hashCode(), DEFAULT_SKINS.size() * 2);
        boolean slim = index < DEFAULT_SKINS.size();
        ResourceLocation skin = new ResourceLocation("minecraft", "textures/entity/player/" + (slim ? "slim" : "wide") + "/" + DEFAULT_SKINS.get(index % DEFAULT_SKINS.size()) + ".png");
        return PlayerSkinHandler.getCurrentSkin(this, new PlayerSkinInfo(skin, slim ? "slim" : "default"));
    }

    public ResourceLocation m_108560_() {
        return currentSkin().skin();
    }

    public String m_108564_() {
        return currentSkin().modelType();
    }

    @Override
    public AnimationStack getAnimationStack() {
        return animationStack;
    }

    @Override
    public IAnimation playerAnimator_getAnimation(ResourceLocation id) {
        return animationData.get(id);
    }

    @Override
    public IAnimation playerAnimator_setAnimation(ResourceLocation id, IAnimation animation) {
        return animation == null ? animationData.remove(id) : animationData.put(id, animation);
    }
}
