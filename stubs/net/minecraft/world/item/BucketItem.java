// Stand-in for Minecraft 1.20.1's BucketItem (only what gabeupsp uses).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
    }
}
