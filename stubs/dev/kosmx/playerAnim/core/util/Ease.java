// Stand-in for PlayerAnimator's Ease (only what gabeupsp uses).
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    INOUTSINE;
}
