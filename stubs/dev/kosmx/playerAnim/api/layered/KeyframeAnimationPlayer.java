// Stand-in for PlayerAnimator's KeyframeAnimationPlayer (only what gabeupsp uses).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;
    private boolean isRunning = true;

    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
        this.data = animation;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    public int getCurrentTick() {
        return currentTick;
    }

    @Override
    public void tick() {
        if (!isRunning) return;
        currentTick++;
        if (data.isInfinite && currentTick > data.endTick) {
            currentTick = data.returnToTick;
        } else if (currentTick >= data.stopTick) {
            isRunning = false;
        }
    }

    @Override
    public boolean isActive() {
        return isRunning;
    }
}
