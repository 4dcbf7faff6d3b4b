// Stand-in for GeckoLib 4's GeoEntity (only what gabeupsp uses).
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
}
