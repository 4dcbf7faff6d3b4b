// Stand-in for Minecraft 1.20.1's Font (only what gabeupsp uses).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Every glyph here advances a fixed six pixels, plus one when bold, so widths and wrapping do not
 * match Minecraft's Font, which takes each glyph's width from its font providers.
 */
public class Font {
    private static final int ADVANCE = 6;

    public final int f_92713_ = 9;

    private record StyledChar(int codePoint, Style style) {
    }

    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int m_92852_(FormattedText text) {
        return text instanceof Component component ? m_92724_(component.m_7532_()) : m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) {
        int width = 0;
        for (StyledChar c : chars(text)) width += advance(c);
        return width;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<StyledChar> all = text instanceof Component component
                ? chars(component.m_7532_())
                : chars(FormattedCharSequence.m_13714_(text.getString(), Style.f_131099_));
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < all.size()) {
            int width = 0;
            int end = start;
            int lastSpace = -1;
            while (end < all.size() && all.get(end).codePoint() != '\n') {
                int w = advance(all.get(end));
                if (width + w > maxWidth && end > start) break;
                if (all.get(end).codePoint() == ' ') lastSpace = end;
                width += w;
                end++;
            }
            int next = end;
            if (end < all.size() && all.get(end).codePoint() == '\n') {
                next = end + 1;
            } else if (end < all.size() && lastSpace > start) {
                end = lastSpace;
                next = lastSpace + 1;
            } else if (end < all.size() && all.get(end).codePoint() == ' ') {
                next = end + 1;
            }
            lines.add(sequence(all.subList(start, end)));
            start = next;
        }
        return lines;
    }

    public static String plainText(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        for (StyledChar c : chars(text)) sb.appendCodePoint(c.codePoint());
        return sb.toString();
    }

    private static int advance(StyledChar c) {
        return ADVANCE + (c.style().m_131154_() ? 1 : 0);
    }

    private static List<StyledChar> chars(FormattedCharSequence text) {
        List<StyledChar> out = new ArrayList<>();
        text.m_13731_((index, style, codePoint) -> out.add(new StyledChar(codePoint, style)));
        return out;
    }

    private static FormattedCharSequence sequence(List<StyledChar> chars) {
        List<StyledChar> copy = List.copyOf(chars);
        return sink -> {
            for (int i = 0; i < copy.size(); i++) {
                if (!sink.m_6411_(i, copy.get(i).style(), copy.get(i).codePoint())) return false;
            }
            return true;
        };
    }
}
