// Stand-in for Minecraft 1.20.1's EditBox (only what gabeupsp uses).
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font f_94092_;
    private String f_94093_ = "";
    private int f_94094_ = 32;
    private boolean f_94096_ = true;
    private boolean f_94098_ = true;
    private int f_94101_;
    private int f_94102_;
    private int f_94103_ = 0xE0E0E0;
    private int f_94104_ = 0x707070;
    private Consumer<String> f_94089_;
    private Predicate<String> f_94090_ = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.f_94092_ = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.f_94089_ = responder;
    }

    public void m_94144_(String value) {
        if (!f_94090_.test(value)) return;
        this.f_94093_ = value.length() > f_94094_ ? value.substring(0, f_94094_) : value;
        m_94196_(f_94093_.length());
        m_94208_(f_94101_);
        onValueChange();
    }

    public String m_94155_() {
        return f_94093_;
    }

    public void m_94199_(int maxLength) {
        this.f_94094_ = maxLength;
        if (f_94093_.length() > maxLength) {
            f_94093_ = f_94093_.substring(0, maxLength);
            onValueChange();
        }
    }

    public void m_94196_(int pos) {
        this.f_94101_ = Math.max(0, Math.min(pos, f_94093_.length()));
    }

    public void m_94208_(int pos) {
        this.f_94102_ = Math.max(0, Math.min(pos, f_94093_.length()));
    }

    public void m_94182_(boolean bordered) {
        this.f_94096_ = bordered;
    }

    public void m_94202_(int color) {
        this.f_94103_ = color;
    }

    public void m_94205_(int color) {
        this.f_94104_ = color;
    }

    public void m_94164_(String text) {
        int from = Math.min(f_94101_, f_94102_);
        int to = Math.max(f_94101_, f_94102_);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) allowed.append(c);
        }
        int room = f_94094_ - f_94093_.length() + (to - from);
        String insert = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        String next = new StringBuilder(f_94093_).replace(from, to, insert).toString();
        if (!f_94090_.test(next)) return;
        f_94093_ = next;
        m_94196_(from + insert.length());
        m_94208_(f_94101_);
        onValueChange();
    }

    private void deleteChars(int direction) {
        if (f_94093_.isEmpty()) return;
        if (f_94102_ != f_94101_) {
            m_94164_("");
            return;
        }
        int target = Math.max(0, Math.min(f_94101_ + direction, f_94093_.length()));
        int from = Math.min(target, f_94101_);
        int to = Math.max(target, f_94101_);
        if (from == to) return;
        String next = new StringBuilder(f_94093_).delete(from, to).toString();
        if (!f_94090_.test(next)) return;
        f_94093_ = next;
        m_94196_(from);
        m_94208_(from);
        onValueChange();
    }

    private void moveCursorTo(int pos) {
        m_94196_(pos);
        m_94208_(f_94101_);
    }

    private boolean canConsumeInput() {
        return this.f_93624_ && m_93696_() && f_94098_;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only the standard GLFW codes for backspace, delete, right, left, home and end are
        // handled here. Minecraft's EditBox also supports selecting with shift and shortcuts for
        // select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursorTo(f_94101_ + 1);
            case 263 -> moveCursorTo(f_94101_ - 1);
            case 268 -> moveCursorTo(0);
            case 269 -> moveCursorTo(f_94093_.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowedChatCharacter(codePoint)) return false;
        m_94164_(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!this.f_93624_) return false;
        boolean inside = mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_
                && mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_;
        m_93692_(inside);
        return inside && button == 0;
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int color = f_94098_ ? f_94103_ : f_94104_;
        int x = f_94096_ ? m_252754_() + 4 : m_252754_();
        int y = f_94096_ ? m_252907_() + (f_93619_ - 8) / 2 : m_252907_();
        if (!f_94093_.isEmpty()) guiGraphics.m_280056_(f_94092_, f_94093_, x, y, color, true);
    }

    private void onValueChange() {
        if (f_94089_ != null) f_94089_.accept(f_94093_);
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }
}
