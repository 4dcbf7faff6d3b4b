// Stand-in for Brigadier's Message (only what gabeupsp uses).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
