package net.zalmevel.gabeupsp.forge.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Draws the synthesizer panel and two progress bars that are driven by the menu's crafting state.
 */
public class SynthesizerBenchScreen extends AbstractContainerScreen<SynthesizerBenchMenu> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/synthesizer_bench_gui.png");
    
    // Main progress bar (27x7)
    private static final int MAIN_PROGRESS_X = 75;
    private static final int MAIN_PROGRESS_Y = 44;
    private static final int MAIN_PROGRESS_U = 178; // u position for main progress bar
    private static final int MAIN_PROGRESS_V = 4;   // v position for main progress bar
    private static final int MAIN_PROGRESS_WIDTH = 27;
    private static final int MAIN_PROGRESS_HEIGHT = 7;
    
    // Secondary progress bar (28x11)
    private static final int SECONDARY_PROGRESS_X = 75;
    private static final int SECONDARY_PROGRESS_Y = 29;
    private static final int SECONDARY_PROGRESS_U = 178; // u position for secondary progress bar
    private static final int SECONDARY_PROGRESS_V = 13;  // v position for secondary progress bar
    private static final int SECONDARY_PROGRESS_WIDTH = 28; // width for secondary progress bar
    private static final int SECONDARY_PROGRESS_HEIGHT = 11; // height for secondary progress bar
    

    
    public SynthesizerBenchScreen(SynthesizerBenchMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }
    

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Hide the title and inventory labels by setting them to a position far off-screen
        this.f_97730_ = 10000; // Move inventory label far right (off-screen)
        this.f_97729_ = 10000; // Move title far down (off-screen)
    }
    
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        
        // Draw the main background
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        

        
        // Progress bars
        renderProgressBars(guiGraphics, x, y);
    }
    

    
    /**
     * Both bars read the same menu progress, each scaled to its own full width (27 and 28).
     * Nothing is drawn unless the menu reports it is crafting.
     */
    private void renderProgressBars(GuiGraphics guiGraphics, int x, int y) {
        if (this.f_97732_.isCrafting()) {
            // Main progress bar
            int mainScaledProgress = this.f_97732_.getScaledProgress(MAIN_PROGRESS_WIDTH);
            // A width of zero or less is skipped instead of being drawn as an empty blit.
            if (mainScaledProgress > 0) {
                guiGraphics.m_280218_(TEXTURE, x + MAIN_PROGRESS_X, y + MAIN_PROGRESS_Y, MAIN_PROGRESS_U, MAIN_PROGRESS_V,
                    mainScaledProgress, MAIN_PROGRESS_HEIGHT);
            }
            
            // Secondary progress bar
            int secondaryScaledProgress = this.f_97732_.getScaledProgress(SECONDARY_PROGRESS_WIDTH);
            if (secondaryScaledProgress > 0) {
                guiGraphics.m_280218_(TEXTURE, x + SECONDARY_PROGRESS_X, y + SECONDARY_PROGRESS_Y, SECONDARY_PROGRESS_U, SECONDARY_PROGRESS_V,
                    secondaryScaledProgress, SECONDARY_PROGRESS_HEIGHT);
            }
        }
    }
    

    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
