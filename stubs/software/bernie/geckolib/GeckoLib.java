// Stand-in for GeckoLib 4's GeckoLib (only what gabeupsp uses).
package software.bernie.geckolib;

/**
 * Does nothing here, unlike GeckoLib, which sets itself up.
 */
public class GeckoLib {
    public static void initialize() {
    }
}
