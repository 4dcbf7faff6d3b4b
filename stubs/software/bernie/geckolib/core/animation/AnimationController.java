// Stand-in for GeckoLib 4's AnimationController (only what gabeupsp uses).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;

    /**
     * The animatable and the transition time are dropped, and no keyframes are ever played.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    /**
     * Speed is ignored, and stop() has an empty body too, so a controller is never actually
     * halted.
     */
    public void setAnimationSpeed(double speed) {
    }

    public void forceAnimationReset() {
        this.needsAnimationReload = true;
    }

    public void stop() {
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            this.currentRawAnimation = rawAnimation;
            this.needsAnimationReload = false;
        }
    }

    public void process(AnimationState<T> state) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
    }
}
