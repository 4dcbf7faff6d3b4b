/*
 * Stops the vanilla food bar from being drawn on the client while the local player has the
 * pseudo_vampire superpower from the gabeupheroes namespace.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.power.SuperpowerUtil;

@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class HideFoodBarClientEvents {

    private static final ResourceLocation PSEUDO_VAMPIRE_POWER_ID = new ResourceLocation("gabeupheroes", "pseudo_vampire");

    private HideFoodBarClientEvents() {
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Every other overlay is drawn as usual, so only the food level element is ever hidden.
        if (event.getOverlay() != VanillaGuiOverlay.FOOD_LEVEL.type()) return;

        var minecraft = Minecraft.m_91087_();
        // There is no local player before a world is joined, so there is nothing to check.
        if (minecraft.f_91074_ == null) return;
        if (SuperpowerUtil.hasSuperpower(minecraft.f_91074_, PSEUDO_VAMPIRE_POWER_ID)) {
            event.setCanceled(true);
        }
    }
}
