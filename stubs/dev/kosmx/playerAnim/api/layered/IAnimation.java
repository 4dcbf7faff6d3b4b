// Stand-in for PlayerAnimator's IAnimation (only what gabeupsp uses).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    default void tick() {
    }

    boolean isActive();
}
