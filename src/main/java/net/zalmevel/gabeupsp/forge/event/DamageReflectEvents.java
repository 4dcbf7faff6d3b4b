/*
 * Passes the victim, source and final amount of each LivingDamageEvent to
 * DamageReflectLogic.reflectDamage, without changing the event itself.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.DamageReflectLogic;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DamageReflectEvents {

    private DamageReflectEvents() {
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        DamageReflectLogic.reflectDamage(victim, event.getSource(), event.getAmount());
    }
}
