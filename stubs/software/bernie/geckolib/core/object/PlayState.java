// Stand-in for GeckoLib 4's PlayState (only what gabeupsp uses).
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
