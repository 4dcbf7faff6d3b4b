/*
 * Lowers LivingHurtEvent damage in two steps. DamageReductionLogic goes first, then the strongest
 * enabled dex_physical_reduction ability instance works on the already reduced amount. The event
 * amount is set only when the result is below the original, so it is never raised.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.DamageReductionLogic;
import net.zalmevel.gabeupsp.ability.DexPhysicalReductionAbility;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class DamageReductionEvents {
    private static final ResourceLocation DEX_PHYSICAL_REDUCTION_ABILITY_ID = new ResourceLocation("gabeupsp", "dex_physical_reduction");

    private DamageReductionEvents() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        float original = event.getAmount();
        float reduced = DamageReductionLogic.applyDamageReduction(entity, event.getSource(), original);
        reduced = applyDexPhysicalReductionAbility(entity, event, reduced);
        // Example: 10 damage cut to 8 by DamageReductionLogic, then reduced 40% by the ability,
        // ends at 4.8.
        if (reduced < original) {
            event.setAmount(reduced);
        }
    }

    /**
     * Non-players count as dex 0, so only the base reduction applies to them. Instances do not
     * stack: each works from currentDamage, and the lowest result wins.
     */
    private static float applyDexPhysicalReductionAbility(LivingEntity entity, LivingHurtEvent event, float currentDamage) {
        if (currentDamage <= 0.0F || !PlayerProgressionGameplayEvents.isPhysicalDamage(event.getSource())) {
            return currentDamage;
        }

        int dex = 0;
        if (entity instanceof Player player) {
            dex = Math.max(0, PlayerProgressionManager.get(player).getStat(ProgressionStat.DEX));
        }

        float bestResult = currentDamage;
        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(entity, DEX_PHYSICAL_REDUCTION_ABILITY_ID)) {
            float baseReduction = sanitizePercent(instance.getProperty(DexPhysicalReductionAbility.BASE_REDUCTION));
            float perDex = sanitizeNonNegative(instance.getProperty(DexPhysicalReductionAbility.REDUCTION_PER_DEX));
            float maxReduction = sanitizePercent(instance.getProperty(DexPhysicalReductionAbility.MAX_REDUCTION));
            float minDamage = sanitizeNonNegative(instance.getProperty(DexPhysicalReductionAbility.MIN_DAMAGE));

            // Example: base 0.1, per-dex 0.02, dex 15, max 0.5, minimum 1, on 10 damage. The
            // reduction is 0.1 + 0.3 = 0.4, within the max, so the result is max(1, 10 x 0.6) = 6.
            float totalReduction = baseReduction + (dex * perDex);
            // A huge dex times per-dex can overflow to infinity, and that case falls back to no
            // reduction.
            if (!Float.isFinite(totalReduction)) {
                totalReduction = 0.0F;
            }
            totalReduction = Math.min(maxReduction, Math.max(0.0F, totalReduction));
            // If minDamage is above currentDamage, the candidate never beats bestResult, so that
            // instance changes nothing.
            float candidate = Math.max(minDamage, currentDamage * (1.0F - totalReduction));
            if (candidate < bestResult) {
                bestResult = candidate;
            }
        }
        return bestResult;
    }

    /**
     * NaN or infinity becomes 0, and anything else is clamped to 0..1, so a reduction never
     * exceeds 100% or goes negative.
     */
    private static float sanitizePercent(float value) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static float sanitizeNonNegative(float value) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, value);
    }
}
