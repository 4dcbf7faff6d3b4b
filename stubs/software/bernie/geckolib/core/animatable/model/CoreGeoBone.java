// Stand-in for GeckoLib 4's CoreGeoBone (only what gabeupsp uses).
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    void setHidden(boolean hidden);
}
