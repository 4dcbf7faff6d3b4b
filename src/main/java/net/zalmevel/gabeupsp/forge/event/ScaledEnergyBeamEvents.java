/*
 * Replaces the damage of a player's energy beam with a value scaled by one of that player's
 * progression stats. For each hurt event with positive damage caused by a player, it looks at that
 * player's enabled scaled energy beam instances whose damage type matches the source. For each one
 * it computes base damage plus stat value times the per-point scale, floored at zero. The event
 * amount becomes the largest of these results, and it is left unchanged when no instance matches.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Locale;

import net.zalmevel.gabeupsp.ability.ScaledEnergyBeamAbility;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladium.power.ability.EnergyBeamAbility;

public final class ScaledEnergyBeamEvents {
    private static final ResourceLocation SCALED_ENERGY_BEAM_ID = new ResourceLocation("gabeupsp", "scaled_energy_beam");
    private static final ResourceLocation DEFAULT_ENERGY_BEAM_DAMAGE_TYPE = new ResourceLocation("palladium", "energy_beam");

    private ScaledEnergyBeamEvents() {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Hits with zero or negative damage are never rewritten.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        // Only damage whose source entity is a player is scaled, since the stat lookup needs that
        // player's progression data.
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        // Every computed damage is at least zero, so -1 stays only when no instance matched.
        float strongestScaledDamage = -1.0F;
        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, SCALED_ENERGY_BEAM_ID)) {
            if (!instance.isEnabled()) {
                continue;
            }

            if (!matchesBeamDamageType(event.getSource(), instance.getProperty(EnergyBeamAbility.DAMAGE_TYPE))) {
                continue;
            }

            // Base damage is clamped to 0..100000, and a non-finite value such as NaN becomes 0.
            float baseDamage = clampFinite(instance.getProperty(EnergyBeamAbility.DAMAGE), 0.0F, 100000.0F);
            float scalePerPoint = clampFinite(instance.getProperty(ScaledEnergyBeamAbility.SCALE_PER_POINT), -1000.0F, 1000.0F);
            int statValue = getScaleStatValue(player, instance.getProperty(ScaledEnergyBeamAbility.SCALE_STAT));

            // For example, base 6 with stat 10 and scale 0.5 gives 11, while scale -1 gives -4,
            // which is floored to 0.
            float scaledDamage = Math.max(0.0F, baseDamage + (statValue * scalePerPoint));
            // When several instances match, the largest scaled damage is used.
            if (scaledDamage > strongestScaledDamage) {
                strongestScaledDamage = scaledDamage;
            }
        }

        // A matching instance that scaled to 0 still applies and sets the damage to 0.
        if (strongestScaledDamage >= 0.0F) {
            event.setAmount(strongestScaledDamage);
        }
    }

    private static boolean matchesBeamDamageType(DamageSource source, ResourceLocation configuredType) {
        // An instance with no configured damage type is matched against Palladium's energy_beam
        // type.
        ResourceLocation damageTypeId = configuredType != null ? configuredType : DEFAULT_ENERGY_BEAM_DAMAGE_TYPE;
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, damageTypeId);
        return source.m_276093_(key);
    }

    private static int getScaleStatValue(Player player, String rawScaleStat) {
        // Lowercasing lets "STR" match "str"; a null stat becomes "none" and falls to the default
        // case.
        String scaleStat = rawScaleStat == null ? "none" : rawScaleStat.toLowerCase(Locale.ROOT);
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        return switch (scaleStat) {
            case "str" -> data.getStat(ProgressionStat.STR);
            case "dex" -> data.getStat(ProgressionStat.DEX);
            case "con" -> data.getStat(ProgressionStat.CON);
            case "agi" -> data.getStat(ProgressionStat.AGI);
            case "foc" -> data.getStat(ProgressionStat.FOC);
            case "wil" -> data.getStat(ProgressionStat.WIL);
            // An unknown or absent stat counts as 0, so the damage equals the clamped base damage.
            default -> 0;
        };
    }

    private static float clampFinite(float value, float min, float max) {
        if (!Float.isFinite(value)) {
            // Non-finite input returns min rather than being clamped, so positive infinity also
            // maps to min.
            return min;
        }
        return Mth.m_14036_(value, min, max);
    }
}
