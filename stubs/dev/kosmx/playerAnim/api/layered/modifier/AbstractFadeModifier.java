// Stand-in for PlayerAnimator's AbstractFadeModifier (only what gabeupsp uses).
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

public abstract class AbstractFadeModifier {
    protected int time = 0;
    protected final int length;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        // Ignores ease here; PlayerAnimator's fade applies it.
        return new AbstractFadeModifier(length) {
        };
    }

    public void tick() {
        time++;
    }

    public boolean isActive() {
        return time <= length;
    }
}
