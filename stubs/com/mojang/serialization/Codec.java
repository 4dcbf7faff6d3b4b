// Stand-in for DataFixerUpper's Codec (only what gabeupsp uses).
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
        };
    }
}
