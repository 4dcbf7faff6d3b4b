// Stand-in for PlayerAnimator's PlayerAnimationAccess (only what gabeupsp uses).
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.impl.event.Event;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    public static final Event<AnimationRegister> REGISTER_ANIMATION_EVENT = new Event<>(AnimationRegister.class,
            listeners -> (player, animationStack) -> {
                for (AnimationRegister listener : listeners) listener.registerAnimation(player, animationStack);
            });

    private PlayerAnimationAccess() {
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return new PlayerAssociatedAnimationData((IAnimatedPlayer) player);
    }

    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(AbstractClientPlayer player, AnimationStack animationStack);
    }

    public static class PlayerAssociatedAnimationData {
        private final IAnimatedPlayer player;

        public PlayerAssociatedAnimationData(IAnimatedPlayer player) {
            this.player = player;
        }

        public IAnimation get(ResourceLocation id) {
            return player.playerAnimator_getAnimation(id);
        }

        public IAnimation set(ResourceLocation id, IAnimation animation) {
            return player.playerAnimator_setAnimation(id, animation);
        }
    }
}
