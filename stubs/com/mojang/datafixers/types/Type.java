// Stand-in for DataFixerUpper's Type (only what gabeupsp uses).
package com.mojang.datafixers.types;

/**
 * Empty, unlike DataFixerUpper's.
 */
public abstract class Type<A> {
}
