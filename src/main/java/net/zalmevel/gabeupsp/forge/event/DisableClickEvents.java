/*
 * Cancels the client's attack or use key presses while the local player has an enabled
 * disable_click ability whose click type covers that action. Each enabled ability instance is
 * checked in turn, and the first one that matches stops the hand swing and cancels the event.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Locale;

import net.zalmevel.gabeupsp.ability.DisableClickAbility;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class DisableClickEvents {

    private static final ResourceLocation DISABLE_CLICK_ABILITY_ID = new ResourceLocation("gabeupsp", "disable_click");

    private DisableClickEvents() {
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player there are no abilities to check, so the key press goes through.
        if (mc.f_91074_ == null) return;

        boolean isAttack = event.isAttack();
        boolean isUse = event.isUseItem();
        // Interactions that are neither attack nor use, such as pick block, are never blocked.
        if (!isAttack && !isUse) return;

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(mc.f_91074_, DISABLE_CLICK_ABILITY_ID)) {
            String clickType = instance.getProperty(DisableClickAbility.CLICK_TYPE);
            // A missing click type is treated as "left", which blocks attacks only; after
            // lowercasing, values other than left, right or both block nothing.
            if (clickType == null) {
                clickType = "left";
            }
            clickType = clickType.toLowerCase(Locale.ROOT);

            boolean blockAttack = clickType.equals("left") || clickType.equals("both");
            boolean blockUse = clickType.equals("right") || clickType.equals("both");

            if ((isAttack && blockAttack) || (isUse && blockUse)) {
                // Turning off the swing hides the arm animation for the blocked press as well as
                // the action.
                event.setSwingHand(false);
                event.setCanceled(true);
                return;
            }
        }
    }
}
