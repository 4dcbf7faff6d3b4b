// Stand-in for Minecraft 1.20.1's MapColor (only what gabeupsp uses).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    public static final MapColor f_283875_ = new MapColor(59, 0x646464);
    public static final MapColor f_283864_ = new MapColor(12, 0x4040FF);

    /**
     * Ignores id and color, which the real MapColor keeps.
     */
    private MapColor(int id, int color) {
    }
}
