/*
 * Client prompt that asks for a player username and sends it to the server. The edit box
 * re-validates on every change against VALID_USERNAME, and the result drives the Confirm button's
 * f_93623_ flag and a red hint line. confirm checks the trimmed text again, sends a
 * ShapeshiftSetUsernameC2SPacket, and closes the screen with m_91152_(null). The Confirm button
 * and two key codes both lead to the same confirm path.
 */
package net.zalmevel.gabeupsp.forge.screen;

import java.util.regex.Pattern;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.ShapeshiftSetUsernameC2SPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ShapeshiftPromptScreen extends Screen {

    /**
     * Accepts 3 to 16 ASCII letters, digits or underscores: "ab" and "Steve-1" fail, "Steve_01"
     * passes.
     */
    private static final Pattern VALID_USERNAME = Pattern.compile("^[A-Za-z0-9_]{3,16}$");
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/shapeshift_prompt.png");
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 110;

    private final String initialValue;

    private EditBox usernameBox;
    private Button confirmButton;
    private String validationMessage = "";

    public ShapeshiftPromptScreen(String initialValue) {
        super(Component.m_237113_("Shapeshift"));
        // A null initial value becomes "", so later code can call methods on it without a null
        // check.
        this.initialValue = initialValue == null ? "" : initialValue;
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;
        int centerX = left + GUI_WIDTH / 2;

        this.usernameBox = new EditBox(
                this.f_96547_,
                left + 8,
                top + 42,
                160,
                20,
                Component.m_237113_("Username")
        );

        // The 16 matches the upper bound of VALID_USERNAME.
        this.usernameBox.m_94199_(16);
        this.usernameBox.m_94144_(this.initialValue);
        // The initial value is set before the responder is attached, and the first
        // updateValidation call waits until confirmButton exists, because updateValidation writes
        // to confirmButton.
        this.usernameBox.m_94151_(value -> this.updateValidation());
        m_142416_(this.usernameBox);

        this.confirmButton = Button.m_253074_(Component.m_237113_("Confirm"), button -> this.confirm())
                .m_252987_(centerX - 40, top + 68, 80, 20)
                .m_253136_();
        m_142416_(this.confirmButton);

        updateValidation();
        m_264313_(this.usernameBox);
    }

    private void updateValidation() {
        String value = this.usernameBox == null ? "" : this.usernameBox.m_94155_().trim();
        boolean valid = VALID_USERNAME.matcher(value).matches();

        this.confirmButton.f_93623_ = valid;
        // The hint stays hidden for valid or empty input, so a blank box disables Confirm without
        // showing an error, while "ab" shows the hint.
        this.validationMessage = valid || value.isEmpty()
                ? ""
                : "Use exact username (3-16 letters, numbers, or _)";
    }

    private void confirm() {
        // Checks the text again so the packet only ever carries a matching name; the text is
        // trimmed, so " Steve " is sent as "Steve".
        String username = this.usernameBox.m_94155_().trim();
        if (!VALID_USERNAME.matcher(username).matches()) {
            return;
        }

        ModNetwork.CHANNEL.sendToServer(new ShapeshiftSetUsernameC2SPacket(username));
        Minecraft.m_91087_().m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;
        guiGraphics.m_280163_(GUI_TEXTURE, left, top, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = left + GUI_WIDTH / 2;
        int centerY = top + GUI_HEIGHT / 2;
        // "Current target" shows the value the screen opened with, and "Pending" shows the live
        // text; either one shows "(none)" when it is blank or empty.
        String currentTarget = this.initialValue == null || this.initialValue.isBlank() ? "(none)" : this.initialValue;
        String pending = this.usernameBox == null ? "" : this.usernameBox.m_94155_().trim();
        String pendingPreview = pending.isEmpty() ? "(none)" : pending;

        guiGraphics.m_280137_(this.f_96547_, "Shapeshift Username", centerX, top + 8, 0xFFFFFF);
        guiGraphics.m_280137_(this.f_96547_, "Current target: " + currentTarget, centerX, top + 18, 0x80D0FF);
        guiGraphics.m_280137_(this.f_96547_, "Enter the exact player username (case-sensitive).", centerX, top + 30, 0xA0A0A0);

        guiGraphics.m_280137_(this.f_96547_, "Pending: " + pendingPreview, centerX, top + 94, 0xC0C0C0);
        if (!this.validationMessage.isEmpty()) {
            guiGraphics.m_280137_(this.f_96547_, this.validationMessage, centerX, top + 104, 0xFF5555);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key codes 257 and 335 confirm only while the button flag is set, and the method returns
        // true so the superclass never sees that key.
        if ((keyCode == 257 || keyCode == 335) && this.confirmButton != null && this.confirmButton.f_93623_) {
            this.confirm();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
