// Stand-in for PlayerAnimator's Ease (only what gabeupsp uses).
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR,
    INOUTSINE;

    public float invoke(float f) {
        return switch (this) {
            case LINEAR -> f;
            case INOUTSINE -> (float) (-(Math.cos(Math.PI * f) - 1) / 2);
        };
    }
}
