/*
 * Container screen for MicroscopeBenchMenu that draws a centered background texture and, while the
 * menu reports crafting, a progress arrow on top of it. The arrow's width comes from the menu's
 * getScaleProgress, so the arrow grows from left to right as the menu advances. m_7856_ sets two
 * inherited fields to 10000, which is far outside the drawn area.
 */
package net.zalmevel.gabeupsp.forge.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MicroscopeBenchScreen extends AbstractContainerScreen<MicroscopeBenchMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/microscope_bench_gui.png");

    /**
     * Offsets added to the arrow's base position (79, 55), which place it at (78, 46) relative to
     * the background's top-left corner.
     */
    private static final int ARROW_X_OFFSET = -1;
    private static final int ARROW_Y_OFFSET = -9;

    public MicroscopeBenchScreen(MicroscopeBenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97730_ = 10000;
        this.f_97729_ = 10000;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        // Centers the background on the screen; for example, a width of 400 with an image width of
        // 176 gives x = 112.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        renderProgressArrow(guiGraphics, x, y);
    }

    private void renderProgressArrow(GuiGraphics guiGraphics, int x, int y) {
        if (this.f_97732_.isCrafting()) {
            // The arrow is cut from the texture at u = 176, v = 0 with a fixed height of 18, and
            // its width is the menu's current progress value.
            guiGraphics.m_280218_(TEXTURE, x + 79 + ARROW_X_OFFSET, y + 55 + ARROW_Y_OFFSET, 176, 0, this.f_97732_.getScaleProgress(), 18);
        }
    }

    /**
     * The order is fixed: m_280273_ draws first, the superclass paints over it, and m_280072_ runs
     * last so its output lands on top.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
