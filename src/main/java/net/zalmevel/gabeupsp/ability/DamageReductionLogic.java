/*
 * Picks the strongest damage reduction among the enabled damage_reduction ability instances on an
 * entity. DamageReduction.applyReduction judges each instance against the original damage, so
 * reductions never stack, and only the lowest result is kept.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class DamageReductionLogic {
    public static final ResourceLocation DAMAGE_REDUCTION_ABILITY_ID = new ResourceLocation("gabeupsp", "damage_reduction");

    private DamageReductionLogic() {
    }

    public static float applyDamageReduction(LivingEntity entity, DamageSource source, float originalDamage) {
        // Starting at the original damage means the damage passes through unchanged when no
        // instance is enabled, and any candidate above the original is ignored.
        float bestResult = originalDamage;

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(entity, DAMAGE_REDUCTION_ABILITY_ID)) {
            float candidate = DamageReduction.applyReduction(instance, source, originalDamage);
            if (candidate < bestResult) {
                bestResult = candidate;
            }
        }

        return bestResult;
    }
}
