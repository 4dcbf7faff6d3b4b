// Stand-in for PlayerAnimator's IAnimatedPlayer (only what gabeupsp uses).
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.resources.ResourceLocation;

public interface IAnimatedPlayer {
    AnimationStack getAnimationStack();

    IAnimation playerAnimator_getAnimation(ResourceLocation id);

    IAnimation playerAnimator_setAnimation(ResourceLocation id, IAnimation animation);
}
