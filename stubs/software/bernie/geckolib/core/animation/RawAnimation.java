// Stand-in for GeckoLib 4's RawAnimation (only what gabeupsp uses).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public record Stage(String animationName, boolean loops) {
    }

    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        // Never loops here; GeckoLib's thenPlay uses the animation file's loop setting.
        animationList.add(new Stage(animationName, false));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        animationList.add(new Stage(animationName, true));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return animationList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation other && animationList.equals(other.animationList);
    }

    @Override
    public int hashCode() {
        return animationList.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + animationList;
    }
}
