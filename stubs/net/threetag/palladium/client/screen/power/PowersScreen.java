// Stand-in for Palladium 2's PowersScreen (only what gabeupsp uses).
package net.threetag.palladium.client.screen.power;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.event.PalladiumClientEvents;
import net.threetag.palladium.power.Power;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.SuperpowerUtil;

public class PowersScreen extends Screen {
    private static final int WINDOW_WIDTH = 252;
    private static final int WINDOW_HEIGHT = 196;
    private static final int TAB_WIDTH = 28;
    private static final int TAB_HEIGHT = 32;
    private ResourceLocation selectedPower;

    public PowersScreen() {
        super(Component.m_237115_("gui.palladium.powers"));
    }

    private static List<ResourceLocation> powers() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ == null ? List.of() : SuperpowerUtil.getSuperpowerIds(minecraft.f_91074_);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        List<ResourceLocation> powers = powers();
        if (this.selectedPower == null || !powers.contains(this.selectedPower)) {
            this.selectedPower = powers.isEmpty() ? null : powers.get(0);
        }
    }

    /**
     * Tabs exist here only as click areas along the top edge of the window and are never drawn.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int left = (this.f_96543_ - WINDOW_WIDTH) / 2;
            int top = (this.f_96544_ - WINDOW_HEIGHT) / 2;
            List<ResourceLocation> powers = powers();
            for (int i = 0; i < powers.size(); i++) {
                int tabX = left + i * TAB_WIDTH;
                if (mouseX >= tabX && mouseX < tabX + TAB_WIDTH && mouseY >= top - TAB_HEIGHT && mouseY < top) {
                    this.selectedPower = powers.get(i);
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        int left = (this.f_96543_ - WINDOW_WIDTH) / 2;
        int top = (this.f_96544_ - WINDOW_HEIGHT) / 2;
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, left + 8, top + 6, 4210752, false);
        Power power = this.selectedPower == null ? null : PowerManager.getInstance(Minecraft.m_91087_().f_91073_).getPower(this.selectedPower);
        if (power != null) {
            guiGraphics.m_280614_(this.f_96547_, power.getName(), left + 8, top + 18, 4210752, false);
            PalladiumClientEvents.RENDER_POWER_SCREEN.invoker().renderPowerScreen(this, guiGraphics, mouseX, mouseY, partialTick, this.selectedPower);
        }
    }
}
