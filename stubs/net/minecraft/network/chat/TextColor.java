// Stand-in for Minecraft 1.20.1's TextColor (only what gabeupsp uses).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor m_131270_(ChatFormatting formatting) {
        return formatting.m_126664_() ? new TextColor(formatting.m_126665_()) : null;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        // Always gives hex, while Minecraft gives the name for legacy colours, so red prints "red"
        // rather than "#FF5555".
        return String.format("#%06X", value);
    }
}
