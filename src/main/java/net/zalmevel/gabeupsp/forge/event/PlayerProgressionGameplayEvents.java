/*
 * Applies passive attribute modifiers, periodic healing and resource economies to players, and
 * reshapes damage dealt and taken, based on progression stats, race and individual superpowers.
 * onPlayerTick recomputes each modifier every END-phase tick and hands it to
 * updatePermanentModifier, which keys modifiers by fixed UUIDs, so a changed amount replaces the
 * old one and a zero amount removes it. onLivingHurt passes one event through a fixed chain of
 * helpers, each reading the amount left by the one before. onLivingDamage then charges Strontian
 * confidence. All state lives outside the class, in scoreboard objectives, Palladium entity
 * properties, entity tags and the player's persistent data.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.config.GabeUpSPForgeCommonConfig;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.entity.PalladiumAttributes;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladium.util.property.PalladiumProperty;

import top.theillusivec4.curios.api.CuriosApi;

public final class PlayerProgressionGameplayEvents {
    /**
     * Each modifier has its own fixed UUID. updatePermanentModifier uses it to find the copy added
     * on an earlier tick and to compare, replace or remove that copy instead of stacking a new
     * one. The values must stay unique and unchanged, or modifiers already on a player would no
     * longer be found.
     */
    private static final UUID CON_HEALTH_MODIFIER_UUID = UUID.fromString("89c9d4fd-661f-4995-b99a-c0d9f4e3f4f7");
    private static final UUID DEX_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("5d40d291-9c05-4f9d-a9f6-2f97ea2bdbd8");
    private static final UUID MUTANT_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("6d0c34d8-f69b-4c30-b03f-77e5da0dbf09");
    private static final UUID AGI_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("a3742240-c96b-4a87-9c28-8fc4fd3559d8");
    private static final UUID AGI_SWIM_SPEED_MODIFIER_UUID = UUID.fromString("0ee70d2f-102d-4aa7-83be-a3f9dbb6f641");
    private static final UUID AGI_FLIGHT_SPEED_MODIFIER_UUID = UUID.fromString("b2346db3-6cef-4df5-a190-dda8672f05fd");
    private static final UUID AGI_LEVITATION_SPEED_MODIFIER_UUID = UUID.fromString("4bf5142d-b2cc-49e6-bc93-bf02f403fd04");
    private static final UUID OTHER_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("d6b5cb9f-7700-4f69-a489-c26608eb9cc6");
    private static final UUID ALIEN_HEALTH_MODIFIER_UUID = UUID.fromString("f32334e1-2670-47a5-8ab5-c3aebfc124de");
    private static final UUID ALIEN_FLIGHT_SPEED_MODIFIER_UUID = UUID.fromString("c2a14f44-03db-4d29-839e-6c76f7ecdb0d");
    private static final UUID ALIEN_LEVITATION_SPEED_MODIFIER_UUID = UUID.fromString("31303231-a1c8-405d-9f15-6b19184b4e9c");
    private static final UUID THUNDERBIRD_HEALTH_MODIFIER_UUID = UUID.fromString("b640c2b6-c9dc-4768-bb50-aa5fbc717bb6");
    private static final UUID THUNDERBIRD_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("14e3e255-37e3-471a-a45e-117fd703012f");
    private static final UUID WARPATH_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("c0a9fb3f-51b2-4bd3-86de-f55f9f551371");
    private static final UUID WARPATH_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("ff497686-1342-4218-b793-cd3d87b2c089");
    private static final UUID BLOB_HEALTH_MODIFIER_UUID = UUID.fromString("9a7f19e8-c407-4d45-b7da-c40088d7382c");
    private static final UUID BLOB_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("0b6f7b0f-76bb-4bb5-8fa0-8868d3a578db");
    private static final UUID BLOB_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("0d950475-21fe-4ff2-8425-2f7c3f24de53");
    private static final UUID OCTOPUS_SWIM_SPEED_MODIFIER_UUID = UUID.fromString("57e2c8a8-e98d-4560-8ec8-840c4a1a7d23");
    private static final UUID RAY_SWIM_SPEED_MODIFIER_UUID = UUID.fromString("39be3496-c36d-41c8-ae9a-f347a7a569c1");
    private static final UUID RAY_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("79ceceaf-9a44-4353-a09e-a090236d2f98");
    private static final UUID LIZARD_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("6ddce486-5a8d-491f-a001-bf910437ac54");
    private static final UUID METALLO_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("7be0c923-a685-4f93-8c20-fcc3346af92e");
    private static final UUID METALLO_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("ca53bb7f-3fab-4f5d-b63a-1f4ad0fd09bb");
    private static final UUID WEREWOLF_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("0f4925c5-5644-4d7b-96e5-87f2e623f625");
    private static final UUID WEREWOLF_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("d9083112-9a55-4ffa-9b16-812410dd84fd");
    private static final UUID ATOM_SMASHER_HEALTH_MODIFIER_UUID = UUID.fromString("98997820-4fd7-4f98-a478-1f8c1db6ad12");
    private static final UUID ATOM_SMASHER_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("635a9692-c9c8-4718-9e4f-8dd2b54af7ef");
    private static final UUID ATOM_SMASHER_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("27b7a82b-ae0f-4f50-8e10-9958f0892067");
    private static final UUID BURSTEIN_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("252ea9d8-f093-4498-9c03-0e89e35792de");
    private static final UUID BURSTEIN_KNOCKBACK_RESIST_MODIFIER_UUID = UUID.fromString("e7e4d193-d5b5-4521-a8e9-a24f3f95f8d8");
    private static final UUID PSEUDO_VAMPIRE_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("6ab52492-6af5-411d-a64b-d98de18ea072");
    private static final UUID ATOM_POWER_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("d7f02da9-6f64-4f8e-a7cb-8e57d487f805");
    private static final UUID ATOM_POWER_MOVE_SPEED_MODIFIER_UUID = UUID.fromString("03331f64-e6c3-4c1b-87ce-f13e426c6cc2");
    private static final UUID IMMORTALITY_HEALTH_MODIFIER_UUID = UUID.fromString("6e2fa5db-77fc-4ec2-a9a9-6a9ccf649a7c");
    private static final UUID DAXAMITE_HEALTH_MODIFIER_UUID = UUID.fromString("2ac48f8f-fcdc-435d-8dbc-b5f8654562af");
    private static final UUID DAXAMITE_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("009be010-eb56-4f17-b2e0-3be8f6f8f2ea");
    private static final UUID DAXAMITE_FLIGHT_SPEED_MODIFIER_UUID = UUID.fromString("dba6ca26-23c0-4fd0-91ee-66e12d504153");
    private static final UUID DAXAMITE_LEVITATION_SPEED_MODIFIER_UUID = UUID.fromString("c2f07f52-e79f-4f22-a20f-5768f2a13d15");
    private static final UUID STRONTIAN_HEALTH_MODIFIER_UUID = UUID.fromString("7df18d95-ce8e-4ac4-aeb2-3ec1f15045cf");
    private static final UUID STRONTIAN_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("db4ecdb7-a7c2-496e-acdf-cce1527088f5");
    private static final UUID STRONTIAN_FLIGHT_SPEED_MODIFIER_UUID = UUID.fromString("520dc4ca-c8ad-4ca5-a008-ff6955b8080b");
    private static final UUID STRONTIAN_LEVITATION_SPEED_MODIFIER_UUID = UUID.fromString("aee7b7f5-f8d7-4821-a4de-2b388ab2962e");
    private static final UUID IMMORTAL_EVO_HEALTH_MODIFIER_UUID = UUID.fromString("16fe1e79-f3bc-4eb5-a3ea-3087e80a8517");
    private static final UUID IMMORTAL_EVO_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("14657b47-f780-4c6d-8756-dbb6dc66b24f");
    /**
     * Names are only passed to the new AttributeModifier. updatePermanentModifier matches by UUID,
     * amount and operation, so changing a name alone does not replace an existing modifier.
     */
    private static final String CON_HEALTH_MODIFIER_NAME = "gabeupsp.progression.con_health_bonus";
    private static final String DEX_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.progression.dex_attack_speed_bonus";
    private static final String MUTANT_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.race.mutant_attack_speed_bonus";
    private static final String AGI_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.progression.agi_move_speed_bonus";
    private static final String AGI_SWIM_SPEED_MODIFIER_NAME = "gabeupsp.progression.agi_swim_speed_bonus";
    private static final String AGI_FLIGHT_SPEED_MODIFIER_NAME = "gabeupsp.progression.agi_flight_speed_bonus";
    private static final String AGI_LEVITATION_SPEED_MODIFIER_NAME = "gabeupsp.progression.agi_levitation_speed_bonus";
    private static final String OTHER_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.race.other_move_speed_bonus";
    private static final String ALIEN_HEALTH_MODIFIER_NAME = "gabeupsp.race.alien_health_bonus";
    private static final String ALIEN_FLIGHT_SPEED_MODIFIER_NAME = "gabeupsp.race.alien_flight_speed_bonus";
    private static final String ALIEN_LEVITATION_SPEED_MODIFIER_NAME = "gabeupsp.race.alien_levitation_speed_bonus";
    private static final String THUNDERBIRD_HEALTH_MODIFIER_NAME = "gabeupsp.power.thunderbird_health_bonus";
    private static final String THUNDERBIRD_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.thunderbird_knockback_resist_bonus";
    private static final String WARPATH_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.warpath_attack_speed_bonus";
    private static final String WARPATH_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.warpath_knockback_resist_bonus";
    private static final String BLOB_HEALTH_MODIFIER_NAME = "gabeupsp.power.blob_health_bonus";
    private static final String BLOB_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.blob_knockback_resist_bonus";
    private static final String BLOB_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.blob_move_speed_penalty";
    private static final String OCTOPUS_SWIM_SPEED_MODIFIER_NAME = "gabeupsp.power.octopus_swim_speed_bonus";
    private static final String RAY_SWIM_SPEED_MODIFIER_NAME = "gabeupsp.power.ray_swim_speed_bonus";
    private static final String RAY_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.ray_attack_speed_bonus";
    private static final String LIZARD_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.lizard_move_speed_bonus";
    private static final String METALLO_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.metallo_move_speed_penalty";
    private static final String METALLO_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.metallo_knockback_resist_bonus";
    private static final String WEREWOLF_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.werewolf_move_speed_bonus";
    private static final String WEREWOLF_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.werewolf_attack_speed_bonus";
    private static final String ATOM_SMASHER_HEALTH_MODIFIER_NAME = "gabeupsp.power.atom_smasher_health_bonus";
    private static final String ATOM_SMASHER_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.atom_smasher_knockback_resist_bonus";
    private static final String ATOM_SMASHER_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.atom_smasher_attack_speed_penalty";
    private static final String BURSTEIN_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.burstein_move_speed_penalty";
    private static final String BURSTEIN_KNOCKBACK_RESIST_MODIFIER_NAME = "gabeupsp.power.burstein_knockback_resist_bonus";
    private static final String PSEUDO_VAMPIRE_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.pseudo_vampire_move_speed_shift";
    private static final String ATOM_POWER_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.atom_power_attack_speed_bonus";
    private static final String ATOM_POWER_MOVE_SPEED_MODIFIER_NAME = "gabeupsp.power.atom_power_move_speed_bonus";
    private static final String IMMORTALITY_HEALTH_MODIFIER_NAME = "gabeupsp.power.immortality_health_bonus";
    private static final String DAXAMITE_HEALTH_MODIFIER_NAME = "gabeupsp.power.daxamite_health_bonus";
    private static final String DAXAMITE_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.daxamite_attack_speed_bonus";
    private static final String DAXAMITE_FLIGHT_SPEED_MODIFIER_NAME = "gabeupsp.power.daxamite_flight_speed_bonus";
    private static final String DAXAMITE_LEVITATION_SPEED_MODIFIER_NAME = "gabeupsp.power.daxamite_levitation_speed_bonus";
    private static final String STRONTIAN_HEALTH_MODIFIER_NAME = "gabeupsp.power.strontian_health_bonus";
    private static final String STRONTIAN_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.strontian_attack_speed_bonus";
    private static final String STRONTIAN_FLIGHT_SPEED_MODIFIER_NAME = "gabeupsp.power.strontian_flight_speed_bonus";
    private static final String STRONTIAN_LEVITATION_SPEED_MODIFIER_NAME = "gabeupsp.power.strontian_levitation_speed_bonus";
    private static final String IMMORTAL_EVO_HEALTH_MODIFIER_NAME = "gabeupsp.power.immortal_evo_health_bonus";
    private static final String IMMORTAL_EVO_ATTACK_SPEED_MODIFIER_NAME = "gabeupsp.power.immortal_evo_attack_speed_penalty";
    /**
     * CON adds a flat 0.4 per point with ADDITION, so 25 CON gives 10.0 on the Attributes.f_22276_
     * instance. Unlike the DEX, AGI, STR and WIL bonuses, it is never multiplied by
     * getNonHealthProgressionStatScale.
     */
    private static final double CON_HEALTH_PER_POINT = 0.4D;
    /**
     * DEX adds 0.006 per point, scaled, as an ADDITION on Attributes.f_22283_. For example, 50 DEX
     * at scale 1.0 gives 0.3, and at scale 0.5 gives 0.15.
     */
    private static final double DEX_ATTACK_SPEED_PER_POINT = 0.006D;
    /**
     * Attribute constants named MULTIPLIER are fractions used with MULTIPLY_TOTAL, so 0.05
     * multiplies the total by 1.05. Negative ones, such as the Blob or Metallo move values, lower
     * it instead.
     */
    private static final double MUTANT_ATTACK_SPEED_MULTIPLIER = 0.05D;
    /**
     * These AGI per-point fractions are used with MULTIPLY_TOTAL. At scale 1.0, 50 AGI gives 0.30
     * on Attributes.f_22279_, 0.35 on swim speed, and 0.50 on both flight and levitation speed.
     */
    private static final double AGI_MOVE_SPEED_MULTIPLIER_PER_POINT = 0.006D;
    private static final double AGI_SWIM_SPEED_MULTIPLIER_PER_POINT = 0.007D;
    private static final double AGI_FLIGHT_SPEED_MULTIPLIER_PER_POINT = 0.010D;
    private static final double OTHER_MOVE_SPEED_MULTIPLIER = 0.05D;
    /**
     * Damage-reduction constants remove a fraction as amount × (1 − r), so 0.03 turns a 10.0 hit
     * into 9.7.
     */
    private static final float OTHER_PHYSICAL_REDUCTION = 0.03F;
    private static final double ALIEN_HEALTH_MULTIPLIER = 0.05D;
    private static final double ALIEN_FLIGHT_SPEED_MULTIPLIER = 0.10D;
    private static final double THUNDERBIRD_HEALTH_MULTIPLIER = 0.08D;
    /**
     * Knockback values are flat ADDITION amounts on Attributes.f_22278_, not fractions. Several
     * powers stack because each uses its own UUID; Blob alone adds 1.00.
     */
    private static final double THUNDERBIRD_KNOCKBACK_RESISTANCE_BONUS = 0.12D;
    private static final double WARPATH_ATTACK_SPEED_MULTIPLIER = 0.10D;
    private static final double WARPATH_KNOCKBACK_RESISTANCE_BONUS = 0.12D;
    private static final double BLOB_HEALTH_MULTIPLIER = 0.14D;
    private static final double BLOB_KNOCKBACK_RESISTANCE_BONUS = 1.00D;
    private static final double BLOB_MOVE_SPEED_MULTIPLIER = -0.25D;
    private static final double OCTOPUS_SWIM_SPEED_MULTIPLIER = 0.30D;
    private static final double RAY_SWIM_SPEED_MULTIPLIER = 0.15D;
    private static final double RAY_ATTACK_SPEED_MULTIPLIER = 0.10D;
    private static final double LIZARD_MOVE_SPEED_MULTIPLIER = 0.07D;
    private static final double METALLO_MOVE_SPEED_MULTIPLIER = -0.06D;
    private static final double METALLO_KNOCKBACK_RESISTANCE_BONUS = 0.08D;
    private static final double WEREWOLF_ATTACK_SPEED_MULTIPLIER = 0.10D;
    private static final double WEREWOLF_NIGHT_MOVE_SPEED_MULTIPLIER = 0.12D;
    private static final double WEREWOLF_DAY_MOVE_SPEED_MULTIPLIER = -0.08D;
    private static final double ATOM_SMASHER_HEALTH_MULTIPLIER = 0.06D;
    private static final double ATOM_SMASHER_KNOCKBACK_RESISTANCE_BONUS = 0.06D;
    private static final double ATOM_SMASHER_ATTACK_SPEED_MULTIPLIER = -0.06D;
    private static final double BURSTEIN_MOVE_SPEED_MULTIPLIER = -0.06D;
    private static final double BURSTEIN_KNOCKBACK_RESISTANCE_BONUS = 0.12D;
    private static final double PSEUDO_VAMPIRE_NIGHT_MOVE_SPEED_MULTIPLIER = 0.05D;
    private static final double PSEUDO_VAMPIRE_DAY_MOVE_SPEED_MULTIPLIER = -0.05D;
    private static final double ATOM_POWER_ATTACK_SPEED_MULTIPLIER = 0.04D;
    private static final double ATOM_POWER_MOVE_SPEED_MULTIPLIER = 0.04D;
    private static final double IMMORTALITY_HEALTH_MULTIPLIER = 0.12D;
    private static final double DAXAMITE_HEALTH_MULTIPLIER = 0.15D;
    private static final double DAXAMITE_ATTACK_SPEED_MULTIPLIER = 0.12D;
    private static final double DAXAMITE_FLIGHT_SPEED_MULTIPLIER = 0.20D;
    private static final double STRONTIAN_HEALTH_MULTIPLIER = 0.18D;
    private static final double STRONTIAN_ATTACK_SPEED_MULTIPLIER = 0.14D;
    private static final double STRONTIAN_FLIGHT_SPEED_MULTIPLIER = 0.24D;
    private static final double IMMORTAL_EVO_HEALTH_MULTIPLIER = 0.14D;
    private static final double IMMORTAL_EVO_ATTACK_SPEED_MULTIPLIER = -0.04D;
    /**
     * STR adds a flat 0.15 per point, scaled, before any multiplier in onLivingHurt, so every
     * later melee multiplier also scales this bonus. For example, 10 STR at scale 1.0 adds 1.5.
     */
    private static final float STR_MELEE_DAMAGE_PER_POINT = 0.15F;
    /**
     * Melee multipliers apply as amount × (1 + m). A 10.0 hit from a Mutant becomes 10.5.
     */
    private static final float MUTANT_MELEE_DAMAGE_MULTIPLIER = 0.05F;
    private static final float THUNDERBIRD_MELEE_DAMAGE_MULTIPLIER = 0.07F;
    /**
     * Daxamite melee and reduction values are multiplied by the solar ratio before use. At ratio
     * 0.5, the 1.2 base gives ×1.6. The lead-cured 0.85 replaces 1.2 whenever the cured tag is
     * present.
     */
    private static final float DAXAMITE_MELEE_DAMAGE_MULTIPLIER = 1.2F;
    private static final float DAXAMITE_MELEE_DAMAGE_MULTIPLIER_LEAD_CURED = 0.85F;
    private static final float DAXAMITE_PHYSICAL_REDUCTION = 0.35F;
    private static final float STRONTIAN_MELEE_DAMAGE_MULTIPLIER = 1.30F;
    private static final float STRONTIAN_PHYSICAL_REDUCTION = 0.40F;
    /**
     * At a confidence ratio of 0.20 or below, the melee bonus turns into a 20% penalty,
     * non-physical damage taken rises 15%, and flight becomes −0.20. From 0.60 upward, the flight
     * bonus ramps linearly to 0.24 at ratio 1.0.
     */
    private static final float STRONTIAN_CONFIDENCE_LOW_BAND = 0.20F;
    private static final float STRONTIAN_CONFIDENCE_HIGH_BAND = 0.60F;
    private static final float STRONTIAN_LOW_CONFIDENCE_MELEE_PENALTY = 0.20F;
    private static final float STRONTIAN_LOW_CONFIDENCE_NON_PHYSICAL_WEAKNESS = 0.15F;
    private static final double STRONTIAN_LOW_CONFIDENCE_FLIGHT_PENALTY = -0.20D;
    /**
     * Confidence lost per point of damage taken. Hits of 8.0 or more lose an extra 5000. Hits
     * under 0.5 lose nothing and do not restart the regeneration delay.
     */
    private static final float STRONTIAN_CONFIDENCE_LOSS_PER_DAMAGE = 220.0F;
    private static final float STRONTIAN_CONFIDENCE_HEAVY_HIT_THRESHOLD = 8.0F;
    private static final int STRONTIAN_CONFIDENCE_HEAVY_HIT_BONUS_LOSS = 5000;
    private static final float STRONTIAN_MIN_DAMAGE_FOR_CONFIDENCE_LOSS = 0.5F;
    /**
     * Persistent-data keys that hold game-time stamps. The last-hurt stamp delays confidence
     * regeneration. The grace stamp exempts damage from confidence loss for three ticks after a
     * rejuvenation heal.
     */
    private static final String STRONTIAN_LAST_HURT_TAG = "gabeupsp.strontian_last_hurt_tick";
    private static final String STRONTIAN_REJUVENATION_GRACE_UNTIL_TAG = "gabeupsp.strontian_rejuvenation_grace_until";
    private static final float WARPATH_MELEE_DAMAGE_MULTIPLIER = 0.16F;
    private static final float WARPATH_PHYSICAL_REDUCTION = 0.04F;
    private static final float BLOB_PHYSICAL_REDUCTION = 0.14F;
    private static final float OCTOPUS_WATER_PHYSICAL_REDUCTION = 0.10F;
    private static final float RAY_MELEE_DAMAGE_MULTIPLIER = 0.08F;
    private static final float RAY_WATER_PHYSICAL_REDUCTION = 0.05F;
    private static final float LIZARD_MELEE_DAMAGE_MULTIPLIER = 0.07F;
    private static final float LIZARD_PHYSICAL_REDUCTION = 0.04F;
    private static final float LIZARD_FIRE_FREEZE_WEAKNESS = 0.08F;
    private static final float METALLO_MELEE_DAMAGE_MULTIPLIER = 0.05F;
    private static final float METALLO_PHYSICAL_REDUCTION = 0.08F;
    private static final float WEREWOLF_MELEE_DAMAGE_MULTIPLIER = 0.14F;
    private static final float WEREWOLF_NIGHT_MELEE_BONUS_MULTIPLIER = 0.08F;
    private static final float WEREWOLF_DAY_MELEE_DAMAGE_PENALTY = 0.10F;
    private static final float ATOM_SMASHER_MELEE_DAMAGE_MULTIPLIER = 0.08F;
    private static final float BURSTEIN_MELEE_DAMAGE_MULTIPLIER = 0.05F;
    private static final float BURSTEIN_PHYSICAL_REDUCTION = 0.10F;
    private static final float BURSTEIN_NON_PHYSICAL_WEAKNESS = 0.08F;
    private static final float PSEUDO_VAMPIRE_MELEE_DAMAGE_MULTIPLIER = 0.06F;
    /**
     * Lifesteal heals 10% of the boosted melee damage, but never more than 1.0 per hit.
     */
    private static final float PSEUDO_VAMPIRE_LIFESTEAL_RATIO = 0.10F;
    private static final float PSEUDO_VAMPIRE_LIFESTEAL_MAX_HEALTH = 1.0F;
    private static final float PSEUDO_VAMPIRE_DAYLIGHT_DAMAGE_PENALTY = 0.20F;
    private static final float PSEUDO_VAMPIRE_DAYLIGHT_RESISTANCE_PENALTY = 0.10F;
    private static final float PSEUDO_VAMPIRE_FIRE_WEAKNESS = 0.10F;
    /**
     * Blood is read from this Palladium property first, and from the scoreboard objective only
     * when the property is unavailable. Either value is clamped to 0..5000 before it becomes a
     * ratio.
     */
    private static final String PSEUDO_VAMPIRE_BLOOD_PROPERTY = "gabeupheroes_blood";
    private static final String PSEUDO_VAMPIRE_BLOOD_OBJECTIVE = "gabeupheroes.blood";
    private static final int PSEUDO_VAMPIRE_BLOOD_MAX = 5000;
    /**
     * At full blood (5000), melee gains up to 0.08 extra multiplier and physical damage taken
     * drops by up to 8%. Both scale linearly with the blood ratio, so 2500 blood gives 0.04 and
     * 4%.
     */
    private static final float PSEUDO_VAMPIRE_BLOOD_DAMAGE_BONUS_MAX = 0.08F;
    private static final float PSEUDO_VAMPIRE_BLOOD_PHYSICAL_REDUCTION_MAX = 0.08F;
    /**
     * Burstein heals 1.0 when f_19797_ is a multiple of 160 and at least 0.1 health is missing.
     */
    private static final int BURSTEIN_RECOVERY_INTERVAL_TICKS = 160;
    private static final float BURSTEIN_RECOVERY_HEAL_AMOUNT = 1.0F;
    /**
     * Lizard regeneration waits 100 game-time ticks after the last hurt stamp. After that it heals
     * 1.0 whenever f_19797_ is a multiple of 80.
     */
    private static final int LIZARD_REGEN_DELAY_TICKS = 100;
    private static final int LIZARD_REGEN_INTERVAL_TICKS = 80;
    private static final float LIZARD_REGEN_HEAL_AMOUNT = 1.0F;
    private static final String LIZARD_LAST_HURT_TAG = "gabeupsp.lizard_last_hurt_tick";
    /**
     * Atom power raises physical damage taken by 6%. It adds up to 8% melee damage, scaled by the
     * energy score out of 1000.
     */
    private static final float ATOM_POWER_PHYSICAL_REDUCTION_PENALTY = 0.06F;
    private static final float ATOM_POWER_MELEE_DAMAGE_FROM_ENERGY_MAX = 0.08F;
    private static final String ATOM_POWER_ENERGY_OBJECTIVE = "gabeupheroes.Atomic.Count";
    private static final int ATOM_POWER_ENERGY_MAX = 1000;
    /**
     * Daxamite state lives in scoreboard objectives: the solar score, a speed level that decides
     * the movement drain, and a lead-cured objective that this class creates and rewrites every
     * tick.
     */
    private static final String DAXAMITE_SOLAR_OBJECTIVE = "gabeupheroes.Daxamite.Solar";
    private static final String DAXAMITE_SPEED_LEVEL_OBJECTIVE = "gabeupheroes.Daxamite.SpeedLevel";
    private static final String DAXAMITE_LEAD_CURED_OBJECTIVE = "gabeupsp.DaxamiteLeadCured";
    private static final String STRONTIAN_CONFIDENCE_PROPERTY = "gabeupheroes_confidence";
    /**
     * Confidence is a Palladium integer property capped at 250000. It regains 40 per tick once 60
     * game-time ticks have passed since the last counted hit, so a full refill from zero takes
     * 6250 ticks.
     */
    private static final int STRONTIAN_CONFIDENCE_MAX = 250000;
    private static final int STRONTIAN_CONFIDENCE_REGEN_PER_TICK = 40;
    private static final int STRONTIAN_CONFIDENCE_REGEN_DELAY_TICKS = 60;
    /**
     * Every 40 ticks, a Strontian with no burnout effect, at least 1.0 missing health and at least
     * 1200 confidence spends 1200 to heal 1.0.
     */
    private static final int STRONTIAN_REJUVENATION_INTERVAL_TICKS = 40;
    private static final float STRONTIAN_REJUVENATION_HEAL_AMOUNT = 1.0F;
    private static final int STRONTIAN_REJUVENATION_CONFIDENCE_COST = 1200;
    /**
     * Lizard and Burstein healing share this threshold: they skip when less than 0.1 health is
     * missing.
     */
    private static final float MIN_MISSING_HEALTH_FOR_REJUVENATION = 0.1F;
    private static final int STRONTIAN_REJUVENATION_DAMAGE_GRACE_TICKS = 3;
    private static final float STRONTIAN_MIN_MISSING_HEALTH_FOR_REJUVENATION = 1.0F;
    /**
     * The solar score is capped at 800000. Its ratio to this cap feeds the Daxamite bands, the
     * melee and reduction scaling, and the non-health stat scale.
     */
    private static final int DAXAMITE_SOLAR_MAX = 800000;
    private static final float DAXAMITE_SOLAR_LOW_BAND = 0.20F;
    private static final float DAXAMITE_SOLAR_HIGH_BAND = 0.70F;
    /**
     * In direct daylight without the red sun effect, the solar score gains 60 per tick, or
     * round(60 × 1.10) = 66 with the photosynthesis trait. Speed-level movement costs 25 and
     * flight costs 40 from the same tick's delta.
     */
    private static final int DAXAMITE_SOLAR_REGEN_DAY_PER_TICK = 60;
    private static final double PHOTOSYNTHESIS_DAXAMITE_SOLAR_REGEN_MULTIPLIER = 1.10D;
    private static final int DAXAMITE_SOLAR_DRAIN_SPEED_LEVEL_PER_TICK = 25;
    private static final int DAXAMITE_SOLAR_DRAIN_FLIGHT_PER_TICK = 40;
    /**
     * The per-hit melee drain is computed from these two ends and the solar ratio through
     * Mth.m_14179_ and Mth.m_14167_. It is charged even when the ratio is zero.
     */
    private static final int DAXAMITE_SOLAR_DRAIN_MELEE_HIT_MIN = 40;
    private static final int DAXAMITE_SOLAR_DRAIN_MELEE_HIT_MAX = 180;
    private static final int DAXAMITE_SOLAR_REJUVENATION_INTERVAL_TICKS = 40;
    private static final float DAXAMITE_SOLAR_REJUVENATION_HEAL_AMOUNT = 1.0F;
    private static final int DAXAMITE_SOLAR_REJUVENATION_COST = 1200;
    /**
     * When hurt, Atom energy drops by at least 1, otherwise by Mth.m_14167_ of twice the final
     * hurt amount. Direct melee hits made by the holder also cost an amount between 2 and 12.
     */
    private static final float ATOM_POWER_ENERGY_LOSS_PER_DAMAGE = 2.0F;
    private static final int ATOM_POWER_ENERGY_LOSS_PER_DIRECT_HIT_MIN = 2;
    private static final int ATOM_POWER_ENERGY_LOSS_PER_DIRECT_HIT_MAX = 12;
    /**
     * Immortality heals 2.0 every 80 ticks. At progression level 40 or higher it heals 4.0 every
     * 40 ticks. Immortal Evo uses the same unlock level with 1.0 and 2.0.
     */
    private static final int IMMORTALITY_HEAL_INTERVAL_TICKS = 80;
    private static final int IMMORTALITY_HEAL_INTERVAL_TICKS_LEVEL_2 = 40;
    private static final float IMMORTALITY_HEAL_AMOUNT_LEVEL_1 = 2.0F;
    private static final float IMMORTALITY_HEAL_AMOUNT_LEVEL_2 = 4.0F;
    private static final int IMMORTALITY_HEAL_LEVEL_2_UNLOCK_LEVEL = 40;
    private static final float IMMORTALITY_MELEE_DAMAGE_PENALTY = 0.06F;
    private static final int IMMORTAL_EVO_HEAL_INTERVAL_TICKS = 80;
    private static final int IMMORTAL_EVO_HEAL_INTERVAL_TICKS_LEVEL_2 = 40;
    private static final float IMMORTAL_EVO_HEAL_AMOUNT_LEVEL_1 = 1.0F;
    private static final float IMMORTAL_EVO_HEAL_AMOUNT_LEVEL_2 = 2.0F;
    private static final int IMMORTAL_EVO_HEAL_LEVEL_2_UNLOCK_LEVEL = 40;
    private static final float IMMORTAL_EVO_MELEE_DAMAGE_MULTIPLIER = 0.14F;
    private static final float IMMORTAL_EVO_PHYSICAL_REDUCTION = 0.10F;
    /**
     * DEX removes 0.5% of physical damage taken per point, capped at 50%. The cap is reached at
     * 100 points with scale 1.0.
     */
    private static final float DEX_PHYSICAL_REDUCTION_PER_POINT = 0.005F;
    private static final float DEX_PHYSICAL_REDUCTION_CAP = 0.50F;
    /**
     * WIL raises non-physical damage dealt by 0.5% per point with no cap. It also cuts
     * non-physical damage taken by 0.5% per point, up to 40%, which is reached at 80 points with
     * scale 1.0.
     */
    private static final float WIL_NON_PHYSICAL_DAMAGE_PER_POINT = 0.005F;
    private static final float WIL_NON_PHYSICAL_REDUCTION_PER_POINT = 0.005F;
    private static final float WIL_NON_PHYSICAL_REDUCTION_CAP = 0.40F;
    /**
     * These superpower IDs are checked with SuperpowerUtil.hasSuperpower. Lizard is the exception:
     * its effects also need a tag or an effect, tested by isLizardStateActive.
     */
    private static final ResourceLocation THUNDERBIRD_POWER_ID = new ResourceLocation("gabeupheroes", "thunderbird_dna");
    private static final ResourceLocation WARPATH_POWER_ID = new ResourceLocation("gabeupheroes", "warpath_dna");
    private static final ResourceLocation BLOB_POWER_ID = new ResourceLocation("gabeupheroes", "blob_dna");
    private static final ResourceLocation OCTOPUS_POWER_ID = new ResourceLocation("gabeupheroes", "octopus_fishman");
    private static final ResourceLocation RAY_POWER_ID = new ResourceLocation("gabeupheroes", "ray_fishman");
    private static final ResourceLocation LIZARD_POWER_ID = new ResourceLocation("gabeupheroes", "lizard");
    private static final ResourceLocation METALLO_POWER_ID = new ResourceLocation("gabeupheroes", "metallo");
    private static final ResourceLocation WEREWOLF_POWER_ID = new ResourceLocation("gabeupheroes", "werewolf");
    /**
     * Werewolf passives and the werewolf melee bonus depend only on the player carrying one of
     * these three tags, as checked by hasWerewolfStageTag.
     */
    private static final String WEREWOLF_STAGE_0_TAG = "GabeUpHeroes.Stage_0_Wolf";
    private static final String WEREWOLF_STAGE_1_TAG = "GabeUpHeroes.Stage_1_Wolf";
    private static final String WEREWOLF_STAGE_2_TAG = "GabeUpHeroes.Stage_2_Wolf";
    private static final ResourceLocation ATOM_SMASHER_POWER_ID = new ResourceLocation("gabeupheroes", "atom_smasher");
    private static final ResourceLocation BURSTEIN_POWER_ID = new ResourceLocation("gabeupheroes", "burstein_power");
    private static final ResourceLocation PSEUDO_VAMPIRE_POWER_ID = new ResourceLocation("gabeupheroes", "pseudo_vampire");
    private static final ResourceLocation STRONTIAN_POWER_ID = new ResourceLocation("gabeupheroes", "strontian_dna");
    /**
     * These item and effect IDs are looked up in BuiltInRegistries on every use. The effect checks
     * return false when the lookup is empty, and the cape check returns false on a null item.
     */
    private static final ResourceLocation UV_CAPE_ITEM_ID = new ResourceLocation("gabeupheroes", "uv_cape");
    private static final ResourceLocation LIZARD_EFFECT_ID = new ResourceLocation("gabeupheroes", "lizard_effect");
    private static final ResourceLocation RED_SUN_EFFECT_ID = new ResourceLocation("gabeupheroes", "red_sun");
    private static final ResourceLocation BURNOUT_EFFECT_ID = new ResourceLocation("gabeupheroes", "burnout");
    /**
     * Either entity tag makes the Lizard state active, but only while the player also has the
     * lizard power.
     */
    private static final String LIZARD_CONTROL_TAG = "gabeupheroes.Lizard.Control";
    private static final String LIZARD_MONSTER_TAG = "gabeupheroes.MonsterLizard";
    /**
     * Compared case-insensitively against each of the player's m_19880_ tags.
     */
    private static final String DAXAMITE_LEAD_CURED_TAG = "gabeupheroes.Lead.Cured";
    private static final ResourceLocation ATOM_POWER_ID = new ResourceLocation("gabeupheroes", "atom_power");
    private static final ResourceLocation IMMORTALITY_POWER_ID = new ResourceLocation("gabeupheroes", "immortality");
    private static final ResourceLocation DAXAMITE_POWER_ID = new ResourceLocation("gabeupheroes", "daxamite");
    private static final ResourceLocation IMMORTAL_EVO_POWER_ID = new ResourceLocation("gabeupheroes", "immortal_evo");

    /**
     * Never instantiated; the class only holds static handlers and helpers.
     */
    private PlayerProgressionGameplayEvents() {
    }

    /**
     * The handler runs in the END phase only, and skips when m_9236_().f_46443_ is true. The
     * Daxamite and Strontian passives read solar and confidence before the two tick economies
     * update them, so their modifiers trail the stored value by one tick. The AGI bonuses run
     * after the economies and see the updated scale.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases. Acting only on END applies each tick's modifiers,
        // heals and drains once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player.m_9236_().f_46443_) {
            return;
        }

        // Each call below owns its own UUIDs, so the modifier calls can run in any order. Each
        // health clamp, however, only corrects for the modifiers already applied by that point in
        // the tick.
        applyConHealthBonus(event.player);
        applyDexAttackSpeedBonus(event.player);
        applyMutantRacePassives(event.player);
        applyThunderbirdPowerPassives(event.player);
        applyWarpathPowerPassives(event.player);
        applyBlobPowerPassives(event.player);
        applyOctopusPowerPassives(event.player);
        applyRayPowerPassives(event.player);
        applyLizardPowerPassives(event.player);
        applyMetalloPowerPassives(event.player);
        applyWerewolfPowerPassives(event.player);
        applyAtomSmasherPowerPassives(event.player);
        applyBursteinPowerPassives(event.player);
        applyPseudoVampirePowerPassives(event.player);
        applyAtomPowerPassives(event.player);
        applyImmortalityPowerPassives(event.player);
        applyImmortalEvoPowerPassives(event.player);
        applyDaxamitePowerPassives(event.player);
        applyStrontianPowerPassives(event.player);
        // The economies run after the passives that consume them in the same tick. Daxamite
        // rejuvenation and melee drains can already have lowered the solar score before the day
        // regen is added here.
        tickStrontianConfidenceEconomy(event.player);
        tickDaxamiteSolarEconomy(event.player);
        applyAgiMoveSpeedBonus(event.player);
        applyAgiSwimSpeedBonus(event.player);
        applyAgiFlightSpeedBonus(event.player);
        applyOtherRacePassives(event.player);
        applyAlienRacePassives(event.player);
    }

    /**
     * The helpers below each read event.getAmount() and write back a new amount, so the order
     * matters. STR is additive and runs first; lifesteal and Atom energy loss read the amount at
     * their own position. Most attacker helpers require source.m_7639_() to be a Player that is
     * also source.m_7640_() and is not the victim. Defender helpers require the hurt entity to be
     * a Player. A player hitting a player passes through both sides.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Zero or negative amounts are left alone, so they cause no stamps, drains or lifesteal.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // The stamp is written before the amount changes and whatever it ends up as. Any positive
        // hurt event on an active Lizard therefore restarts the 100-tick regeneration delay, even
        // if the reductions bring the damage to zero.
        markLizardLastHurtTick(event);

        // Worked example: a 10.0 hit from a Mutant with 10 STR at scale 1.0 becomes 11.5 here,
        // then 12.075 after the Mutant ×1.05.
        applyStrMeleeBonus(event);
        applyMutantMeleeBonus(event);
        applyThunderbirdMeleeBonus(event);
        applyDaxamiteMeleeBonus(event);
        applyStrontianMeleeBonus(event);
        applyWarpathMeleeBonus(event);
        applyDaxamitePhysicalReduction(event);
        applyStrontianPhysicalReduction(event);
        applyStrontianLowConfidenceNonPhysicalWeakness(event);
        applyWarpathPhysicalReduction(event);
        applyWillNonPhysicalDamageBonus(event);
        applyDexPhysicalReduction(event);
        applyWillNonPhysicalReduction(event);
        applyOtherPhysicalReduction(event);
        applyBlobPhysicalReduction(event);
        applyOctopusWaterPhysicalReduction(event);
        applyRayMeleeBonus(event);
        applyRayWaterPhysicalReduction(event);
        applyLizardMeleeBonus(event);
        applyLizardPhysicalReduction(event);
        applyLizardFireAndFreezeWeakness(event);
        applyMetalloMeleeBonus(event);
        applyMetalloPhysicalReduction(event);
        applyWerewolfMeleeBonus(event);
        applyAtomSmasherMeleeBonus(event);
        applyBursteinMeleeBonus(event);
        applyBursteinPhysicalReduction(event);
        applyBursteinNonPhysicalWeakness(event);
        // Lifesteal reads the amount at this point, so the Atom power, Immortality and Immortal
        // Evo melee changes that follow do not affect the heal.
        applyPseudoVampireMeleeEffects(event);
        applyPseudoVampireBloodPhysicalReduction(event);
        applyPseudoVampireDaylightResistanceDebuff(event);
        applyPseudoVampireFireWeakness(event);
        applyAtomPowerMeleeBonus(event);
        applyImmortalityMeleePenalty(event);
        applyImmortalEvoMeleeBonus(event);
        applyImmortalEvoPhysicalReduction(event);
        applyAtomPowerPhysicalReductionPenalty(event);
        // Runs last so that Atom energy loss uses the amount left after every modifier in this
        // chain.
        applyAtomPowerEnergyLossOnDamage(event);
    }

    /**
     * Confidence loss is charged on LivingDamageEvent rather than in the hurt chain, so it uses
     * the amount this later event carries. Zero or negative amounts are skipped, as in
     * onLivingHurt.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F) {
            return;
        }

        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        applyStrontianConfidenceLossOnDamage(event);
    }

    /**
     * The CON bonus is a flat ADDITION that no scale touches. Afterwards the m_21223_ value is
     * clamped to m_21233_, because lowering the bonus can leave it above the new m_21233_.
     */
    private static void applyConHealthBonus(Player player) {
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        int con = data.getStat(ProgressionStat.CON);
        // Math.max keeps a negative CON from producing a negative modifier. A result of exactly
        // 0.0 makes updatePermanentModifier remove any existing bonus.
        double desiredBonus = Math.max(0.0D, con * CON_HEALTH_PER_POINT);

        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                CON_HEALTH_MODIFIER_UUID,
            CON_HEALTH_MODIFIER_NAME,
                desiredBonus,
                AttributeModifier.Operation.ADDITION);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * A scale of 0, for example an inactive Lizard or a Daxamite with an empty solar score, yields
     * 0.0 and removes the attack-speed bonus entirely.
     */
    private static void applyDexAttackSpeedBonus(Player player) {
        int dex = PlayerProgressionManager.get(player).getStat(ProgressionStat.DEX);
        float scale = getNonHealthProgressionStatScale(player);
        double desiredBonus = Math.max(0.0D, dex * DEX_ATTACK_SPEED_PER_POINT * scale);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
            DEX_ATTACK_SPEED_MODIFIER_UUID,
            DEX_ATTACK_SPEED_MODIFIER_NAME,
            desiredBonus,
            AttributeModifier.Operation.ADDITION);
    }

    /**
     * The race is resolved from the full superpower ID list and compared case-sensitively with
     * "Mutant". Any other race passes 0.0, which removes the 5% MULTIPLY_TOTAL modifier.
     */
    private static void applyMutantRacePassives(Player player) {
        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        boolean isMutant = "Mutant".equals(race);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                MUTANT_ATTACK_SPEED_MODIFIER_UUID,
                MUTANT_ATTACK_SPEED_MODIFIER_NAME,
                isMutant ? MUTANT_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * AGI movement scales with the same factor as DEX. For example, 30 AGI at scale 1.0 gives
     * 0.18, so the total is multiplied by 1.18.
     */
    private static void applyAgiMoveSpeedBonus(Player player) {
        int agi = PlayerProgressionManager.get(player).getStat(ProgressionStat.AGI);
        float scale = getNonHealthProgressionStatScale(player);
        double desiredMultiplier = Math.max(0.0D, agi * AGI_MOVE_SPEED_MULTIPLIER_PER_POINT * scale);

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                AGI_MOVE_SPEED_MODIFIER_UUID,
                AGI_MOVE_SPEED_MODIFIER_NAME,
                desiredMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Uses the ForgeMod.SWIM_SPEED attribute, at 0.007 per point, scaled.
     */
    private static void applyAgiSwimSpeedBonus(Player player) {
        int agi = PlayerProgressionManager.get(player).getStat(ProgressionStat.AGI);
        float scale = getNonHealthProgressionStatScale(player);
        double desiredMultiplier = Math.max(0.0D, agi * AGI_SWIM_SPEED_MULTIPLIER_PER_POINT * scale);

        updatePermanentModifier(player.m_21051_(ForgeMod.SWIM_SPEED.get()),
            AGI_SWIM_SPEED_MODIFIER_UUID,
            AGI_SWIM_SPEED_MODIFIER_NAME,
                desiredMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * The same multiplier goes on both flight and levitation speed, each under its own UUID, so
     * either can be missing without affecting the other.
     */
    private static void applyAgiFlightSpeedBonus(Player player) {
        int agi = PlayerProgressionManager.get(player).getStat(ProgressionStat.AGI);
        float scale = getNonHealthProgressionStatScale(player);
        double desiredMultiplier = Math.max(0.0D, agi * AGI_FLIGHT_SPEED_MULTIPLIER_PER_POINT * scale);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.FLIGHT_SPEED.get()),
                AGI_FLIGHT_SPEED_MODIFIER_UUID,
                AGI_FLIGHT_SPEED_MODIFIER_NAME,
                desiredMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.LEVITATION_SPEED.get()),
                AGI_LEVITATION_SPEED_MODIFIER_UUID,
                AGI_LEVITATION_SPEED_MODIFIER_NAME,
                desiredMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Alien adds 5% with MULTIPLY_TOTAL on Attributes.f_22276_ and 10% on both flight and
     * levitation speed. The clamp afterwards handles a player who stops being Alien.
     */
    private static void applyAlienRacePassives(Player player) {
        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        boolean isAlien = "Alien".equals(race);

        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                ALIEN_HEALTH_MODIFIER_UUID,
                ALIEN_HEALTH_MODIFIER_NAME,
                isAlien ? ALIEN_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.FLIGHT_SPEED.get()),
                ALIEN_FLIGHT_SPEED_MODIFIER_UUID,
                ALIEN_FLIGHT_SPEED_MODIFIER_NAME,
                isAlien ? ALIEN_FLIGHT_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.LEVITATION_SPEED.get()),
                ALIEN_LEVITATION_SPEED_MODIFIER_UUID,
                ALIEN_LEVITATION_SPEED_MODIFIER_NAME,
                isAlien ? ALIEN_FLIGHT_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Only the "Other" race gets the 5% movement multiplier. Its physical damage reduction is
     * handled separately in applyOtherPhysicalReduction.
     */
    private static void applyOtherRacePassives(Player player) {
        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        boolean isOther = "Other".equals(race);

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                OTHER_MOVE_SPEED_MODIFIER_UUID,
                OTHER_MOVE_SPEED_MODIFIER_NAME,
                isOther ? OTHER_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Thunderbird adds 8% with MULTIPLY_TOTAL on Attributes.f_22276_ and 0.12 flat on
     * Attributes.f_22278_. The m_21223_ clamp runs when the power is lost.
     */
    private static void applyThunderbirdPowerPassives(Player player) {
        boolean hasThunderbird = SuperpowerUtil.hasSuperpower(player, THUNDERBIRD_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                THUNDERBIRD_HEALTH_MODIFIER_UUID,
                THUNDERBIRD_HEALTH_MODIFIER_NAME,
                hasThunderbird ? THUNDERBIRD_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                THUNDERBIRD_KNOCKBACK_RESIST_MODIFIER_UUID,
            THUNDERBIRD_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasThunderbird ? THUNDERBIRD_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Warpath adds 10% attack speed with MULTIPLY_TOTAL and 0.12 flat on Attributes.f_22278_. No
     * health clamp is needed because it changes no health modifier.
     */
    private static void applyWarpathPowerPassives(Player player) {
        boolean hasWarpath = SuperpowerUtil.hasSuperpower(player, WARPATH_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                WARPATH_ATTACK_SPEED_MODIFIER_UUID,
                WARPATH_ATTACK_SPEED_MODIFIER_NAME,
                hasWarpath ? WARPATH_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                WARPATH_KNOCKBACK_RESIST_MODIFIER_UUID,
            WARPATH_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasWarpath ? WARPATH_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);
    }

    /**
     * Blob adds 14% on Attributes.f_22276_ and 1.00 flat on Attributes.f_22278_, and cuts
     * Attributes.f_22279_ by 25%. The clamp runs after all three modifiers.
     */
    private static void applyBlobPowerPassives(Player player) {
        boolean hasBlob = SuperpowerUtil.hasSuperpower(player, BLOB_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                BLOB_HEALTH_MODIFIER_UUID,
            BLOB_HEALTH_MODIFIER_NAME,
                hasBlob ? BLOB_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                BLOB_KNOCKBACK_RESIST_MODIFIER_UUID,
            BLOB_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasBlob ? BLOB_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                BLOB_MOVE_SPEED_MODIFIER_UUID,
                BLOB_MOVE_SPEED_MODIFIER_NAME,
                hasBlob ? BLOB_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Octopus gives 30% swim speed. The effect is re-added every tick with a 40-tick duration, so
     * it never runs out while the power is held, and it lapses within 40 ticks after the power is
     * lost.
     */
    private static void applyOctopusPowerPassives(Player player) {
        boolean hasOctopus = SuperpowerUtil.hasSuperpower(player, OCTOPUS_POWER_ID);
        updatePermanentModifier(player.m_21051_(ForgeMod.SWIM_SPEED.get()),
            OCTOPUS_SWIM_SPEED_MODIFIER_UUID,
                OCTOPUS_SWIM_SPEED_MODIFIER_NAME,
                hasOctopus ? OCTOPUS_SWIM_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (hasOctopus) {
            // MobEffectInstance arguments: amplifier 0, ambient true, visible false, showIcon
            // true.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19608_, 40, 0, true, false, true));
        }
    }

    /**
     * Ray stacks 15% swim speed and 10% attack speed, and refreshes the same 40-tick effect as
     * Octopus.
     */
    private static void applyRayPowerPassives(Player player) {
        boolean hasRay = SuperpowerUtil.hasSuperpower(player, RAY_POWER_ID);
        updatePermanentModifier(player.m_21051_(ForgeMod.SWIM_SPEED.get()),
            RAY_SWIM_SPEED_MODIFIER_UUID,
                RAY_SWIM_SPEED_MODIFIER_NAME,
                hasRay ? RAY_SWIM_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
            RAY_ATTACK_SPEED_MODIFIER_UUID,
                RAY_ATTACK_SPEED_MODIFIER_NAME,
                hasRay ? RAY_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (hasRay) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19608_, 40, 0, true, false, true));
        }
    }

    /**
     * The Lizard movement modifier follows isLizardStateActive rather than the bare power.
     * Regeneration then needs four gates in order: active state, at least 0.1 missing health, 100
     * game-time ticks since the last hurt stamp, and a multiple of 80 on f_19797_.
     */
    private static void applyLizardPowerPassives(Player player) {
        boolean lizardActive = isLizardStateActive(player);
        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                LIZARD_MOVE_SPEED_MODIFIER_UUID,
                LIZARD_MOVE_SPEED_MODIFIER_NAME,
                lizardActive ? LIZARD_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (!lizardActive) {
            return;
        }

        if (player.m_21233_() - player.m_21223_() < MIN_MISSING_HEALTH_FOR_REJUVENATION) {
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        long lastHurt = player.getPersistentData().m_128454_(LIZARD_LAST_HURT_TAG);
        // The stamp comes from markLizardLastHurtTick in onLivingHurt. For example, after a hit at
        // game time 5000, nothing heals before 5100.
        if (gameTime - lastHurt < LIZARD_REGEN_DELAY_TICKS) {
            return;
        }

        if ((player.f_19797_ % LIZARD_REGEN_INTERVAL_TICKS) != 0) {
            return;
        }

        player.m_5634_(LIZARD_REGEN_HEAL_AMOUNT);
    }

    /**
     * Metallo cuts Attributes.f_22279_ by 6% and adds 0.08 flat on Attributes.f_22278_.
     */
    private static void applyMetalloPowerPassives(Player player) {
        boolean hasMetallo = SuperpowerUtil.hasSuperpower(player, METALLO_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                METALLO_MOVE_SPEED_MODIFIER_UUID,
                METALLO_MOVE_SPEED_MODIFIER_NAME,
                hasMetallo ? METALLO_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                METALLO_KNOCKBACK_RESIST_MODIFIER_UUID,
            METALLO_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasMetallo ? METALLO_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);
    }

    /**
     * Werewolf checks only the stage tags, not the superpower. When m_46461_() is true, movement
     * drops 8%; otherwise it rises 12%. Attack speed gains 10% in both cases.
     */
    private static void applyWerewolfPowerPassives(Player player) {
        boolean hasWerewolf = hasWerewolfStageTag(player);
        double moveMultiplier = 0.0D;
        if (hasWerewolf) {
            moveMultiplier = player.m_9236_().m_46461_()
                    ? WEREWOLF_DAY_MOVE_SPEED_MULTIPLIER
                    : WEREWOLF_NIGHT_MOVE_SPEED_MULTIPLIER;
        }

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                WEREWOLF_MOVE_SPEED_MODIFIER_UUID,
                WEREWOLF_MOVE_SPEED_MODIFIER_NAME,
                moveMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                WEREWOLF_ATTACK_SPEED_MODIFIER_UUID,
                WEREWOLF_ATTACK_SPEED_MODIFIER_NAME,
                hasWerewolf ? WEREWOLF_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    private static void applyAtomSmasherPowerPassives(Player player) {
        boolean hasAtomSmasher = SuperpowerUtil.hasSuperpower(player, ATOM_SMASHER_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                ATOM_SMASHER_HEALTH_MODIFIER_UUID,
                ATOM_SMASHER_HEALTH_MODIFIER_NAME,
                hasAtomSmasher ? ATOM_SMASHER_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                ATOM_SMASHER_KNOCKBACK_RESIST_MODIFIER_UUID,
            ATOM_SMASHER_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasAtomSmasher ? ATOM_SMASHER_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                ATOM_SMASHER_ATTACK_SPEED_MODIFIER_UUID,
                ATOM_SMASHER_ATTACK_SPEED_MODIFIER_NAME,
                hasAtomSmasher ? ATOM_SMASHER_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Burstein cuts Attributes.f_22279_ by 6% and adds 0.12 flat on Attributes.f_22278_. It then
     * heals 1.0 every 160 ticks if at least 0.1 health is missing.
     */
    private static void applyBursteinPowerPassives(Player player) {
        boolean hasBurstein = SuperpowerUtil.hasSuperpower(player, BURSTEIN_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                BURSTEIN_MOVE_SPEED_MODIFIER_UUID,
                BURSTEIN_MOVE_SPEED_MODIFIER_NAME,
                hasBurstein ? BURSTEIN_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22278_),
                BURSTEIN_KNOCKBACK_RESIST_MODIFIER_UUID,
            BURSTEIN_KNOCKBACK_RESIST_MODIFIER_NAME,
                hasBurstein ? BURSTEIN_KNOCKBACK_RESISTANCE_BONUS : 0.0D,
                AttributeModifier.Operation.ADDITION);

        if (!hasBurstein) {
            return;
        }

        if ((player.f_19797_ % BURSTEIN_RECOVERY_INTERVAL_TICKS) != 0) {
            return;
        }

        if (player.m_21233_() - player.m_21223_() < MIN_MISSING_HEALTH_FOR_REJUVENATION) {
            return;
        }

        player.m_5634_(BURSTEIN_RECOVERY_HEAL_AMOUNT);
    }

    /**
     * The Pseudo-vampire movement modifier has three states. In direct daylight without the cape
     * it is −5%. When m_46461_() is false it is +5%. Otherwise it is 0, which covers sunlight with
     * the cape and shade while m_46461_() is true; 0 removes the modifier.
     */
    private static void applyPseudoVampirePowerPassives(Player player) {
        boolean hasPseudoVampire = SuperpowerUtil.hasSuperpower(player, PSEUDO_VAMPIRE_POWER_ID);
        double moveMultiplier = 0.0D;
        if (hasPseudoVampire) {
            if (isInDirectDaylight(player) && !hasUvCapeProtection(player)) {
                moveMultiplier = PSEUDO_VAMPIRE_DAY_MOVE_SPEED_MULTIPLIER;
            } else if (!player.m_9236_().m_46461_()) {
                moveMultiplier = PSEUDO_VAMPIRE_NIGHT_MOVE_SPEED_MULTIPLIER;
            }
        }

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                PSEUDO_VAMPIRE_MOVE_SPEED_MODIFIER_UUID,
                PSEUDO_VAMPIRE_MOVE_SPEED_MODIFIER_NAME,
                moveMultiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Atom power adds 4% to both attack speed and Attributes.f_22279_, with no dependence on the
     * energy score.
     */
    private static void applyAtomPowerPassives(Player player) {
        boolean hasAtomPower = SuperpowerUtil.hasSuperpower(player, ATOM_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                ATOM_POWER_ATTACK_SPEED_MODIFIER_UUID,
                ATOM_POWER_ATTACK_SPEED_MODIFIER_NAME,
                hasAtomPower ? ATOM_POWER_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22279_),
                ATOM_POWER_MOVE_SPEED_MODIFIER_UUID,
                ATOM_POWER_MOVE_SPEED_MODIFIER_NAME,
                hasAtomPower ? ATOM_POWER_MOVE_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * The clamp runs before the heal check, so a player whose maximum just dropped is trimmed
     * first. Healing then needs the level-based interval on f_19797_ and health strictly below
     * m_21233_.
     */
    private static void applyImmortalityPowerPassives(Player player) {
        boolean hasImmortality = SuperpowerUtil.hasSuperpower(player, IMMORTALITY_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                IMMORTALITY_HEALTH_MODIFIER_UUID,
                IMMORTALITY_HEALTH_MODIFIER_NAME,
                hasImmortality ? IMMORTALITY_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }

        if (!hasImmortality) {
            return;
        }

        // Example: at level 39 the power heals 2.0 when f_19797_ is a multiple of 80. At level 40
        // it heals 4.0 when f_19797_ is a multiple of 40.
        int progressionLevel = PlayerProgressionManager.get(player).getLevel();
        boolean healingLevel2 = progressionLevel >= IMMORTALITY_HEAL_LEVEL_2_UNLOCK_LEVEL;
        int interval = healingLevel2 ? IMMORTALITY_HEAL_INTERVAL_TICKS_LEVEL_2 : IMMORTALITY_HEAL_INTERVAL_TICKS;
        float healAmount = healingLevel2 ? IMMORTALITY_HEAL_AMOUNT_LEVEL_2 : IMMORTALITY_HEAL_AMOUNT_LEVEL_1;

        if ((player.f_19797_ % interval) != 0) {
            return;
        }

        if (player.m_21223_() >= player.m_21233_()) {
            return;
        }

        player.m_5634_(healAmount);
    }

    /**
     * Immortal Evo adds 14% on Attributes.f_22276_ and lowers attack speed by 4%. It heals by the
     * same level rule as Immortality, but with 1.0 and 2.0.
     */
    private static void applyImmortalEvoPowerPassives(Player player) {
        boolean hasImmortalEvo = SuperpowerUtil.hasSuperpower(player, IMMORTAL_EVO_POWER_ID);
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
                IMMORTAL_EVO_HEALTH_MODIFIER_UUID,
                IMMORTAL_EVO_HEALTH_MODIFIER_NAME,
                hasImmortalEvo ? IMMORTAL_EVO_HEALTH_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
                IMMORTAL_EVO_ATTACK_SPEED_MODIFIER_UUID,
                IMMORTAL_EVO_ATTACK_SPEED_MODIFIER_NAME,
                hasImmortalEvo ? IMMORTAL_EVO_ATTACK_SPEED_MULTIPLIER : 0.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (!hasImmortalEvo) {
            return;
        }

        int progressionLevel = PlayerProgressionManager.get(player).getLevel();
        boolean healingLevel2 = progressionLevel >= IMMORTAL_EVO_HEAL_LEVEL_2_UNLOCK_LEVEL;
        int interval = healingLevel2 ? IMMORTAL_EVO_HEAL_INTERVAL_TICKS_LEVEL_2 : IMMORTAL_EVO_HEAL_INTERVAL_TICKS;
        float healAmount = healingLevel2 ? IMMORTAL_EVO_HEAL_AMOUNT_LEVEL_2 : IMMORTAL_EVO_HEAL_AMOUNT_LEVEL_1;

        if ((player.f_19797_ % interval) != 0) {
            return;
        }

        if (player.m_21223_() >= player.m_21233_()) {
            return;
        }

        player.m_5634_(healAmount);
    }

    /**
     * The lead-cured objective is synced first, and is written as 0 when the power is absent.
     * Daxamite modifiers then follow the banded solar ratio, which is read once before this tick's
     * solar economy runs. Rejuvenation pays 1200 solar for 1.0 health every 40 ticks, but only
     * when the ratio is positive and health is below maximum.
     */
    private static void applyDaxamitePowerPassives(Player player) {
        boolean hasDaxamite = SuperpowerUtil.hasSuperpower(player, DAXAMITE_POWER_ID);
        syncDaxamiteLeadCuredState(player, hasDaxamite);
        // Without the power, the ratio is forced to 0 and all four modifiers are passed 0.0 and
        // removed. The negative low-band values apply only while the power is held.
        float solarRatio = hasDaxamite ? getDaxamiteSolarRatio(player) : 0.0F;
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
            DAXAMITE_HEALTH_MODIFIER_UUID,
            DAXAMITE_HEALTH_MODIFIER_NAME,
            hasDaxamite ? getDaxamiteHealthMultiplier(solarRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
            DAXAMITE_ATTACK_SPEED_MODIFIER_UUID,
            DAXAMITE_ATTACK_SPEED_MODIFIER_NAME,
            hasDaxamite ? getDaxamiteAttackSpeedMultiplier(solarRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.FLIGHT_SPEED.get()),
            DAXAMITE_FLIGHT_SPEED_MODIFIER_UUID,
            DAXAMITE_FLIGHT_SPEED_MODIFIER_NAME,
            hasDaxamite ? getDaxamiteFlightSpeedMultiplier(solarRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.LEVITATION_SPEED.get()),
            DAXAMITE_LEVITATION_SPEED_MODIFIER_UUID,
            DAXAMITE_LEVITATION_SPEED_MODIFIER_NAME,
            hasDaxamite ? getDaxamiteFlightSpeedMultiplier(solarRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (!hasDaxamite) {
            return;
        }

        if (solarRatio <= 0.0F) {
            return;
        }

        if ((player.f_19797_ % DAXAMITE_SOLAR_REJUVENATION_INTERVAL_TICKS) != 0) {
            return;
        }

        if (player.m_21223_() >= player.m_21233_()) {
            return;
        }

        // The balance is checked before draining, so the heal happens only when the full 1200 can
        // be paid. drainDaxamiteSolar on its own would take whatever is left and stop at 0.
        if (!hasAtLeastDaxamiteSolar(player, DAXAMITE_SOLAR_REJUVENATION_COST)) {
            return;
        }

        drainDaxamiteSolar(player, DAXAMITE_SOLAR_REJUVENATION_COST);
        player.m_5634_(DAXAMITE_SOLAR_REJUVENATION_HEAL_AMOUNT);
    }

    /**
     * Strontian health and attack speed scale linearly with the confidence ratio: at ratio 0.5
     * they are 0.09 and 0.07. Flight and levitation use the banded curve from
     * getStrontianFlightSpeedMultiplier.
     */
    private static void applyStrontianPowerPassives(Player player) {
        boolean hasStrontian = SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID);
        float confidenceRatio = hasStrontian ? getStrontianConfidenceRatio(player) : 0.0F;
        updatePermanentModifier(player.m_21051_(Attributes.f_22276_),
            STRONTIAN_HEALTH_MODIFIER_UUID,
            STRONTIAN_HEALTH_MODIFIER_NAME,
            hasStrontian ? getStrontianHealthMultiplier(confidenceRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(Attributes.f_22283_),
            STRONTIAN_ATTACK_SPEED_MODIFIER_UUID,
            STRONTIAN_ATTACK_SPEED_MODIFIER_NAME,
            hasStrontian ? getStrontianAttackSpeedMultiplier(confidenceRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.FLIGHT_SPEED.get()),
            STRONTIAN_FLIGHT_SPEED_MODIFIER_UUID,
            STRONTIAN_FLIGHT_SPEED_MODIFIER_NAME,
            hasStrontian ? getStrontianFlightSpeedMultiplier(confidenceRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        updatePermanentModifier(player.m_21051_(PalladiumAttributes.LEVITATION_SPEED.get()),
            STRONTIAN_LEVITATION_SPEED_MODIFIER_UUID,
            STRONTIAN_LEVITATION_SPEED_MODIFIER_NAME,
            hasStrontian ? getStrontianFlightSpeedMultiplier(confidenceRatio) : 0.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (!hasStrontian) {
            return;
        }

        if ((player.f_19797_ % STRONTIAN_REJUVENATION_INTERVAL_TICKS) != 0) {
            return;
        }

        // While the burnout effect is present, the rejuvenation heal is skipped. Confidence
        // regeneration in tickStrontianConfidenceEconomy does not check this effect.
        if (hasBurnoutEffect(player)) {
            return;
        }

        if (player.m_21233_() - player.m_21223_() < STRONTIAN_MIN_MISSING_HEALTH_FOR_REJUVENATION) {
            return;
        }

        if (!hasAtLeastStrontianConfidence(player, STRONTIAN_REJUVENATION_CONFIDENCE_COST)) {
            return;
        }

        // The grace stamp is written before the heal. At game time 1000 it stores 1003, and
        // applyStrontianConfidenceLossOnDamage skips any damage whose game time is at or before
        // 1003.
        player.getPersistentData().m_128356_(
                STRONTIAN_REJUVENATION_GRACE_UNTIL_TAG,
                player.m_9236_().m_46467_() + STRONTIAN_REJUVENATION_DAMAGE_GRACE_TICKS);
        drainStrontianConfidence(player, STRONTIAN_REJUVENATION_CONFIDENCE_COST);
        player.m_5634_(STRONTIAN_REJUVENATION_HEAL_AMOUNT);
    }

    /**
     * For example, 10 STR at scale 1.0 adds 1.5 damage, and at scale 0.5 adds 0.75. A zero scale
     * or stat adds nothing.
     */
    private static void applyStrMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        // Apply only to direct player melee attacks
        if (source.m_7640_() != player) {
            return;
        }

        // A player hurting themselves gets no bonus.
        if (event.getEntity() == player) {
            return;
        }

        int str = PlayerProgressionManager.get(player).getStat(ProgressionStat.STR);
        if (str <= 0) {
            return;
        }

        float scale = getNonHealthProgressionStatScale(player);
        if (scale <= 0.0F) {
            return;
        }

        float bonus = str * STR_MELEE_DAMAGE_PER_POINT * scale;
        event.setAmount(event.getAmount() + bonus);
    }

    private static void applyMutantMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        // The race check matches the one in applyMutantRacePassives, so the 5% melee bonus and the
        // 5% attack-speed modifier always apply together.
        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        if (!"Mutant".equals(race)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + MUTANT_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyThunderbirdMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, THUNDERBIRD_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + THUNDERBIRD_MELEE_DAMAGE_MULTIPLIER));
    }

    /**
     * The melee bonus scales with solar: at ratio 0.5 without the cured tag, a 10.0 hit becomes
     * 16.0. The per-hit solar drain runs even when the bonus is zero, and stops at 0.
     */
    private static void applyDaxamiteMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, DAXAMITE_POWER_ID)) {
            return;
        }

        // With no solar objective the ratio is 0. There is then no bonus, and the drain also
        // returns, because drainDaxamiteSolar finds no objective.
        float solarRatio = getDaxamiteSolarRatio(player);
        float baseMultiplier = hasDaxamiteLeadCured(player)
            ? DAXAMITE_MELEE_DAMAGE_MULTIPLIER_LEAD_CURED
            : DAXAMITE_MELEE_DAMAGE_MULTIPLIER;
        float scaledBonus = baseMultiplier * solarRatio;
        if (scaledBonus > 0.0F) {
            event.setAmount(event.getAmount() * (1.0F + scaledBonus));
        }

        int hitDrain = Mth.m_14167_(Mth.m_14179_(
            solarRatio,
            DAXAMITE_SOLAR_DRAIN_MELEE_HIT_MIN,
            DAXAMITE_SOLAR_DRAIN_MELEE_HIT_MAX));
        drainDaxamiteSolar(player, hitDrain);
    }

    /**
     * Reduction scales with solar: at ratio 1.0, physical damage falls 35% (10.0 becomes 6.5); at
     * ratio 0 nothing changes.
     */
    private static void applyDaxamitePhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, DAXAMITE_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        float solarRatio = getDaxamiteSolarRatio(player);
        float scaledReduction = DAXAMITE_PHYSICAL_REDUCTION * solarRatio;
        if (scaledReduction <= 0.0F) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - scaledReduction)));
    }

    /**
     * A ratio of 0.2 or below takes the penalty branch and returns, so a low-confidence hit is cut
     * to 0.8×. Above 0.2, the bonus is 1.3 × ratio: at ratio 0.5 a 10.0 hit becomes 16.5, and at
     * 1.0 it becomes 23.0.
     */
    private static void applyStrontianMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return;
        }

        float confidenceRatio = getStrontianConfidenceRatio(player);
        if (confidenceRatio <= STRONTIAN_CONFIDENCE_LOW_BAND) {
            event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - STRONTIAN_LOW_CONFIDENCE_MELEE_PENALTY)));
            return;
        }

        float scaledBonus = STRONTIAN_MELEE_DAMAGE_MULTIPLIER * confidenceRatio;
        if (scaledBonus > 0.0F) {
            event.setAmount(event.getAmount() * (1.0F + scaledBonus));
        }
    }

    /**
     * Physical damage taken is cut by 0.4 × confidence ratio, so at ratio 0.5 a 10.0 hit becomes
     * 8.0.
     */
    private static void applyStrontianPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        float confidenceRatio = getStrontianConfidenceRatio(player);
        float scaledReduction = STRONTIAN_PHYSICAL_REDUCTION * confidenceRatio;
        if (scaledReduction <= 0.0F) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - scaledReduction)));
    }

    /**
     * Non-physical damage taken rises 15% only at a ratio of 0.2 or below. When the confidence
     * property is unavailable, the ratio reads as 0 and so counts as low.
     */
    private static void applyStrontianLowConfidenceNonPhysicalWeakness(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return;
        }

        if (!isNonPhysicalDamage(event.getSource())) {
            return;
        }

        if (getStrontianConfidenceRatio(player) > STRONTIAN_CONFIDENCE_LOW_BAND) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + STRONTIAN_LOW_CONFIDENCE_NON_PHYSICAL_WEAKNESS)));
    }

    /**
     * The gates run in order: Strontian power, grace window, property present, damage at least
     * 0.5. Only then is the last-hurt stamp written and confidence reduced, with the result
     * floored at 0.
     */
    private static void applyStrontianConfidenceLossOnDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return;
        }

        long graceUntil = player.getPersistentData().m_128454_(STRONTIAN_REJUVENATION_GRACE_UNTIL_TAG);
        if (player.m_9236_().m_46467_() <= graceUntil) {
            return;
        }

        int current = getPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY);
        if (current < 0) {
            return;
        }

        // Amounts below 0.5 return before the stamp, so chip damage neither costs confidence nor
        // delays regeneration.
        float damageTaken = Math.max(0.0F, event.getAmount());
        if (damageTaken < STRONTIAN_MIN_DAMAGE_FOR_CONFIDENCE_LOSS) {
            return;
        }

        player.getPersistentData().m_128356_(STRONTIAN_LAST_HURT_TAG, player.m_9236_().m_46467_());

        // Example: a 10.0 hit gives Mth.m_14167_(2200.0) as the loss, plus 5000 because 10.0 is at
        // least the 8.0 heavy-hit threshold.
        int loss = Mth.m_14167_(damageTaken * STRONTIAN_CONFIDENCE_LOSS_PER_DAMAGE);
        if (damageTaken >= STRONTIAN_CONFIDENCE_HEAVY_HIT_THRESHOLD) {
            loss += STRONTIAN_CONFIDENCE_HEAVY_HIT_BONUS_LOSS;
        }

        setPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY, Math.max(0, current - loss));
    }

    /**
     * Warpath multiplies melee damage by 1.16 and removes 4% of physical damage taken.
     */
    private static void applyWarpathMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, WARPATH_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + WARPATH_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyWarpathPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, WARPATH_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - WARPATH_PHYSICAL_REDUCTION)));
    }

    /**
     * For example, 40 DEX at scale 1.0 gives a reduction of 0.2, so a 10.0 hit becomes 8.0. A
     * Strontian at ratio 0.5 gets only 0.1 from the same 40 DEX.
     */
    private static void applyDexPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        int dex = PlayerProgressionManager.get(player).getStat(ProgressionStat.DEX);
        if (dex <= 0) {
            return;
        }

        float scale = getNonHealthProgressionStatScale(player);
        if (scale <= 0.0F) {
            return;
        }

        float reduction = Math.min(DEX_PHYSICAL_REDUCTION_CAP, dex * DEX_PHYSICAL_REDUCTION_PER_POINT * scale);
        if (reduction <= 0.0F) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - reduction)));
    }

    /**
     * Unlike the melee helpers, this only requires the causing entity to be a Player. The damage
     * need not come directly from the player and may target the player. For example, 20 WIL at
     * scale 1.0 multiplies non-physical damage by 1.1.
     */
    private static void applyWillNonPhysicalDamageBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (!isNonPhysicalDamage(source)) {
            return;
        }

        int wil = PlayerProgressionManager.get(player).getStat(ProgressionStat.WIL);
        if (wil <= 0) {
            return;
        }

        float scale = getNonHealthProgressionStatScale(player);
        if (scale <= 0.0F) {
            return;
        }

        float multiplier = 1.0F + (wil * WIL_NON_PHYSICAL_DAMAGE_PER_POINT * scale);
        event.setAmount(Math.max(0.0F, event.getAmount() * multiplier));
    }

    /**
     * The reduction is capped at 40%. For example, 20 WIL at scale 1.0 turns 10.0 non-physical
     * damage into 9.0.
     */
    private static void applyWillNonPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isNonPhysicalDamage(source)) {
            return;
        }

        int wil = PlayerProgressionManager.get(player).getStat(ProgressionStat.WIL);
        if (wil <= 0) {
            return;
        }

        float scale = getNonHealthProgressionStatScale(player);
        if (scale <= 0.0F) {
            return;
        }

        float reduction = Math.min(WIL_NON_PHYSICAL_REDUCTION_CAP, wil * WIL_NON_PHYSICAL_REDUCTION_PER_POINT * scale);
        if (reduction <= 0.0F) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - reduction)));
    }

    /**
     * The race is resolved again on each hit, so it follows changes to the superpower list
     * immediately.
     */
    private static void applyOtherPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        if (!"Other".equals(race)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - OTHER_PHYSICAL_REDUCTION)));
    }

    /**
     * Blob removes 14% of physical damage taken, with no other condition.
     */
    private static void applyBlobPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, BLOB_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - BLOB_PHYSICAL_REDUCTION)));
    }

    /**
     * Applies only while player.m_20072_() is true. It then removes 10% of physical damage taken.
     */
    private static void applyOctopusWaterPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, OCTOPUS_POWER_ID)) {
            return;
        }

        if (!player.m_20072_()) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - OCTOPUS_WATER_PHYSICAL_REDUCTION)));
    }

    /**
     * The Ray melee bonus of 8% needs m_20072_() on the attacking player, like the Ray damage
     * reduction on the defender.
     */
    private static void applyRayMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, RAY_POWER_ID)) {
            return;
        }

        if (!player.m_20072_()) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + RAY_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyRayWaterPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, RAY_POWER_ID)) {
            return;
        }

        if (!player.m_20072_()) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - RAY_WATER_PHYSICAL_REDUCTION)));
    }

    /**
     * Uses isLizardStateActive rather than the bare power, so a Lizard without the control tag,
     * monster tag or effect gets no bonus.
     */
    private static void applyLizardMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!isLizardStateActive(player)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + LIZARD_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyLizardPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!isLizardStateActive(player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - LIZARD_PHYSICAL_REDUCTION)));
    }

    /**
     * The weakness applies to damage carrying either the f_268745_ or the f_268419_ tag, whether
     * or not it counts as physical.
     */
    private static void applyLizardFireAndFreezeWeakness(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!isLizardStateActive(player)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!source.m_269533_(DamageTypeTags.f_268745_) && !source.m_269533_(DamageTypeTags.f_268419_)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + LIZARD_FIRE_FREEZE_WEAKNESS)));
    }

    /**
     * Metallo multiplies melee damage by 1.05 and removes 8% of physical damage taken.
     */
    private static void applyMetalloMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, METALLO_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + METALLO_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyMetalloPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, METALLO_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - METALLO_PHYSICAL_REDUCTION)));
    }

    /**
     * Example: a 10.0 hit becomes 12.2 when m_46461_() is false (0.14 + 0.08), and 10.4 when it is
     * true (0.14 − 0.10).
     */
    private static void applyWerewolfMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!hasWerewolfStageTag(player)) {
            return;
        }

        // Day/night toggles around the base werewolf bonus.
        float totalBonus = WEREWOLF_MELEE_DAMAGE_MULTIPLIER;
        if (!player.m_9236_().m_46461_()) {
            totalBonus += WEREWOLF_NIGHT_MELEE_BONUS_MULTIPLIER;
        } else {
            totalBonus -= WEREWOLF_DAY_MELEE_DAMAGE_PENALTY;
        }

        event.setAmount(event.getAmount() * (1.0F + totalBonus));
    }

    /**
     * Any one of the three stage tags is enough. There is no superpower check.
     */
    private static boolean hasWerewolfStageTag(Player player) {
        return player.m_19880_().contains(WEREWOLF_STAGE_0_TAG)
                || player.m_19880_().contains(WEREWOLF_STAGE_1_TAG)
            || player.m_19880_().contains(WEREWOLF_STAGE_2_TAG);
    }

    /**
     * Atom Smasher multiplies melee damage by 1.08.
     */
    private static void applyAtomSmasherMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, ATOM_SMASHER_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + ATOM_SMASHER_MELEE_DAMAGE_MULTIPLIER));
    }

    /**
     * Burstein multiplies melee damage by 1.05, removes 10% of physical damage taken and adds 8%
     * to non-physical damage taken.
     */
    private static void applyBursteinMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, BURSTEIN_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + BURSTEIN_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyBursteinPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, BURSTEIN_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - BURSTEIN_PHYSICAL_REDUCTION)));
    }

    private static void applyBursteinNonPhysicalWeakness(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, BURSTEIN_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isNonPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + BURSTEIN_NON_PHYSICAL_WEAKNESS)));
    }

    /**
     * The multiplier is 1.06 plus up to 0.08 from blood, then ×0.8 in unprotected daylight. With
     * 2500 blood in sunlight, a 10.0 hit becomes 10 × 1.10 × 0.8 = 8.8, and the attacker heals
     * min(1.0, 0.88) = 0.88.
     */
    private static void applyPseudoVampireMeleeEffects(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, PSEUDO_VAMPIRE_POWER_ID)) {
            return;
        }

        float damageMultiplier = 1.0F + PSEUDO_VAMPIRE_MELEE_DAMAGE_MULTIPLIER;
        float bloodRatio = getPseudoVampireBloodRatio(player);
        damageMultiplier += bloodRatio * PSEUDO_VAMPIRE_BLOOD_DAMAGE_BONUS_MAX;
        if (isInDirectDaylight(player) && !hasUvCapeProtection(player)) {
            damageMultiplier *= (1.0F - PSEUDO_VAMPIRE_DAYLIGHT_DAMAGE_PENALTY);
        }

        float boostedDamage = event.getAmount() * damageMultiplier;
        event.setAmount(boostedDamage);

        float healAmount = Math.min(PSEUDO_VAMPIRE_LIFESTEAL_MAX_HEALTH,
                boostedDamage * PSEUDO_VAMPIRE_LIFESTEAL_RATIO);
        // Healing happens only below m_21233_, and never more than 1.0 per hit.
        if (healAmount > 0.0F && player.m_21223_() < player.m_21233_()) {
            player.m_5634_(healAmount);
        }
    }

    /**
     * With 5000 blood, physical damage taken drops 8%; with 0 blood there is no change.
     */
    private static void applyPseudoVampireBloodPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, PSEUDO_VAMPIRE_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        float bloodRatio = getPseudoVampireBloodRatio(player);
        float reduction = bloodRatio * PSEUDO_VAMPIRE_BLOOD_PHYSICAL_REDUCTION_MAX;
        if (reduction <= 0.0F) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - reduction)));
    }

    /**
     * A property value of 0 or more is used and the scoreboard is never consulted. The fallback
     * objective is read only when the property lookup returns −1.
     */
    private static float getPseudoVampireBloodRatio(Player player) {
        int fromProperty = getPalladiumIntegerProperty(player, PSEUDO_VAMPIRE_BLOOD_PROPERTY);
        if (fromProperty >= 0) {
            int clamped = Mth.m_14045_(fromProperty, 0, PSEUDO_VAMPIRE_BLOOD_MAX);
            return clamped / (float) PSEUDO_VAMPIRE_BLOOD_MAX;
        }

        if (player.m_9236_().f_46443_) {
            return 0.0F;
        }

        if (player.m_20194_() == null) {
            return 0.0F;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(PSEUDO_VAMPIRE_BLOOD_OBJECTIVE);
        if (objective == null) {
            return 0.0F;
        }

        // Example: a score of 6000 clamps to 5000 for ratio 1.0, and −20 clamps to 0 for ratio
        // 0.0.
        int score = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int clamped = Mth.m_14045_(score, 0, PSEUDO_VAMPIRE_BLOOD_MAX);
        return clamped / (float) PSEUDO_VAMPIRE_BLOOD_MAX;
    }

    /**
     * Returns −1 when there is no handler, no property by that name, or a non-numeric value.
     * Callers treat any negative result as unavailable, so a stored negative number is handled the
     * same way.
     */
    private static int getPalladiumIntegerProperty(Player player, String propertyName) {
        Optional<EntityPropertyHandler> optionalHandler = EntityPropertyHandler.getHandler(player);
        if (optionalHandler.isEmpty()) {
            return -1;
        }

        EntityPropertyHandler handler = optionalHandler.get();
        PalladiumProperty<?> property = handler.getPropertyByName(propertyName);
        if (property == null) {
            return -1;
        }

        Object value = handler.get(property);
        if (value instanceof Number number) {
            return number.intValue();
        }

        return -1;
    }

    /**
     * The value is written by calling, through reflection, each public two-argument method named
     * "set" on the handler with (property, value). The first call that does not throw wins.
     * Argument mismatches and reflective failures are swallowed and the next candidate is tried;
     * if none succeeds it returns false.
     */
    private static boolean setPalladiumIntegerProperty(Player player, String propertyName, int value) {
        Optional<EntityPropertyHandler> optionalHandler = EntityPropertyHandler.getHandler(player);
        if (optionalHandler.isEmpty()) {
            return false;
        }

        EntityPropertyHandler handler = optionalHandler.get();
        PalladiumProperty<?> property = handler.getPropertyByName(propertyName);
        if (property == null) {
            return false;
        }

        // Negative inputs are written as 0, so confidence never drops below 0 through this path.
        int clamped = Math.max(0, value);
        for (Method method : handler.getClass().getMethods()) {
            if (!"set".equals(method.getName()) || method.getParameterCount() != 2) {
                continue;
            }

            try {
                method.invoke(handler, property, clamped);
                return true;
            } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            }
        }

        return false;
    }

    /**
     * In unprotected direct daylight, all damage taken rises 10%. With the cape, it returns before
     * the daylight test.
     */
    private static void applyPseudoVampireDaylightResistanceDebuff(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, PSEUDO_VAMPIRE_POWER_ID)) {
            return;
        }

        if (hasUvCapeProtection(player)) {
            return;
        }

        if (!isInDirectDaylight(player)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + PSEUDO_VAMPIRE_DAYLIGHT_RESISTANCE_PENALTY)));
    }

    /**
     * Fire weakness is gated on the f_268745_ tag only. The cape cancels it regardless of
     * daylight.
     */
    private static void applyPseudoVampireFireWeakness(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, PSEUDO_VAMPIRE_POWER_ID)) {
            return;
        }

        if (hasUvCapeProtection(player)) {
            return;
        }

        if (!event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + PSEUDO_VAMPIRE_FIRE_WEAKNESS)));
    }

    /**
     * Three conditions must all hold: m_46461_() is true, m_45527_ is true at the eye block, and
     * m_20071_() is false.
     */
    private static boolean isInDirectDaylight(Player player) {
        if (!player.m_9236_().m_46461_()) {
            return false;
        }

        // The block position is built from m_20185_, m_20188_ and m_20189_, so the check is made
        // at eye height rather than at the feet.
        BlockPos eyePos = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (!player.m_9236_().m_45527_(eyePos)) {
            return false;
        }

        return !player.m_20071_();
    }

    /**
     * Protection counts only when Curios reports the cape item in a curio slot.
     */
    private static boolean hasUvCapeProtection(Player player) {
        Item uvCape = BuiltInRegistries.f_257033_.m_7745_(UV_CAPE_ITEM_ID);
        if (uvCape == null) {
            return false;
        }

        return CuriosApi.getCuriosHelper().findEquippedCurio(uvCape, player).isPresent();
    }

    /**
     * The red sun effect blocks the Daxamite daylight solar gain in tickDaxamiteSolarEconomy.
     */
    private static boolean hasRedSunEffect(Player player) {
        return BuiltInRegistries.f_256974_.m_6612_(RED_SUN_EFFECT_ID)
            .map(player::m_21023_)
            .orElse(false);
    }

    /**
     * The burnout effect blocks the Strontian rejuvenation heal only.
     */
    private static boolean hasBurnoutEffect(Player player) {
        return BuiltInRegistries.f_256974_.m_6612_(BURNOUT_EFFECT_ID)
            .map(player::m_21023_)
            .orElse(false);
    }

    private static void markLizardLastHurtTick(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!isLizardStateActive(player)) {
            return;
        }

        player.getPersistentData().m_128356_(LIZARD_LAST_HURT_TAG, player.m_9236_().m_46467_());
    }

    /**
     * The lizard power is required first. After that, either of the two tags is enough, and only
     * if neither is present is the lizard effect looked up.
     */
    private static boolean isLizardStateActive(Player player) {
        if (!SuperpowerUtil.hasSuperpower(player, LIZARD_POWER_ID)) {
            return false;
        }

        if (player.m_19880_().contains(LIZARD_CONTROL_TAG) || player.m_19880_().contains(LIZARD_MONSTER_TAG)) {
            return true;
        }

        return BuiltInRegistries.f_256974_.m_6612_(LIZARD_EFFECT_ID)
            .map(player::m_21023_)
            .orElse(false);
    }

    /**
     * Returns true on the first tag that matches, ignoring case.
     */
    private static boolean hasDaxamiteLeadCured(Player player) {
        for (String tag : player.m_19880_()) {
            if (DAXAMITE_LEAD_CURED_TAG.equalsIgnoreCase(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates the objective on first use, with criteria f_83588_ and integer rendering. It then
     * rewrites the player's score every tick: 1 only when the power and the cured tag are both
     * present, otherwise 0.
     */
    private static void syncDaxamiteLeadCuredState(Player player, boolean hasDaxamite) {
        if (player.m_20194_() == null) {
            return;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_LEAD_CURED_OBJECTIVE);
        if (objective == null) {
            objective = scoreboard.m_83436_(
                    DAXAMITE_LEAD_CURED_OBJECTIVE,
                    ObjectiveCriteria.f_83588_,
                    Component.m_237113_("Daxamite Lead Cured"),
                    ObjectiveCriteria.RenderType.INTEGER);
        }

        int value = hasDaxamite && hasDaxamiteLeadCured(player) ? 1 : 0;
        scoreboard.m_83471_(player.m_6302_(), objective).m_83402_(value);
    }

    /**
     * True whenever the scale is positive. For example, a Daxamite with an empty solar score gets
     * false.
     */
    public static boolean shouldApplyNonHealthProgressionStats(Player player) {
        return getNonHealthProgressionStatScale(player) > 0.0F;
    }

    /**
     * The order decides the scale: an inactive Lizard gives 0. Daxamite comes next, so a player
     * with both Daxamite and Strontian uses the solar ratio. A Strontian alone uses confidence.
     * Everyone else, including a null-safe default, gets 1.0.
     */
    private static float getNonHealthProgressionStatScale(Player player) {
        if (player == null) {
            return 0.0F;
        }

        if (SuperpowerUtil.hasSuperpower(player, LIZARD_POWER_ID) && !isLizardStateActive(player)) {
            return 0.0F;
        }

        if (SuperpowerUtil.hasSuperpower(player, DAXAMITE_POWER_ID)) {
            return getDaxamiteSolarRatio(player);
        }

        if (SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return getStrontianConfidenceRatio(player);
        }

        return 1.0F;
    }

    /**
     * The bonus is 0.08 × energy ratio, so 500 energy multiplies a hit by 1.04. Each direct hit
     * also drains energy, even when the bonus is 0.
     */
    private static void applyAtomPowerMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, ATOM_POWER_ID)) {
            return;
        }

        float energyRatio = getAtomPowerEnergyRatio(player);
        float scaledBonus = ATOM_POWER_MELEE_DAMAGE_FROM_ENERGY_MAX * energyRatio;
        if (scaledBonus > 0.0F) {
            event.setAmount(event.getAmount() * (1.0F + scaledBonus));
        }

        int hitDrain = Mth.m_14167_(Mth.m_14179_(
                energyRatio,
                ATOM_POWER_ENERGY_LOSS_PER_DIRECT_HIT_MIN,
                ATOM_POWER_ENERGY_LOSS_PER_DIRECT_HIT_MAX));
        drainAtomPowerEnergy(player, hitDrain);
    }

    /**
     * Physical damage taken rises 6% whatever the energy level.
     */
    private static void applyAtomPowerPhysicalReductionPenalty(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, ATOM_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F + ATOM_POWER_PHYSICAL_REDUCTION_PENALTY)));
    }

    /**
     * Immortality multiplies melee damage by 0.94, so a 10.0 hit becomes 9.4.
     */
    private static void applyImmortalityMeleePenalty(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, IMMORTALITY_POWER_ID)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - IMMORTALITY_MELEE_DAMAGE_PENALTY)));
    }

    /**
     * Immortal Evo multiplies melee damage by 1.14 and removes 10% of physical damage taken.
     */
    private static void applyImmortalEvoMeleeBonus(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player player)) {
            return;
        }

        if (source.m_7640_() != player) {
            return;
        }

        if (event.getEntity() == player) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, IMMORTAL_EVO_POWER_ID)) {
            return;
        }

        event.setAmount(event.getAmount() * (1.0F + IMMORTAL_EVO_MELEE_DAMAGE_MULTIPLIER));
    }

    private static void applyImmortalEvoPhysicalReduction(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, IMMORTAL_EVO_POWER_ID)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        event.setAmount(Math.max(0.0F, event.getAmount() * (1.0F - IMMORTAL_EVO_PHYSICAL_REDUCTION)));
    }

    /**
     * The ratio is 0 when f_46443_ is set, when m_20194_() is null, or when the objective is
     * missing. Otherwise it is the score clamped to 0..1000 divided by 1000, so 250 gives 0.25.
     */
    private static float getAtomPowerEnergyRatio(Player player) {
        if (player.m_9236_().f_46443_) {
            return 0.0F;
        }

        if (player.m_20194_() == null) {
            return 0.0F;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(ATOM_POWER_ENERGY_OBJECTIVE);
        if (objective == null) {
            return 0.0F;
        }

        int score = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int clamped = Mth.m_14045_(score, 0, ATOM_POWER_ENERGY_MAX);
        return clamped / (float) ATOM_POWER_ENERGY_MAX;
    }

    /**
     * Same pattern as the Atom energy ratio, with an 800000 cap: a score of 400000 gives 0.5.
     */
    private static float getDaxamiteSolarRatio(Player player) {
        if (player.m_9236_().f_46443_) {
            return 0.0F;
        }

        if (player.m_20194_() == null) {
            return 0.0F;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_SOLAR_OBJECTIVE);
        if (objective == null) {
            return 0.0F;
        }

        int score = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int clamped = Mth.m_14045_(score, 0, DAXAMITE_SOLAR_MAX);
        return clamped / (float) DAXAMITE_SOLAR_MAX;
    }

    /**
     * An unavailable property reads as ratio 0. Otherwise the value is clamped to 0..250000, so
     * 125000 gives 0.5.
     */
    private static float getStrontianConfidenceRatio(Player player) {
        int confidence = getPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY);
        if (confidence < 0) {
            return 0.0F;
        }

        int clamped = Mth.m_14045_(confidence, 0, STRONTIAN_CONFIDENCE_MAX);
        return clamped / (float) STRONTIAN_CONFIDENCE_MAX;
    }

    /**
     * The bands are tested from the top down. A ratio of 0.7 or more gives 0.15, 0.2 to below 0.7
     * gives 0.075, and below 0.2 gives 0.
     */
    private static double getDaxamiteHealthMultiplier(float solarRatio) {
        if (solarRatio >= DAXAMITE_SOLAR_HIGH_BAND) {
            return DAXAMITE_HEALTH_MULTIPLIER;
        }

        if (solarRatio >= DAXAMITE_SOLAR_LOW_BAND) {
            return DAXAMITE_HEALTH_MULTIPLIER * 0.5D;
        }

        return 0.0D;
    }

    /**
     * A ratio of 0.7 or more gives 0.12, the middle band gives 0.12 × 0.33 = 0.0396, and below 0.2
     * gives a −0.08 penalty.
     */
    private static double getDaxamiteAttackSpeedMultiplier(float solarRatio) {
        if (solarRatio >= DAXAMITE_SOLAR_HIGH_BAND) {
            return DAXAMITE_ATTACK_SPEED_MULTIPLIER;
        }

        if (solarRatio >= DAXAMITE_SOLAR_LOW_BAND) {
            return DAXAMITE_ATTACK_SPEED_MULTIPLIER * 0.33D;
        }

        return -0.08D;
    }

    /**
     * A ratio of 0.7 or more gives 0.20, the middle band gives 0.08, and below 0.2 gives −0.20.
     */
    private static double getDaxamiteFlightSpeedMultiplier(float solarRatio) {
        if (solarRatio >= DAXAMITE_SOLAR_HIGH_BAND) {
            return DAXAMITE_FLIGHT_SPEED_MULTIPLIER;
        }

        if (solarRatio >= DAXAMITE_SOLAR_LOW_BAND) {
            return DAXAMITE_FLIGHT_SPEED_MULTIPLIER * 0.40D;
        }

        return -0.20D;
    }

    private static double getStrontianHealthMultiplier(float confidenceRatio) {
        return STRONTIAN_HEALTH_MULTIPLIER * confidenceRatio;
    }

    private static double getStrontianAttackSpeedMultiplier(float confidenceRatio) {
        return STRONTIAN_ATTACK_SPEED_MULTIPLIER * confidenceRatio;
    }

    /**
     * A ratio of 0.2 or below gives −0.20, and between that and 0.6 it gives 0. Above 0.6 it
     * ramps: at 0.8, progress is (0.8 − 0.6) / 0.4 = 0.5, so the bonus is 0.12.
     */
    private static double getStrontianFlightSpeedMultiplier(float confidenceRatio) {
        if (confidenceRatio <= STRONTIAN_CONFIDENCE_LOW_BAND) {
            return STRONTIAN_LOW_CONFIDENCE_FLIGHT_PENALTY;
        }

        if (confidenceRatio < STRONTIAN_CONFIDENCE_HIGH_BAND) {
            return 0.0D;
        }

        float highBandProgress = (confidenceRatio - STRONTIAN_CONFIDENCE_HIGH_BAND) / (1.0F - STRONTIAN_CONFIDENCE_HIGH_BAND);
        return STRONTIAN_FLIGHT_SPEED_MULTIPLIER * Mth.m_14036_(highBandProgress, 0.0F, 1.0F);
    }

    /**
     * Regeneration waits 60 game-time ticks after the last counted hit, then adds 40 per tick up
     * to 250000. The write is skipped when already at the cap. A missing property leaves
     * everything unchanged.
     */
    private static void tickStrontianConfidenceEconomy(Player player) {
        if (player.m_9236_().f_46443_) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, STRONTIAN_POWER_ID)) {
            return;
        }

        long lastHurt = player.getPersistentData().m_128454_(STRONTIAN_LAST_HURT_TAG);
        if (player.m_9236_().m_46467_() - lastHurt < STRONTIAN_CONFIDENCE_REGEN_DELAY_TICKS) {
            return;
        }

        int current = getPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY);
        if (current < 0) {
            return;
        }

        int next = Math.min(STRONTIAN_CONFIDENCE_MAX, current + STRONTIAN_CONFIDENCE_REGEN_PER_TICK);
        if (next == current) {
            return;
        }

        setPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY, next);
    }

    /**
     * A non-positive cost always passes. An unavailable property reads as −1, so any positive cost
     * fails.
     */
    private static boolean hasAtLeastStrontianConfidence(Player player, int amount) {
        if (amount <= 0) {
            return true;
        }

        int current = getPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY);
        return current >= amount;
    }

    /**
     * A missing property makes this do nothing. Otherwise the result is floored at 0, so draining
     * 1200 from 500 leaves 0.
     */
    private static void drainStrontianConfidence(Player player, int amount) {
        if (amount <= 0) {
            return;
        }

        int current = getPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY);
        if (current < 0) {
            return;
        }

        setPalladiumIntegerProperty(player, STRONTIAN_CONFIDENCE_PROPERTY, Math.max(0, current - amount));
    }

    /**
     * All gains and drains for the tick are summed into one delta and applied once. When m_7500_()
     * or m_5833_() is true, nothing changes.
     */
    private static void tickDaxamiteSolarEconomy(Player player) {
        if (player.m_9236_().f_46443_ || player.m_20194_() == null) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, DAXAMITE_POWER_ID)) {
            return;
        }

        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        // Example: flying in daylight with photosynthesis while moving at a valid speed level
        // gives 66 − 25 − 40 = +1. Flying at night gives −40.
        int delta = 0;

        if (isInDirectDaylight(player) && !hasRedSunEffect(player)) {
            int solarRegen = DAXAMITE_SOLAR_REGEN_DAY_PER_TICK;
            if (player instanceof ServerPlayer serverPlayer
                    && "photosynthesis".equals(RaceRollManager.getCurrentTraitId(serverPlayer))) {
                solarRegen = (int) Math.round(solarRegen * PHOTOSYNTHESIS_DAXAMITE_SOLAR_REGEN_MULTIPLIER);
            }
            delta += solarRegen;
        }

        if (isDaxamiteSpeedLevelDrainActive(player)) {
            delta -= DAXAMITE_SOLAR_DRAIN_SPEED_LEVEL_PER_TICK;
        }

        if (isDaxamiteFlightActive(player)) {
            delta -= DAXAMITE_SOLAR_DRAIN_FLIGHT_PER_TICK;
        }

            // A positive net is added, capped at 800000; a negative net is drained, floored at 0.
            // A zero net writes nothing.
            if (delta > 0) {
                addDaxamiteSolar(player, delta);
            } else if (delta < 0) {
                drainDaxamiteSolar(player, -delta);
            }
    }

    /**
     * Flight counts when either m_150110_().f_35935_ or m_21255_() is true.
     */
    private static boolean isDaxamiteFlightActive(Player player) {
        return player.m_150110_().f_35935_ || player.m_21255_();
    }

    /**
     * The drain applies only for speed levels 1 through 100, and only while m_20184_().m_165925_()
     * exceeds 0.0001. A level of 0, a negative level or one over 100 costs nothing.
     */
    private static boolean isDaxamiteSpeedLevelDrainActive(Player player) {
        int speedLevel = getDaxamiteSpeedLevel(player);
        if (speedLevel < 1 || speedLevel > 100) {
            return false;
        }

        return player.m_20184_().m_165925_() > 0.0001D;
    }

    /**
     * Returns 0 when the objective or m_20194_() is unavailable, and 0 means no drain.
     */
    private static int getDaxamiteSpeedLevel(Player player) {
        if (player.m_9236_().f_46443_ || player.m_20194_() == null) {
            return 0;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_SPEED_LEVEL_OBJECTIVE);
        if (objective == null) {
            return 0;
        }

        return scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
    }

    /**
     * Adds up to the 800000 cap: 799990 + 66 becomes 800000. It does nothing without the
     * objective.
     */
    private static void addDaxamiteSolar(Player player, int amount) {
        if (amount <= 0 || player.m_20194_() == null) {
            return;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_SOLAR_OBJECTIVE);
        if (objective == null) {
            return;
        }

        int current = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int next = Math.min(DAXAMITE_SOLAR_MAX, current + amount);
        scoreboard.m_83471_(player.m_6302_(), objective).m_83402_(next);
    }

    /**
     * A non-positive cost always passes. A missing objective or m_20194_() fails any positive
     * cost.
     */
    private static boolean hasAtLeastDaxamiteSolar(Player player, int amount) {
        if (amount <= 0) {
            return true;
        }

        if (player.m_9236_().f_46443_ || player.m_20194_() == null) {
            return false;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_SOLAR_OBJECTIVE);
        if (objective == null) {
            return false;
        }

        int current = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        return current >= amount;
    }

    /**
     * Subtracts and floors at 0. It does nothing for a non-positive amount or a missing objective.
     */
    private static void drainDaxamiteSolar(Player player, int amount) {
        if (amount <= 0 || player.m_20194_() == null) {
            return;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(DAXAMITE_SOLAR_OBJECTIVE);
        if (objective == null) {
            return;
        }

        int current = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int next = Math.max(0, current - amount);
        scoreboard.m_83471_(player.m_6302_(), objective).m_83402_(next);
    }

    /**
     * The loss uses the amount after every earlier modifier in onLivingHurt. For example, 3.2
     * damage gives Mth.m_14167_(6.4), and even a tiny hit loses at least 1.
     */
    private static void applyAtomPowerEnergyLossOnDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        if (!SuperpowerUtil.hasSuperpower(player, ATOM_POWER_ID)) {
            return;
        }

        if (player.m_20194_() == null) {
            return;
        }

        int loss = Math.max(1, Mth.m_14167_(Math.max(0.0F, event.getAmount()) * ATOM_POWER_ENERGY_LOSS_PER_DAMAGE));
        drainAtomPowerEnergy(player, loss);
    }

    /**
     * Floors the Atom energy score at 0. It does nothing for a non-positive amount or a missing
     * objective.
     */
    private static void drainAtomPowerEnergy(Player player, int amount) {
        if (amount <= 0 || player.m_20194_() == null) {
            return;
        }

        ServerScoreboard scoreboard = player.m_20194_().m_129896_();
        Objective objective = scoreboard.m_83477_(ATOM_POWER_ENERGY_OBJECTIVE);
        if (objective == null) {
            return;
        }

        int current = scoreboard.m_83471_(player.m_6302_(), objective).m_83400_();
        int next = Math.max(0, current - amount);
        scoreboard.m_83471_(player.m_6302_(), objective).m_83402_(next);
    }

    /**
     * The configured non-physical types are checked first, then the tags f_268738_, f_268490_,
     * f_268745_ and f_268415_, any of which excludes the damage. What remains is physical if it
     * has a source entity of either kind or carries f_268524_.
     */
    public static boolean isPhysicalDamage(DamageSource source) {
        if (isExplicitlyNonPhysicalDamageType(source)) {
            return false;
        }

        if (source.m_269533_(DamageTypeTags.f_268738_) || source.m_269533_(DamageTypeTags.f_268490_)) {
            return false;
        }

        if (source.m_269533_(DamageTypeTags.f_268745_) || source.m_269533_(DamageTypeTags.f_268415_)) {
            return false;
        }

        return source.m_7640_() != null || source.m_7639_() != null
            || source.m_269533_(DamageTypeTags.f_268524_);
    }

    /**
     * Damage with the f_268738_ tag is neither physical nor non-physical, so both kinds of helper
     * skip it. Every other source is exactly one of the two.
     */
    public static boolean isNonPhysicalDamage(DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }

        return !isPhysicalDamage(source);
    }

    /**
     * Any configured key that the source matches through m_276093_ makes it non-physical before
     * any tag test runs.
     */
    private static boolean isExplicitlyNonPhysicalDamageType(DamageSource source) {
        for (ResourceKey<DamageType> key : GabeUpSPForgeCommonConfig.getConfiguredNonPhysicalDamageTypes()) {
            if (source.m_276093_(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing for a null attribute. When a modifier with the UUID already exists with an
     * amount within 1.0E-4 and the same operation, it is kept as is, which avoids removing and
     * re-adding it every tick. Otherwise the old one is removed and the new amount is added.
     */
    private static void updatePermanentModifier(AttributeInstance attribute,
                                                UUID uuid,
                                                String name,
                                                double amount,
                                                AttributeModifier.Operation operation) {
        if (attribute == null) {
            return;
        }

        AttributeModifier existing = attribute.m_22111_(uuid);
        if (existing != null && Math.abs(existing.m_22218_() - amount) < 1.0E-4D && existing.m_22217_() == operation) {
            return;
        }

        if (existing != null) {
            attribute.m_22120_(uuid);
        }

        // Amounts of 1.0E-7 or less in magnitude are not re-added. Passing 0.0 is therefore how a
        // lost power or zero stat clears its modifier.
        if (Math.abs(amount) > 1.0E-7D) {
            attribute.m_22125_(new AttributeModifier(uuid, name, amount, operation));
        }
    }
}
