// Stand-in for PlayerAnimator's ModifierLayer (only what gabeupsp uses).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer() {
    }

    public T getAnimation() {
        return animation;
    }

    public void setAnimation(T animation) {
        this.animation = animation;
        this.fade = null;
    }

    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation, boolean fadeFromNothing) {
        if (fadeFromNothing || (animation != null && animation.isActive())) {
            this.fade = fadeModifier;
        }
        this.animation = newAnimation;
    }

    @Override
    public void tick() {
        if (fade != null) {
            fade.tick();
            if (!fade.isActive()) fade = null;
        }
        if (animation != null) animation.tick();
    }

    @Override
    public boolean isActive() {
        return (animation != null && animation.isActive()) || fade != null;
    }
}
