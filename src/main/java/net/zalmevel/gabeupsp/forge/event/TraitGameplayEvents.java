/*
 * Applies gameplay effects to server players according to the trait id that RaceRollManager
 * reports for them. On each end-of-tick for a ServerPlayer, one attribute modifier per trait
 * effect is recomputed under a fixed UUID, and then the hunger and body-scale adjustments run.
 * Each hurt event scales the damage first by the attacker's trait and then by the defender's
 * trait, and two dodge traits can cancel the damage outright. Timing state for each player lives
 * in four static maps keyed by player UUID; the tick and hurt handlers write them and logout
 * clears them. Body scale goes through a scale library loaded by reflection, with the applied
 * trait factor and the inferred non-trait scale kept in persistent NBT so the factor can be
 * swapped without stacking.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TraitGameplayEvents {


    /**
     * Fixed modifier UUIDs let updatePermanentModifier find and replace the same modifier on every
     * tick instead of adding another one. They must stay distinct from each other, because two
     * effects that shared a UUID on the same attribute would overwrite each other each tick.
     */
    private static final UUID FLEET_FOOTED_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("ab339bf9-f2a4-4e51-a919-b96f6c5e4ac2");
    private static final UUID QUICK_TWITCHES_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("e2cfec18-b853-4f88-83db-5598a5d6d815");
    private static final UUID ATHLETIC_BUILD_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("f7ab3cc5-5f31-4b04-8e91-74d99171a1ec");
    private static final UUID ATHLETIC_BUILD_MAX_HEALTH_MODIFIER_UUID = UUID.fromString("d2f67c15-7468-4cb9-a7c1-497857d6d8d4");
    private static final UUID HOT_BLOODED_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("47ab6fbf-4ff7-478e-8c3f-ec82da0f7f94");
    private static final UUID HEAVY_HANDED_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("86e8e8d0-8d3a-4cf1-b03f-a1bb8ab39d0b");
    private static final UUID OVERBEARING_STRIKES_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("91865f6f-c4c1-42eb-93e6-b8fdd102dcc6");
    private static final UUID FROSTED_WANDERER_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("f4aebd5d-11b8-4bbb-8dd4-f7f7e3e56f56");
    private static final UUID HELLISH_BOY_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("d09e061d-11b3-422f-a9ab-67078bd85f6f");
    private static final UUID STUNTED_BODY_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("ff572f47-e211-4cbc-b0d8-329f2cde665d");
    private static final UUID STUNTED_BODY_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("b7e57ab5-39b9-4e0d-9379-88adcc57ded9");
    private static final UUID GOLIATH_BODY_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("4ad6f9a7-f4d2-4f2e-bf75-b329d276ea1b");
    private static final UUID GOLIATH_BODY_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("b8c9d9c0-6a1c-4c71-8c95-09f627ee8d9c");
    private static final UUID IRON_FRAME_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("2e5a4bcb-0d77-4d47-b5f0-9f36d8f8048c");
    private static final UUID BOLT_SPRINTER_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("7a0dcda3-9f0e-4e8a-9fa9-e0db0303a349");
    private static final UUID LIGHTNING_REFLEXES_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("1172b67b-c65a-45c8-a92f-d0f6bc699f41");
    private static final UUID PEAK_HUMAN_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("8d459b69-9a36-4659-9d98-f6e84f6556d0");
    private static final UUID PEAK_HUMAN_MAX_HEALTH_MODIFIER_UUID = UUID.fromString("17920de2-ba23-4f79-92b6-f3d7b7ac43c3");
    private static final UUID NOCTURNAL_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("7e173591-4018-4784-8af9-63c8150e2e52");
    private static final UUID DAYWALKER_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("f0c8ea6e-662b-4cdb-9af8-8f252fdc6d60");


    /**
     * Labels stored inside each AttributeModifier. Lookup and removal go only by UUID, so these
     * strings do not affect which modifier is matched.
     */
    private static final String FLEET_FOOTED_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.fleet_footed_move_speed_bonus";
    private static final String QUICK_TWITCHES_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.quick_twitches_attack_speed_bonus";
    private static final String ATHLETIC_BUILD_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.athletic_build_move_speed_bonus";
    private static final String ATHLETIC_BUILD_MAX_HEALTH_MODIFIER_NAME = "gabeupsp.trait.athletic_build_max_health_bonus";
    private static final String HOT_BLOODED_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.hot_blooded_move_speed_bonus";
    private static final String HEAVY_HANDED_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.heavy_handed_attack_speed_penalty";
    private static final String OVERBEARING_STRIKES_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.overbearing_strikes_attack_speed_penalty";
    private static final String FROSTED_WANDERER_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.frosted_wanderer_move_speed_shift";
    private static final String HELLISH_BOY_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.hellish_boy_move_speed_bonus";
    private static final String STUNTED_BODY_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.stunted_body_move_speed_bonus";
    private static final String STUNTED_BODY_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.stunted_body_attack_speed_bonus";
    private static final String GOLIATH_BODY_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.goliath_body_move_speed_penalty";
    private static final String GOLIATH_BODY_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.goliath_body_attack_speed_penalty";
    private static final String IRON_FRAME_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.iron_frame_move_speed_penalty";
    private static final String BOLT_SPRINTER_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.bolt_sprinter_move_speed_bonus";
    private static final String LIGHTNING_REFLEXES_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.trait.lightning_reflexes_attack_speed_bonus";
    private static final String PEAK_HUMAN_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.peak_human_move_speed_bonus";
    private static final String PEAK_HUMAN_MAX_HEALTH_MODIFIER_NAME = "gabeupsp.trait.peak_human_max_health_bonus";
    private static final String NOCTURNAL_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.nocturnal_move_speed_shift";
    private static final String DAYWALKER_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.trait.daywalker_move_speed_shift";


    /**
     * Amounts for MULTIPLY_TOTAL modifiers, which scale the attribute's total by (1 + amount). For
     * example 0.12 gives 1.12 times the speed, and -0.15 gives 0.85 times the attack speed.
     */
    private static final double FLEET_FOOTED_MOVE_SPEED_MULTIPLIER = 0.12;
    private static final double QUICK_TWITCHES_ATTACK_SPEED_MULTIPLIER = 0.10;
    private static final double ATHLETIC_BUILD_MOVE_SPEED_MULTIPLIER = 0.05;
    private static final double ATHLETIC_BUILD_MAX_HEALTH_MULTIPLIER = 0.05;
    private static final double HOT_BLOODED_MOVE_SPEED_MULTIPLIER = 0.10;
    private static final double HEAVY_HANDED_ATTACK_SPEED_PENALTY = -0.15;
    private static final double OVERBEARING_STRIKES_ATTACK_SPEED_PENALTY = -0.20;
    private static final double HELLISH_BOY_MOVE_SPEED_MULTIPLIER = 0.10;
    private static final double STUNTED_BODY_MOVE_SPEED_BONUS = 0.10;
    private static final double STUNTED_BODY_ATTACK_SPEED_BONUS = 0.10;
    private static final double GOLIATH_BODY_MOVE_SPEED_PENALTY = -0.10;
    private static final double GOLIATH_BODY_ATTACK_SPEED_PENALTY = -0.10;
    private static final double FROSTED_WANDERER_MOVE_SPEED_BONUS = 0.10;
    private static final double FROSTED_WANDERER_MOVE_SPEED_PENALTY = -0.10;
    private static final double IRON_FRAME_MOVE_SPEED_PENALTY = -0.05;
    private static final double BOLT_SPRINTER_MOVE_SPEED_MULTIPLIER = 0.18;
    private static final double LIGHTNING_REFLEXES_ATTACK_SPEED_MULTIPLIER = 0.15;
    private static final double PEAK_HUMAN_MOVE_SPEED_MULTIPLIER = 0.08;
    private static final double PEAK_HUMAN_MAX_HEALTH_MULTIPLIER = 0.08;
    private static final double NOCTURNAL_MOVE_SPEED_BONUS = 0.10;
    private static final double NOCTURNAL_MOVE_SPEED_PENALTY = -0.12;
    private static final double DAYWALKER_MOVE_SPEED_BONUS = 0.10;
    private static final double DAYWALKER_MOVE_SPEED_PENALTY = -0.12;
    /**
     * Fractions used in onLivingHurt as (1 - x) for reductions or (1 + x) for increases. For
     * example, 0.10 turns 10 physical damage into 9.
     */
    private static final float STURDY_FRAME_PHYSICAL_REDUCTION = 0.10f;

    /**
     * Both factors apply to any damage credited to or taken by a crippled player, melee or not. A
     * crippled player hitting another crippled player deals 10 × 0.8 × 1.2 = 9.6.
     */
    private static final float CRIPPLED_DAMAGE_DEALT_PENALTY = 0.20f;
    private static final float CRIPPLED_DAMAGE_TAKEN_INCREASE = 0.20f;

    private static final float ATHLETIC_BUILD_MELEE_DAMAGE_BONUS = 0.05f;
    private static final float ATHLETIC_BUILD_DAMAGE_REDUCTION = 0.05f;

    private static final float HOT_BLOODED_MELEE_DAMAGE_BONUS = 0.10f;
    private static final float ENERGY_BURNER_MELEE_DAMAGE_BONUS = 0.10f;
    private static final float ENERGY_BURNER_DAMAGE_REDUCTION = 0.10f;

    private static final float HEAVY_HANDED_MELEE_DAMAGE_BONUS = 0.10f;
    private static final float OVERBEARING_STRIKES_MELEE_DAMAGE_BONUS = 0.15f;
    private static final float HELLISH_BOY_MELEE_DAMAGE_BONUS = 0.10f;


    private static final float HELLISH_BOY_DAMAGE_REDUCTION = 0.10f;
    private static final float FROSTED_WANDERER_DAMAGE_REDUCTION = 0.10f;
    private static final float FROSTED_WANDERER_DAMAGE_TAKEN_PENALTY = 0.10f;

    private static final float STUNTED_BODY_MELEE_DAMAGE_PENALTY = 0.05f;
    private static final float STUNTED_BODY_DAMAGE_TAKEN_PENALTY = 0.05f;
    private static final float GOLIATH_BODY_MELEE_DAMAGE_BONUS = 0.05f;
    private static final float GOLIATH_BODY_DAMAGE_REDUCTION = 0.05f;
    private static final float FEAR_OF_CREEPY_CRAWLIES_GENERAL_MELEE_BONUS = 0.05f;
    private static final float FEAR_OF_CREEPY_CRAWLIES_CRAWLER_MELEE_PENALTY = 0.10f;
    private static final float IRON_FRAME_PHYSICAL_REDUCTION = 0.15f;
    /**
     * This value is added in onLivingHurt, so despite its name physical damage taken rises by 5
     * percent.
     */
    private static final float BOLT_SPRINTER_PHYSICAL_REDUCTION_PENALTY = 0.05f;
    private static final float PRODIGY_MELEE_DAMAGE_PENALTY = 0.10f;
    private static final float LIGHTNING_REFLEXES_PHYSICAL_REDUCTION_PENALTY = 0.05f;
    private static final float PEAK_HUMAN_MELEE_DAMAGE_BONUS = 0.08f;
    private static final float PEAK_HUMAN_DAMAGE_REDUCTION = 0.08f;
    private static final float NOCTURNAL_MELEE_DAMAGE_BONUS = 0.10f;
    private static final float NOCTURNAL_MELEE_DAMAGE_PENALTY = 0.12f;
    private static final float NOCTURNAL_DAMAGE_REDUCTION = 0.10f;
    private static final float NOCTURNAL_DAMAGE_TAKEN_PENALTY = 0.12f;
    private static final float DAYWALKER_MELEE_DAMAGE_BONUS = 0.10f;
    private static final float DAYWALKER_MELEE_DAMAGE_PENALTY = 0.12f;
    private static final float DAYWALKER_DAMAGE_REDUCTION = 0.10f;
    private static final float DAYWALKER_DAMAGE_TAKEN_PENALTY = 0.12f;

    /**
     * Probabilities compared against a random float draw from the defender, so 0.08 dodges when
     * the draw is below 0.08. Monarch drift also waits at least 60 ticks between successful
     * dodges.
     */
    private static final float FLOATING_BUTTERFLY_DODGE_CHANCE = 0.08f;
    private static final float MONARCH_DRIFT_DODGE_CHANCE = 0.12f;
    private static final int MONARCH_DRIFT_DODGE_COOLDOWN_TICKS = 60;

    /**
     * Used by the "precise" trait. The 1.5 crit multiplier is also reused for needle_savant, which
     * has its own penalty and chance.
     */
    private static final float ACUPUNCTURIST_MELEE_DAMAGE_PENALTY = 0.10f;
    private static final float ACUPUNCTURIST_BONUS_CRIT_CHANCE = 0.05f;
    private static final float ACUPUNCTURIST_CRIT_MULTIPLIER = 1.5f;
    private static final float NEEDLE_SAVANT_MELEE_DAMAGE_PENALTY = 0.12f;
    private static final float NEEDLE_SAVANT_BONUS_CRIT_CHANCE = 0.10f;

    /**
     * Length of the hot-blooded window, counted in level time ticks from the last recorded fire
     * hit. The comparison is inclusive, so a hit at tick 500 keeps the buff through tick 600.
     */
    private static final int HOT_BLOODED_FIRE_BUFF_TICKS = 100;

    /**
     * Thresholds on the biome's base temperature. A value of 0.15 or below gives frosted_wanderer
     * tier +1, 1.0 or above gives tier -1, and anything between gives tier 0.
     */
    private static final float COLD_BIOME_MAX_BASE_TEMPERATURE = 0.15f;
    private static final float HOT_BIOME_MIN_BASE_TEMPERATURE = 1.0f;
    /**
     * A photosynthesis player in direct daylight gains 2 food at most once every 1200 ticks,
     * capped at 20.
     */
    private static final int PHOTOSYNTHESIS_HUNGER_RESTORE_INTERVAL_TICKS = 1200;
    private static final int PHOTOSYNTHESIS_HUNGER_RESTORE_AMOUNT = 2;

    /**
     * Trait body factors are multiplied onto whatever non-trait base scale the player already has.
     * The two tag keys hold the last applied factor and the inferred non-trait scale inside the
     * "PlayerPersisted" compound.
     */
    private static final float STUNTED_BODY_SCALE = 0.9f;
    private static final float GOLIATH_BODY_SCALE = 1.1f;
    private static final String TRAIT_BODY_SCALE_APPLIED_TAG = "gabeupsp.trait_body_scale_applied";
    private static final String TRAIT_BODY_NON_TRAIT_SCALE_TAG = "gabeupsp.trait_body_non_trait_scale";

    /**
     * The epsilon skips scale writes that would change nothing noticeable. Both stored and written
     * scales are clamped to the range 0.05 to 10.
     */
    private static final float SCALE_EPSILON = 0.0001f;
    private static final float MIN_BASE_SCALE = 0.05f;
    private static final float MAX_BASE_SCALE = 10.0f;

    /**
     * Per-player state keyed by UUID. LAST_FOOD_LEVEL is refreshed every tick for every server
     * player, while the others are written only when their trait acts. All four are cleared in
     * onPlayerLoggedOut.
     */
    private static final Map<UUID, Integer> LAST_FOOD_LEVEL = new HashMap<>();
    private static final Map<UUID, Long> HOT_BLOODED_LAST_FIRE_HIT_TICK = new HashMap<>();
    private static final Map<UUID, Long> PHOTOSYNTHESIS_LAST_RESTORE_TICK = new HashMap<>();
    private static final Map<UUID, Long> MONARCH_DRIFT_LAST_DODGE_TICK = new HashMap<>();
    /**
     * Latched to true once the scale API class cannot be found and never reset, so later ticks
     * skip the reflective lookup for the rest of the process.
     */
    private static volatile boolean pehkuiUnavailable;

    private TraitGameplayEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only END is accepted, so the body runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // The trait id is read once and passed to every helper, so all effects in this tick agree
        // on the same trait.
        String traitId = RaceRollManager.getCurrentTraitId(player);
        // Each effect value is 0.0 unless the trait matches, and a zero makes
        // updatePermanentModifier remove that modifier. Switching traits therefore clears the old
        // bonuses on the next tick.
        double fleetFootedMoveSpeedBonus = "nimble".equals(traitId) ? FLEET_FOOTED_MOVE_SPEED_MULTIPLIER : 0.0;
        double quickTwitchesAttackSpeedBonus = "feral".equals(traitId) ? QUICK_TWITCHES_ATTACK_SPEED_MULTIPLIER : 0.0;
        double athleticMoveSpeedBonus = "genetic_prodigy".equals(traitId) ? ATHLETIC_BUILD_MOVE_SPEED_MULTIPLIER : 0.0;
        double athleticMaxHealthBonus = "genetic_prodigy".equals(traitId) ? ATHLETIC_BUILD_MAX_HEALTH_MULTIPLIER : 0.0;
        // These values depend on the world as well as the trait (fire, dimension, biome or time of
        // day), so they can turn on and off from tick to tick.
        double hotBloodedMoveSpeedBonus = isHotBloodedBuffActive(player, traitId) ? HOT_BLOODED_MOVE_SPEED_MULTIPLIER : 0.0;
        double heavyHandedAttackSpeedPenalty = "heavy_handed".equals(traitId) ? HEAVY_HANDED_ATTACK_SPEED_PENALTY : 0.0;
        double overbearingStrikesAttackSpeedPenalty = "overbearing_strikes".equals(traitId)
                ? OVERBEARING_STRIKES_ATTACK_SPEED_PENALTY
                : 0.0;
        double stuntedBodyMoveSpeedBonus = "stunted_body".equals(traitId) ? STUNTED_BODY_MOVE_SPEED_BONUS : 0.0;
        double stuntedBodyAttackSpeedBonus = "stunted_body".equals(traitId) ? STUNTED_BODY_ATTACK_SPEED_BONUS : 0.0;
        double goliathBodyMoveSpeedPenalty = "goliath_body".equals(traitId) ? GOLIATH_BODY_MOVE_SPEED_PENALTY : 0.0;
        double goliathBodyAttackSpeedPenalty = "goliath_body".equals(traitId) ? GOLIATH_BODY_ATTACK_SPEED_PENALTY : 0.0;
        double hellishBoyMoveSpeedBonus = isHellishBoyBuffActive(player, traitId) ? HELLISH_BOY_MOVE_SPEED_MULTIPLIER : 0.0;
        double frostedWandererMoveSpeedShift = getFrostedWandererMoveSpeedShift(player, traitId);
        double ironFrameMoveSpeedPenalty = "iron_frame".equals(traitId) ? IRON_FRAME_MOVE_SPEED_PENALTY : 0.0;
        double boltSprinterMoveSpeedBonus = "bolt_sprinter".equals(traitId) ? BOLT_SPRINTER_MOVE_SPEED_MULTIPLIER : 0.0;
        double lightningReflexesAttackSpeedBonus = "lightning_reflexes".equals(traitId)
                ? LIGHTNING_REFLEXES_ATTACK_SPEED_MULTIPLIER
                : 0.0;
        double peakHumanMoveSpeedBonus = "peak_human".equals(traitId) ? PEAK_HUMAN_MOVE_SPEED_MULTIPLIER : 0.0;
        double peakHumanMaxHealthBonus = "peak_human".equals(traitId) ? PEAK_HUMAN_MAX_HEALTH_MULTIPLIER : 0.0;
        double nocturnalMoveSpeedShift = getNocturnalMoveSpeedShift(player, traitId);
        double daywalkerMoveSpeedShift = getDaywalkerMoveSpeedShift(player, traitId);

        // Each trait id feeds at most one modifier per attribute here, so at most one of these
        // MULTIPLY_TOTAL modifiers is nonzero on a given attribute at a time. All calls run every
        // tick, so stale modifiers from an earlier trait are removed.
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                FLEET_FOOTED_MOVE_SPEED_MODIFIER_UUID,
                FLEET_FOOTED_MOVE_SPEED_MODIFIER_NAME,
                fleetFootedMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                QUICK_TWITCHES_ATTACK_SPEED_MODIFIER_UUID,
                QUICK_TWITCHES_ATTACK_SPEED_MODIFIER_NAME,
                quickTwitchesAttackSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                ATHLETIC_BUILD_MOVE_SPEED_MODIFIER_UUID,
                ATHLETIC_BUILD_MOVE_SPEED_MODIFIER_NAME,
                athleticMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22276_),
                ATHLETIC_BUILD_MAX_HEALTH_MODIFIER_UUID,
                ATHLETIC_BUILD_MAX_HEALTH_MODIFIER_NAME,
                athleticMaxHealthBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                HOT_BLOODED_MOVE_SPEED_MODIFIER_UUID,
                HOT_BLOODED_MOVE_SPEED_MODIFIER_NAME,
                hotBloodedMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                HEAVY_HANDED_ATTACK_SPEED_MODIFIER_UUID,
                HEAVY_HANDED_ATTACK_SPEED_MODIFIER_NAME,
                heavyHandedAttackSpeedPenalty,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                OVERBEARING_STRIKES_ATTACK_SPEED_MODIFIER_UUID,
                OVERBEARING_STRIKES_ATTACK_SPEED_MODIFIER_NAME,
                overbearingStrikesAttackSpeedPenalty,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                STUNTED_BODY_MOVE_SPEED_MODIFIER_UUID,
                STUNTED_BODY_MOVE_SPEED_MODIFIER_NAME,
                stuntedBodyMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                STUNTED_BODY_ATTACK_SPEED_MODIFIER_UUID,
                STUNTED_BODY_ATTACK_SPEED_MODIFIER_NAME,
                stuntedBodyAttackSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                GOLIATH_BODY_MOVE_SPEED_MODIFIER_UUID,
                GOLIATH_BODY_MOVE_SPEED_MODIFIER_NAME,
                goliathBodyMoveSpeedPenalty,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                GOLIATH_BODY_ATTACK_SPEED_MODIFIER_UUID,
                GOLIATH_BODY_ATTACK_SPEED_MODIFIER_NAME,
                goliathBodyAttackSpeedPenalty,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                HELLISH_BOY_MOVE_SPEED_MODIFIER_UUID,
                HELLISH_BOY_MOVE_SPEED_MODIFIER_NAME,
                hellishBoyMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                FROSTED_WANDERER_MOVE_SPEED_MODIFIER_UUID,
                FROSTED_WANDERER_MOVE_SPEED_MODIFIER_NAME,
                frostedWandererMoveSpeedShift,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                IRON_FRAME_MOVE_SPEED_MODIFIER_UUID,
                IRON_FRAME_MOVE_SPEED_MODIFIER_NAME,
                ironFrameMoveSpeedPenalty,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                BOLT_SPRINTER_MOVE_SPEED_MODIFIER_UUID,
                BOLT_SPRINTER_MOVE_SPEED_MODIFIER_NAME,
                boltSprinterMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22283_),
                LIGHTNING_REFLEXES_ATTACK_SPEED_MODIFIER_UUID,
                LIGHTNING_REFLEXES_ATTACK_SPEED_MODIFIER_NAME,
                lightningReflexesAttackSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                PEAK_HUMAN_MOVE_SPEED_MODIFIER_UUID,
                PEAK_HUMAN_MOVE_SPEED_MODIFIER_NAME,
                peakHumanMoveSpeedBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22276_),
                PEAK_HUMAN_MAX_HEALTH_MODIFIER_UUID,
                PEAK_HUMAN_MAX_HEALTH_MODIFIER_NAME,
                peakHumanMaxHealthBonus,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                NOCTURNAL_MOVE_SPEED_MODIFIER_UUID,
                NOCTURNAL_MOVE_SPEED_MODIFIER_NAME,
                nocturnalMoveSpeedShift,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        updatePermanentModifier(
                player.m_21051_(Attributes.f_22279_),
                DAYWALKER_MOVE_SPEED_MODIFIER_UUID,
                DAYWALKER_MOVE_SPEED_MODIFIER_NAME,
                daywalkerMoveSpeedShift,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        // These run after the modifiers. applyEnergyBurnerExtraHunger must run for every trait so
        // that its food baseline stays current before a player switches to energy_burner.
        applyEnergyBurnerExtraHunger(player, traitId);
        applyPhotosynthesisHungerRestore(player, traitId);
        applyBodyTraitScale(player, traitId);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Non-positive damage is left untouched, as is any event where the entity's level reports
        // f_46443_.
        if (event.getAmount() <= 0.0f || event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // A working copy that attacker factors and then defender factors multiply in order,
        // written back once at the end. Because all factors multiply, their order does not change
        // the result except for the early dodge returns.
        float amount = event.getAmount();
        // Only a ServerPlayer credited through m_7639_ gets attacker modifiers. Crippled applies
        // to any such damage, while the other attacker traits also require
        // isDirectMeleeFromPlayer.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            String attackerTrait = RaceRollManager.getCurrentTraitId(attacker);

            if ("crippled".equals(attackerTrait)) {
                amount *= (1.0f - CRIPPLED_DAMAGE_DEALT_PENALTY);
            }
            // Penalty first, then a 5 percent chance at 1.5 times. For example, 10 damage becomes
            // 9, or 13.5 on a crit.
            if ("precise".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - ACUPUNCTURIST_MELEE_DAMAGE_PENALTY);
                if (attacker.m_217043_().m_188501_() < ACUPUNCTURIST_BONUS_CRIT_CHANCE) {
                    amount *= ACUPUNCTURIST_CRIT_MULTIPLIER;
                }
            }
            // The same crit multiplier at a 10 percent chance after a 12 percent cut. For example,
            // 10 damage becomes 8.8, or 13.2 on a crit.
            if ("needle_savant".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - NEEDLE_SAVANT_MELEE_DAMAGE_PENALTY);
                if (attacker.m_217043_().m_188501_() < NEEDLE_SAVANT_BONUS_CRIT_CHANCE) {
                    amount *= ACUPUNCTURIST_CRIT_MULTIPLIER;
                }
            }
            if ("genetic_prodigy".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + ATHLETIC_BUILD_MELEE_DAMAGE_BONUS);
            }
            if ("energy_burner".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + ENERGY_BURNER_MELEE_DAMAGE_BONUS);
            }
            // The hot-blooded melee bonus needs the buff to be active, meaning the attacker is
            // currently burning or was hit by fire within the last 100 ticks.
            if ("hot_blooded".equals(attackerTrait)
                    && isDirectMeleeFromPlayer(event, attacker)
                    && isHotBloodedBuffActive(attacker, attackerTrait)) {
                amount *= (1.0f + HOT_BLOODED_MELEE_DAMAGE_BONUS);
            }
            if ("heavy_handed".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + HEAVY_HANDED_MELEE_DAMAGE_BONUS);
            }
            if ("overbearing_strikes".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + OVERBEARING_STRIKES_MELEE_DAMAGE_BONUS);
            }
            if ("hellish_boy".equals(attackerTrait)
                    && isDirectMeleeFromPlayer(event, attacker)
                    && isHellishBoyBuffActive(attacker, attackerTrait)) {
                amount *= (1.0f + HELLISH_BOY_MELEE_DAMAGE_BONUS);
            }
            // The target decides the direction. For example, 10 damage against a Spider,
            // CaveSpider or Silverfish becomes 9, and against anything else it becomes 10.5.
            if ("fear_of_creepy_crawlies".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                if (isCrawler(event.getEntity())) {
                    amount *= (1.0f - FEAR_OF_CREEPY_CRAWLIES_CRAWLER_MELEE_PENALTY);
                } else {
                    amount *= (1.0f + FEAR_OF_CREEPY_CRAWLIES_GENERAL_MELEE_BONUS);
                }
            }
            if ("prodigy".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - PRODIGY_MELEE_DAMAGE_PENALTY);
            }
            if ("peak_human".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + PEAK_HUMAN_MELEE_DAMAGE_BONUS);
            }
            if ("stunted_body".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - STUNTED_BODY_MELEE_DAMAGE_PENALTY);
            }
            if ("goliath_body".equals(attackerTrait) && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + GOLIATH_BODY_MELEE_DAMAGE_BONUS);
            }
            // The tiers are 0 for every other trait, so these branches only affect nocturnal and
            // daywalker attackers, and only in levels whose dimension type reports f_223549_.
            int nocturnalTier = getNocturnalTimeTier(attacker, attackerTrait);
            if (nocturnalTier > 0 && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + NOCTURNAL_MELEE_DAMAGE_BONUS);
            } else if (nocturnalTier < 0 && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - NOCTURNAL_MELEE_DAMAGE_PENALTY);
            }
            int daywalkerTier = getDaywalkerTimeTier(attacker, attackerTrait);
            if (daywalkerTier > 0 && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f + DAYWALKER_MELEE_DAMAGE_BONUS);
            } else if (daywalkerTier < 0 && isDirectMeleeFromPlayer(event, attacker)) {
                amount *= (1.0f - DAYWALKER_MELEE_DAMAGE_PENALTY);
            }
        }

        // Defender traits apply to any incoming damage to a server player, whether or not the
        // attacker was a player.
        if (event.getEntity() instanceof ServerPlayer defender) {
            String defenderTrait = RaceRollManager.getCurrentTraitId(defender);

            // A dodge sets the damage to 0 and returns at once. The attacker-side result is
            // discarded, and no later defender logic runs, including the hot-blooded fire
            // timestamp.
            if ("floating_butterfly".equals(defenderTrait)
                    && defender.m_217043_().m_188501_() < FLOATING_BUTTERFLY_DODGE_CHANCE) {
                event.setAmount(0.0f);
                return;
            }
            // The cooldown is checked before the random draw, so no draw is used while the trait
            // is cooling down. Only a successful dodge stamps the tick and starts a new 60-tick
            // wait.
            if ("monarch_drift".equals(defenderTrait)
                    && canMonarchDriftDodge(defender)
                    && defender.m_217043_().m_188501_() < MONARCH_DRIFT_DODGE_CHANCE) {
                MONARCH_DRIFT_LAST_DODGE_TICK.put(defender.m_20148_(), defender.m_9236_().m_46467_());
                event.setAmount(0.0f);
                return;
            }

            // A damage source in the DamageTypeTags.f_268745_ tag refreshes the hot-blooded
            // window. The stamp is made before any reduction and regardless of the final amount.
            if ("hot_blooded".equals(defenderTrait) && event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
                HOT_BLOODED_LAST_FIRE_HIT_TICK.put(defender.m_20148_(), defender.m_9236_().m_46467_());
            }

            // Physical damage is decided by PlayerProgressionGameplayEvents.isPhysicalDamage.
            // Sturdy and iron_frame cut only that kind, while the later genetic_prodigy,
            // energy_burner and peak_human cuts apply to all damage.
            if ("sturdy".equals(defenderTrait)
                    && PlayerProgressionGameplayEvents.isPhysicalDamage(event.getSource())) {
                amount *= (1.0f - STURDY_FRAME_PHYSICAL_REDUCTION);
            }
            if ("iron_frame".equals(defenderTrait)
                    && PlayerProgressionGameplayEvents.isPhysicalDamage(event.getSource())) {
                amount *= (1.0f - IRON_FRAME_PHYSICAL_REDUCTION);
            }

            if ("crippled".equals(defenderTrait)) {
                amount *= (1.0f + CRIPPLED_DAMAGE_TAKEN_INCREASE);
            }
            if ("genetic_prodigy".equals(defenderTrait)) {
                amount *= (1.0f - ATHLETIC_BUILD_DAMAGE_REDUCTION);
            }
            if ("energy_burner".equals(defenderTrait)) {
                amount *= (1.0f - ENERGY_BURNER_DAMAGE_REDUCTION);
            }
            if ("hellish_boy".equals(defenderTrait) && isHellishBoyBuffActive(defender, defenderTrait)) {
                amount *= (1.0f - HELLISH_BOY_DAMAGE_REDUCTION);
            }
            // Both of these traits increase physical damage taken by 5 percent. For example, 10
            // physical damage becomes 10.5.
            if ("bolt_sprinter".equals(defenderTrait)
                    && PlayerProgressionGameplayEvents.isPhysicalDamage(event.getSource())) {
                amount *= (1.0f + BOLT_SPRINTER_PHYSICAL_REDUCTION_PENALTY);
            }
            if ("lightning_reflexes".equals(defenderTrait)
                    && PlayerProgressionGameplayEvents.isPhysicalDamage(event.getSource())) {
                amount *= (1.0f + LIGHTNING_REFLEXES_PHYSICAL_REDUCTION_PENALTY);
            }
            // A cold biome at the defender's position cuts damage by 10 percent, and a hot biome
            // raises it by 10 percent. For example, 10 damage becomes 9 or 11.
            int frostedTier = getFrostedWandererBiomeTier(defender, defenderTrait);
            if (frostedTier > 0) {
                amount *= (1.0f - FROSTED_WANDERER_DAMAGE_REDUCTION);
            } else if (frostedTier < 0) {
                amount *= (1.0f + FROSTED_WANDERER_DAMAGE_TAKEN_PENALTY);
            }
            if ("peak_human".equals(defenderTrait)) {
                amount *= (1.0f - PEAK_HUMAN_DAMAGE_REDUCTION);
            }
            if ("stunted_body".equals(defenderTrait)) {
                amount *= (1.0f + STUNTED_BODY_DAMAGE_TAKEN_PENALTY);
            }
            if ("goliath_body".equals(defenderTrait)) {
                amount *= (1.0f - GOLIATH_BODY_DAMAGE_REDUCTION);
            }
            // Nocturnal defenders take 10 percent less damage in tier +1 and 12 percent more in
            // tier -1. Daywalker uses the same numbers with the tiers flipped by
            // getDaywalkerTimeTier.
            int nocturnalTier = getNocturnalTimeTier(defender, defenderTrait);
            if (nocturnalTier > 0) {
                amount *= (1.0f - NOCTURNAL_DAMAGE_REDUCTION);
            } else if (nocturnalTier < 0) {
                amount *= (1.0f + NOCTURNAL_DAMAGE_TAKEN_PENALTY);
            }
            int daywalkerTier = getDaywalkerTimeTier(defender, defenderTrait);
            if (daywalkerTier > 0) {
                amount *= (1.0f - DAYWALKER_DAMAGE_REDUCTION);
            } else if (daywalkerTier < 0) {
                amount *= (1.0f + DAYWALKER_DAMAGE_TAKEN_PENALTY);
            }
        }

        // The clamp keeps the written amount non-negative. For example, a crippled attacker's 10
        // becomes 8, and against an iron_frame defender taking physical damage it becomes 6.8.
        event.setAmount(Math.max(0.0f, amount));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entries keeps the maps bounded. After relogging, the energy-burner baseline
        // is seeded again, and the photosynthesis and monarch-drift timers start out ready.
        LAST_FOOD_LEVEL.remove(event.getEntity().m_20148_());
        HOT_BLOODED_LAST_FIRE_HIT_TICK.remove(event.getEntity().m_20148_());
        PHOTOSYNTHESIS_LAST_RESTORE_TICK.remove(event.getEntity().m_20148_());
        MONARCH_DRIFT_LAST_DODGE_TICK.remove(event.getEntity().m_20148_());
    }

    /**
     * Requires that both entity accessors of the damage source return the attacker and that the
     * victim is someone else. Damage whose second accessor returns a different entity, and
     * self-inflicted hits, get no melee trait effects.
     */
    private static boolean isDirectMeleeFromPlayer(LivingHurtEvent event, ServerPlayer attacker) {
        return event.getSource().m_7639_() == attacker
                && event.getSource().m_7640_() == attacker
                && event.getEntity() != attacker;
    }

    /**
     * Doubles each drop in food level for energy_burner players by comparing it with last tick's
     * stored level. For example, a previous 18 and current 16 give a loss of 2, so the level is
     * set to 14.
     */
    private static void applyEnergyBurnerExtraHunger(ServerPlayer player, String traitId) {
        UUID playerId = player.m_20148_();
        int currentFoodLevel = player.m_36324_().m_38702_();
        Integer previousFoodLevel = LAST_FOOD_LEVEL.get(playerId);

        if ("energy_burner".equals(traitId)
                && previousFoodLevel != null
                && currentFoodLevel < previousFoodLevel) {
            int loss = previousFoodLevel - currentFoodLevel;
            // The extra loss is capped at the current level so the result never goes below 0. For
            // example, a previous 1 and current 0 give an extra loss of 0.
            int extraLoss = Math.min(currentFoodLevel, loss);
            if (extraLoss > 0) {
                player.m_36324_().m_38705_(currentFoodLevel - extraLoss);
                currentFoodLevel -= extraLoss;
            }
        }

        // Stores the level after adjustment, so the next tick does not count the extra loss as a
        // new drop. This runs for every trait, and the first tick only seeds the baseline because
        // previousFoodLevel is null.
        LAST_FOOD_LEVEL.put(playerId, currentFoodLevel);
    }

    private static void applyPhotosynthesisHungerRestore(ServerPlayer player, String traitId) {
        if (!"photosynthesis".equals(traitId)) {
            return;
        }
        if (!isInDirectDaylight(player)) {
            return;
        }

        UUID playerId = player.m_20148_();
        long nowTick = player.m_9236_().m_46467_();
        // The Long.MIN_VALUE / 2 default makes the first subtraction huge but not overflowing, so
        // a player with no record passes the interval check at once.
        long lastRestoreTick = PHOTOSYNTHESIS_LAST_RESTORE_TICK.getOrDefault(playerId, Long.MIN_VALUE / 2L);
        if (nowTick - lastRestoreTick < PHOTOSYNTHESIS_HUNGER_RESTORE_INTERVAL_TICKS) {
            return;
        }

        int currentFood = player.m_36324_().m_38702_();
        // A full player is skipped without stamping the tick, so the restore fires as soon as food
        // drops below 20 while in daylight.
        if (currentFood >= 20) {
            return;
        }
        // The restore is capped at 20, so 19 becomes 20 rather than 21. The tick is stamped only
        // after an actual restore.
        player.m_36324_().m_38705_(Math.min(20, currentFood + PHOTOSYNTHESIS_HUNGER_RESTORE_AMOUNT));
        PHOTOSYNTHESIS_LAST_RESTORE_TICK.put(playerId, nowTick);
    }

    /**
     * The buff is active while m_6060_ reports true, or within HOT_BLOODED_FIRE_BUFF_TICKS
     * (inclusive) after the last fire hit recorded by onLivingHurt. Every other trait returns
     * false.
     */
    private static boolean isHotBloodedBuffActive(ServerPlayer player, String traitId) {
        if (!"hot_blooded".equals(traitId)) {
            return false;
        }

        if (player.m_6060_()) {
            return true;
        }

        Long lastFireHit = HOT_BLOODED_LAST_FIRE_HIT_TICK.get(player.m_20148_());
        if (lastFireHit == null) {
            return false;
        }

        return player.m_9236_().m_46467_() - lastFireHit <= HOT_BLOODED_FIRE_BUFF_TICKS;
    }

    /**
     * All three checks must pass: the level's m_46461_ is true, m_45527_ holds for the block at
     * the player's eye position, and m_20071_ is false.
     */
    private static boolean isInDirectDaylight(ServerPlayer player) {
        if (!player.m_9236_().m_46461_()) {
            return false;
        }
        BlockPos eyePos = BlockPos.m_274561_(
                player.m_20185_(),
                player.m_20188_(),
                player.m_20189_()
        );
        if (!player.m_9236_().m_45527_(eyePos)) {
            return false;
        }
        return !player.m_20071_();
    }

    /**
     * Decides which direction fear_of_creepy_crawlies applies in onLivingHurt.
     */
    private static boolean isCrawler(Entity entity) {
        return entity instanceof Spider
                || entity instanceof CaveSpider
                || entity instanceof Silverfish;
    }

    /**
     * Any trait other than the two body traits targets 1.0, which removes a previously applied
     * body factor while keeping the non-trait scale.
     */
    private static void applyBodyTraitScale(ServerPlayer player, String traitId) {
        float targetScale = 1.0f;
        if ("stunted_body".equals(traitId)) {
            targetScale = STUNTED_BODY_SCALE;
        } else if ("goliath_body".equals(traitId)) {
            targetScale = GOLIATH_BODY_SCALE;
        }

        applyPehkuiBodyTraitDelta(player, targetScale);
    }

    /**
     * Replaces the previously applied trait factor in the base scale with the desired one. Because
     * the old factor is divided out before the new one is multiplied in, repeated ticks do not
     * compound the scale.
     */
    private static void applyPehkuiBodyTraitDelta(ServerPlayer player, float desiredTraitScale) {
        if (pehkuiUnavailable) {
            return;
        }

        try {
            Class<?> scaleTypesClass = Class.forName("virtuoel.pehkui.api.ScaleTypes");
            Object baseScaleType = scaleTypesClass.getField("BASE").get(null);
            Method getScaleData = baseScaleType.getClass().getMethod("getScaleData", Entity.class);
            Object scaleData = getScaleData.invoke(baseScaleType, player);
            float currentBaseScale = readPehkuiBaseScale(scaleData);

            float previousTraitScale = readStoredAppliedTraitScale(player);
            float storedNonTraitScale = readStoredNonTraitBodyScale(player);
            // No stored factor exists yet. If the current scale already matches the desired factor
            // within 0.01, that factor is taken as already applied. For example, a current 0.9
            // with desired 0.9 stores 0.9 and infers a non-trait scale of 1.0. Otherwise the
            // previous factor is assumed to be 1.0.
            if (Float.isNaN(previousTraitScale)) {
                if (Math.abs(currentBaseScale - desiredTraitScale) <= 0.01f) {
                    storeAppliedTraitScale(player, desiredTraitScale);
                    float inferredNonTrait = desiredTraitScale <= 0.0f ? 1.0f : (currentBaseScale / desiredTraitScale);
                    storeNonTraitBodyScale(player, Math.max(MIN_BASE_SCALE, Math.min(MAX_BASE_SCALE, inferredNonTrait)));
                    return;
                }
                previousTraitScale = 1.0f;
            }

            // Guards the division against a zero or negative stored factor by treating it as 1.0.
            float safePrevious = previousTraitScale <= 0.0f ? 1.0f : previousTraitScale;
            float nonTraitScale;
            // Picks whichever explanation of the current scale is closer to the stored non-trait
            // scale: either the trait factor is still present, or something has reset it. For
            // example, with stored 1.0 and previous 1.1, a current 1.1 gives candidates 1.0 and
            // 1.1, so 1.0 is kept. A current 1.0 gives candidates 0.909 and 1.0, so 1.0 is kept
            // and the factor is reapplied.
            if (!Float.isNaN(storedNonTraitScale)) {
                float candidateIfTraitPresent = currentBaseScale / safePrevious;
                float candidateIfTraitMissing = currentBaseScale;
                float deltaPresent = Math.abs(candidateIfTraitPresent - storedNonTraitScale);
                float deltaMissing = Math.abs(candidateIfTraitMissing - storedNonTraitScale);
                nonTraitScale = deltaPresent <= deltaMissing ? candidateIfTraitPresent : candidateIfTraitMissing;
            } else {
                nonTraitScale = currentBaseScale / safePrevious;
            }
            // The new base scale is the non-trait scale times the desired factor, clamped to the
            // range. For example, 1.0 × 0.9 gives 0.9 for stunted_body.
            float nextBaseScale = nonTraitScale * desiredTraitScale;
            nextBaseScale = Math.max(MIN_BASE_SCALE, Math.min(MAX_BASE_SCALE, nextBaseScale));
            if (Math.abs(currentBaseScale - nextBaseScale) > SCALE_EPSILON) {
                writePehkuiBaseScale(scaleData, nextBaseScale);
            }

            // Both values are stored even when no write happened, so the next tick divides by the
            // right factor.
            storeAppliedTraitScale(player, desiredTraitScale);
            storeNonTraitBodyScale(player, Math.max(MIN_BASE_SCALE, Math.min(MAX_BASE_SCALE, nonTraitScale)));
        } catch (ClassNotFoundException ignored) {
            pehkuiUnavailable = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Prefers getTargetScale and falls back to getScale only when the first method does not exist.
     * A result that is not a Number reads as 1.0. Other reflective failures propagate to the
     * caller's catch.
     */
    private static float readPehkuiBaseScale(Object scaleData) throws ReflectiveOperationException {
        try {
            Method getTargetScale = scaleData.getClass().getMethod("getTargetScale");
            Object result = getTargetScale.invoke(scaleData);
            if (result instanceof Number number) {
                return number.floatValue();
            }
        } catch (NoSuchMethodException ignored) {
        }

        Method getScale = scaleData.getClass().getMethod("getScale");
        Object result = getScale.invoke(scaleData);
        if (result instanceof Number number) {
            return number.floatValue();
        }
        return 1.0f;
    }

    /**
     * Prefers setTargetScale(float) and falls back to setScale(float) only when the first method
     * does not exist.
     */
    private static void writePehkuiBaseScale(Object scaleData, float scale) throws ReflectiveOperationException {
        try {
            Method setTargetScale = scaleData.getClass().getMethod("setTargetScale", float.class);
            setTargetScale.invoke(scaleData, scale);
            return;
        } catch (NoSuchMethodException ignored) {
        }

        Method setScale = scaleData.getClass().getMethod("setScale", float.class);
        setScale.invoke(scaleData, scale);
    }

    /**
     * Returns NaN as a "never stored" sentinel when either the "PlayerPersisted" compound or the
     * key is absent. applyPehkuiBodyTraitDelta tests for it with Float.isNaN.
     */
    private static float readStoredAppliedTraitScale(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_("PlayerPersisted")) {
            return Float.NaN;
        }
        CompoundTag root = persistent.m_128469_("PlayerPersisted");
        if (!root.m_128441_(TRAIT_BODY_SCALE_APPLIED_TAG)) {
            return Float.NaN;
        }
        return root.m_128457_(TRAIT_BODY_SCALE_APPLIED_TAG);
    }

    private static void storeAppliedTraitScale(ServerPlayer player, float scale) {
        CompoundTag persistent = player.getPersistentData();
        // Reuses the existing compound or makes a new one, and always puts it back under
        // "PlayerPersisted" so that a newly created compound is attached to the persistent data.
        CompoundTag root = persistent.m_128441_("PlayerPersisted")
                ? persistent.m_128469_("PlayerPersisted")
                : new CompoundTag();
        root.m_128350_(TRAIT_BODY_SCALE_APPLIED_TAG, scale);
        persistent.m_128365_("PlayerPersisted", root);
    }

    private static float readStoredNonTraitBodyScale(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_("PlayerPersisted")) {
            return Float.NaN;
        }
        CompoundTag root = persistent.m_128469_("PlayerPersisted");
        if (!root.m_128441_(TRAIT_BODY_NON_TRAIT_SCALE_TAG)) {
            return Float.NaN;
        }
        return root.m_128457_(TRAIT_BODY_NON_TRAIT_SCALE_TAG);
    }

    private static void storeNonTraitBodyScale(ServerPlayer player, float scale) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag root = persistent.m_128441_("PlayerPersisted")
                ? persistent.m_128469_("PlayerPersisted")
                : new CompoundTag();
        root.m_128350_(TRAIT_BODY_NON_TRAIT_SCALE_TAG, scale);
        persistent.m_128365_("PlayerPersisted", root);
    }

    /**
     * Allows a dodge once at least 60 level ticks have passed since the last one. For example, a
     * dodge at tick 1000 allows the next one at tick 1060. The halved minimum default lets the
     * first dodge through without overflow.
     */
    private static boolean canMonarchDriftDodge(ServerPlayer player) {
        long nowTick = player.m_9236_().m_46467_();
        long lastDodgeTick = MONARCH_DRIFT_LAST_DODGE_TICK.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2L);
        return nowTick - lastDodgeTick >= MONARCH_DRIFT_DODGE_COOLDOWN_TICKS;
    }

    private static boolean isHellishBoyBuffActive(ServerPlayer player, String traitId) {
        // Active only when the player's level key equals Level.f_46429_.
        return "hellish_boy".equals(traitId) && player.m_9236_().m_46472_() == Level.f_46429_;
    }

    /**
     * Turns the biome tier into a signed MULTIPLY_TOTAL amount: +0.10 in cold biomes, -0.10 in hot
     * ones, and 0 otherwise.
     */
    private static double getFrostedWandererMoveSpeedShift(ServerPlayer player, String traitId) {
        int tier = getFrostedWandererBiomeTier(player, traitId);
        if (tier > 0) {
            return FROSTED_WANDERER_MOVE_SPEED_BONUS;
        }
        if (tier < 0) {
            return FROSTED_WANDERER_MOVE_SPEED_PENALTY;
        }
        return 0.0;
    }

    private static int getFrostedWandererBiomeTier(ServerPlayer player, String traitId) {
        if (!"frosted_wanderer".equals(traitId)) {
            return 0;
        }

        // Samples the biome at the block containing the player's m_20186_ position, which differs
        // from the eye-level position used by isInDirectDaylight.
        BlockPos pos = BlockPos.m_274561_(
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_()
        );
        Biome biome = player.m_9236_().m_204166_(pos).m_203334_();
        // For example, a temperature of 0.0 gives +1, 2.0 gives -1, and 0.8 falls between the
        // thresholds and gives 0.
        float temperature = biome.m_47554_();
        if (temperature <= COLD_BIOME_MAX_BASE_TEMPERATURE) {
            return 1;
        }
        if (temperature >= HOT_BIOME_MIN_BASE_TEMPERATURE) {
            return -1;
        }
        return 0;
    }

    private static double getNocturnalMoveSpeedShift(ServerPlayer player, String traitId) {
        int tier = getNocturnalTimeTier(player, traitId);
        if (tier > 0) {
            return NOCTURNAL_MOVE_SPEED_BONUS;
        }
        if (tier < 0) {
            return NOCTURNAL_MOVE_SPEED_PENALTY;
        }
        return 0.0;
    }

    /**
     * Returns 0 for other traits and in levels whose dimension type does not report f_223549_.
     * Otherwise it returns -1 when m_46461_ is true and +1 when it is false.
     */
    private static int getNocturnalTimeTier(ServerPlayer player, String traitId) {
        if (!"nocturnal".equals(traitId)) {
            return 0;
        }

        if (!player.m_9236_().m_6042_().f_223549_()) {
            return 0;
        }

        return player.m_9236_().m_46461_() ? -1 : 1;
    }

    private static double getDaywalkerMoveSpeedShift(ServerPlayer player, String traitId) {
        int tier = getDaywalkerTimeTier(player, traitId);
        if (tier > 0) {
            return DAYWALKER_MOVE_SPEED_BONUS;
        }
        if (tier < 0) {
            return DAYWALKER_MOVE_SPEED_PENALTY;
        }
        return 0.0;
    }

    /**
     * Mirrors getNocturnalTimeTier with the signs reversed: +1 when m_46461_ is true and -1
     * otherwise, under the same f_223549_ gate.
     */
    private static int getDaywalkerTimeTier(ServerPlayer player, String traitId) {
        if (!"daywalker".equals(traitId)) {
            return 0;
        }

        if (!player.m_9236_().m_6042_().f_223549_()) {
            return 0;
        }

        return player.m_9236_().m_46461_() ? 1 : -1;
    }

    /**
     * Makes the modifier under this UUID match the amount and operation. If it already matches
     * within 0.0001 with the same operation, nothing changes. Otherwise the old one is removed and
     * a new one is added only when the amount is nonzero, so a zero amount simply removes the
     * modifier.
     */
    private static void updatePermanentModifier(
            AttributeInstance attribute,
            UUID uuid,
            String name,
            double amount,
            AttributeModifier.Operation operation
    ) {
        // A player without this attribute instance is skipped.
        if (attribute == null) {
            return;
        }

        AttributeModifier existing = attribute.m_22111_(uuid);
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 0.0001 && existing.m_22217_() == operation) {
            return;
        }

        if (existing != null) {
            attribute.m_22120_(uuid);
        }
        // The near-zero threshold means an amount of 0.0 leaves no modifier behind instead of
        // adding one that has no effect.
        if (Math.abs(amount) > 0.0000001) {
            attribute.m_22125_(new AttributeModifier(uuid, name, amount, operation));
        }
    }
}
