/*
 * Deals damage back to the living attacker when an entity with an enabled damage_reflect ability
 * is hurt. reflectDamage first runs a chain of early exits on the damage, the source and the
 * attacker. It then takes the highest multiplier across enabled instances and damages the attacker
 * with a source built from the victim.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class DamageReflectLogic {

    public static final ResourceLocation DAMAGE_REFLECT_ABILITY_ID = new ResourceLocation("gabeupsp", "damage_reflect");

    private DamageReflectLogic() {
    }

    public static void reflectDamage(LivingEntity victim, DamageSource source, float damageTaken) {
        // Non-positive damage and sources of the DamageTypes.f_268440_ type never reflect.
        if (damageTaken <= 0.0f || source.m_276093_(DamageTypes.f_268440_)) {
            return;
        }

        Entity attackerEntity = source.m_7639_();
        // The attacker must be living, must not be the victim itself, and must pass the m_6084_
        // check. Excluding the victim stops an entity from reflecting damage onto itself.
        if (!(attackerEntity instanceof LivingEntity attacker) || attacker == victim || !attacker.m_6084_()) {
            return;
        }

        float reflectMultiplier = getHighestReflectMultiplier(victim);
        if (reflectMultiplier <= 0.0f) {
            return;
        }

        // For example, 5.0 damage with multiplier 1.5 reflects 7.5. A product that overflows to
        // infinity is caught by the finite check below.
        float reflectedDamage = damageTaken * reflectMultiplier;
        if (!Float.isFinite(reflectedDamage) || reflectedDamage <= 0.0f) {
            return;
        }

        attacker.m_6469_(attacker.m_269291_().m_269374_(victim), reflectedDamage);
    }

    /**
     * Returns 0 when no instance is enabled or none has a positive finite multiplier, and
     * reflectDamage treats 0 as no reflection. NaN and infinite values are skipped.
     */
    private static float getHighestReflectMultiplier(LivingEntity victim) {
        float highest = 0.0f;

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(victim, DAMAGE_REFLECT_ABILITY_ID)) {
            float multiplier = instance.getProperty(DamageReflectAbility.REFLECT_MULTIPLIER).floatValue();
            if (Float.isFinite(multiplier) && multiplier > highest) {
                highest = multiplier;
            }
        }

        return highest;
    }
}
