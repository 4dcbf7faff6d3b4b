// Stand-in for Forge 47's NonNullSupplier (only what gabeupsp uses).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
