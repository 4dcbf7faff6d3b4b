/*
 * Client prompt that collects X, Y and Z coordinates plus a dimension id, then asks the server to
 * teleport. Every edit reruns updateValidation, which sets the confirm button's f_93623_ flag and
 * the red message line; confirm and the key handler act only while that flag is set. Confirm
 * rounds each coordinate to a whole block, sends a SpecialWarpTeleportC2SPacket, and closes the
 * screen. The confirm Button has an empty label and m_93650_(0.0F), and its visible form is a
 * separate texture drawn in m_88315_.
 */
package net.zalmevel.gabeupsp.forge.screen;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.SpecialWarpTeleportC2SPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SpecialWarpPromptScreen extends Screen {

    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/special_warp_prompt.png");
    private static final ResourceLocation BUTTON_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/special_warp_confirm_button.png");
    private static final ResourceLocation BUTTON_HOVER_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/special_warp_confirm_button_hover.png");

    private static final int GUI_WIDTH = 197;
    private static final int GUI_HEIGHT = 158;
    private static final int BUTTON_WIDTH = 103;
    private static final int BUTTON_HEIGHT = 16;
    /**
     * The drawn button is 103 pixels wide, but the clickable Button starts 8 pixels in and is 103
     * − 16 = 87 pixels wide, so clicks on the outer 8 pixels of each side do nothing.
     */
    private static final int BUTTON_HITBOX_INSET_X = 8;

    private final String initialX;
    private final String initialY;
    private final String initialZ;
    private final String initialDimension;

    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;
    private EditBox dimensionBox;
    private Button confirmButton;
    private String validationMessage = "";
    /**
     * Kept separately because the Button's own x is shifted by the inset; the texture is drawn
     * from this unshifted position.
     */
    private int confirmButtonVisualX;
    private int confirmButtonVisualY;

    public SpecialWarpPromptScreen(String initialX, String initialY, String initialZ, String initialDimension) {
        super(Component.m_237113_("Special Warp"));
        this.initialX = initialX;
        this.initialY = initialY;
        this.initialZ = initialZ;
        this.initialDimension = initialDimension;
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;

        // updateValidation reads dimensionBox and confirmButton, so it is called only at the end,
        // after both exist; createBox sets each initial value before attaching the responder, so
        // no validation runs while boxes are still being created.
        this.xBox = createBox(left + 13, top + 29, "X", this.initialX);
        this.yBox = createBox(left + 105, top + 29, "Y", this.initialY);
        this.zBox = createBox(left + 13, top + 62, "Z", this.initialZ);
        this.dimensionBox = createBox(left + 13, top + 95, "Dimension", this.initialDimension);

        this.dimensionBox.m_93674_(179);
        this.dimensionBox.m_94196_(0);
        this.dimensionBox.m_94208_(0);

        this.confirmButtonVisualX = left + 47;
        this.confirmButtonVisualY = top + 120;
        this.confirmButton = Button.m_253074_(Component.m_237119_(), button -> this.confirm())
                .m_252987_(this.confirmButtonVisualX + BUTTON_HITBOX_INSET_X, this.confirmButtonVisualY, BUTTON_WIDTH - (BUTTON_HITBOX_INSET_X * 2), BUTTON_HEIGHT)
                .m_253136_();
        this.confirmButton.m_93650_(0.0F);
        m_142416_(this.confirmButton);

        updateValidation();
        m_264313_(this.xBox);
    }

    /**
     * Every box starts at width 88 and height 20, turns null initial text into "", and reruns
     * validation on each change.
     */
    private EditBox createBox(int x, int y, String label, String initialValue) {
        EditBox box = new EditBox(this.f_96547_, x, y, 88, 20, Component.m_237113_(label));
        box.m_94144_(initialValue == null ? "" : initialValue);
        box.m_94182_(false);
        box.m_94202_(0xF0F0F0);
        box.m_94205_(0xA0A0A0);
        box.m_94151_(ignored -> updateValidation());
        m_142416_(box);
        return box;
    }

    /**
     * The coordinates are checked first, so any unparsable coordinate shows the coordinate message
     * even when the dimension is also empty. For example, X = "abc" with an empty dimension shows
     * "Coordinates must be numbers".
     */
    private void updateValidation() {
        try {
            parseCoordinate(this.xBox);
            parseCoordinate(this.yBox);
            parseCoordinate(this.zBox);

            String dim = this.dimensionBox.m_94155_().trim();
            if (dim.isEmpty()) {
                this.confirmButton.f_93623_ = false;
                this.validationMessage = "Dimension is required";
                return;
            }

            // The only check is for a colon: "the_nether" is tested as "minecraft:the_nether" and
            // "mymod:foo" as it stands. A null parse result counts as invalid.
            String normalized = dim.contains(":") ? dim : "minecraft:" + dim;
            if (ResourceLocation.m_135820_(normalized) == null) {
                this.confirmButton.f_93623_ = false;
                this.validationMessage = "Invalid dimension id";
                return;
            }

            this.confirmButton.f_93623_ = true;
            this.validationMessage = "";
        } catch (NumberFormatException ignored) {
            this.confirmButton.f_93623_ = false;
            this.validationMessage = "Coordinates must be numbers";
        }
    }

    /**
     * Uses Double.parseDouble, so decimals such as "64.7" are accepted, and any text it rejects
     * throws NumberFormatException for updateValidation to catch.
     */
    private double parseCoordinate(EditBox box) {
        return Double.parseDouble(box.m_94155_().trim());
    }

    /**
     * Validation reruns on every edit, so a set flag means all three boxes parse right now and the
     * parseCoordinate calls below do not throw.
     */
    private void confirm() {
        if (this.confirmButton == null || !this.confirmButton.f_93623_) {
            return;
        }

        int x = roundToBlock(parseCoordinate(this.xBox));
        int y = roundToBlock(parseCoordinate(this.yBox));
        int z = roundToBlock(parseCoordinate(this.zBox));
        // Sends the trimmed text as typed, not the "minecraft:"-prefixed form used during
        // validation, so "overworld" goes out as "overworld".
        String dimension = this.dimensionBox.m_94155_().trim();

        ModNetwork.CHANNEL.sendToServer(new SpecialWarpTeleportC2SPacket(x, y, z, dimension));
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Math.round rounds halves upward: 12.5 becomes 13, -3.5 becomes -3, and 7.49 becomes 7.
     */
    private static int roundToBlock(double value) {
        return (int) Math.round(value);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int left = (this.f_96543_ - GUI_WIDTH) / 2;
        int top = (this.f_96544_ - GUI_HEIGHT) / 2;
        int centerX = left + GUI_WIDTH / 2;

        guiGraphics.m_280163_(GUI_TEXTURE, left, top, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        if (this.confirmButton != null) {
            int buttonX = this.confirmButtonVisualX;
            int buttonY = this.confirmButtonVisualY;
            // The hover texture is used only when m_198029_() is true and the button flag is set,
            // so a disabled button always shows the plain texture.
            ResourceLocation buttonTexture = this.confirmButton.m_198029_() && this.confirmButton.f_93623_
                    ? BUTTON_HOVER_TEXTURE
                    : BUTTON_TEXTURE;
            // Drawn after the superclass render, at full width from the unshifted position, so it
            // covers the narrower clickable area.
            guiGraphics.m_280163_(buttonTexture, buttonX, buttonY, 0.0F, 0.0F, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT);
        }

        guiGraphics.m_280056_(this.f_96547_, "X", left + 9, top + 12, 0x404040, false);
        guiGraphics.m_280056_(this.f_96547_, "Y", left + 101, top + 12, 0x404040, false);
        guiGraphics.m_280056_(this.f_96547_, "Z", left + 9, top + 45, 0x404040, false);
        guiGraphics.m_280056_(this.f_96547_, "Dimension", left + 9, top + 78, 0x404040, false);

        if (!this.validationMessage.isEmpty()) {
            guiGraphics.m_280137_(this.f_96547_, this.validationMessage, centerX, top + 142, 0xFF5555);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Same pattern as the other prompt: key codes 257 and 335 call confirm only while the flag
        // is set, and consume the key.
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
