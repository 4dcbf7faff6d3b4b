/*
 * Grants progression XP through `PlayerProgressionManager` for damaging entities, killing hostile
 * mobs, breaking ore-tagged blocks and crafting items in a mod tag, with every amount passed
 * through `applyXpBonuses`. Four boss types are handled apart from normal kills. `onLivingHurt`
 * adds each player's damage to `BOSS_DAMAGE_TRACKER` under the boss's UUID. When the boss dies,
 * `onLivingDeath` computes a level-scaled base XP and `distributeBossXp` removes the boss's entry
 * and rewards every online contributor above a damage threshold. The killer may also get a gene
 * template drop. The login, dimension-change, respawn and clone handlers keep progression data
 * present and synced across those player transitions.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.SuperpowerUtil;

public final class PlayerProgressionEvents {
    /**
     * Compared with `>` against a random roll, so a damaging hit grants XP in roughly 35% of
     * cases.
     */
    private static final double HIT_XP_CHANCE = 0.35D;
    private static final int HIT_XP_MIN = 1;
    private static final int HIT_XP_MAX = 4;
    private static final int KILL_XP_HOSTILE_MIN = 8;
    private static final int KILL_XP_HOSTILE_MAX = 14;
    /**
     * Hostile kills give 8 to 14 XP before bonuses, or 14 to 20 when the target's `m_21233_()` is
     * at least 60.
     */
    private static final int KILL_XP_ELITE_HEALTH_THRESHOLD = 60;
    private static final int KILL_XP_ELITE_BONUS = 6;
    /**
     * For each boss, base XP is BASE + round((scaled level - 1) * PER_LEVEL), with the level
     * offset floored at 0. Drop chance is DROP_CHANCE + `m_44930_` level * LOOTING_BONUS, capped
     * at MAX_CHANCE.
     */
    private static final int THUNDERBIRD_KILL_XP_BASE = 1300;
    private static final double THUNDERBIRD_KILL_XP_PER_LEVEL = 120.0D;
    private static final double THUNDERBIRD_GENE_TEMPLATE_DROP_CHANCE = 0.05D;
    private static final double THUNDERBIRD_GENE_TEMPLATE_LOOTING_BONUS = 0.01D;
    private static final double THUNDERBIRD_GENE_TEMPLATE_MAX_CHANCE = 0.15D;
    private static final int BLOB_KILL_XP_BASE = 2600;
    private static final double BLOB_KILL_XP_PER_LEVEL = 200.0D;
    private static final double BLOB_GENE_TEMPLATE_DROP_CHANCE = 0.10D;
    private static final double BLOB_GENE_TEMPLATE_LOOTING_BONUS = 0.0125D;
    private static final double BLOB_GENE_TEMPLATE_MAX_CHANCE = 0.24D;
    private static final int WARPATH_KILL_XP_BASE = 2600;
    private static final double WARPATH_KILL_XP_PER_LEVEL = 200.0D;
    private static final double WARPATH_GENE_TEMPLATE_DROP_CHANCE = 0.10D;
    private static final double WARPATH_GENE_TEMPLATE_LOOTING_BONUS = 0.0125D;
    private static final double WARPATH_GENE_TEMPLATE_MAX_CHANCE = 0.24D;
    private static final int GLADIATOR_KILL_XP_BASE = 4000;
    private static final double GLADIATOR_KILL_XP_PER_LEVEL = 240.0D;
    private static final double GLADIATOR_GENE_TEMPLATE_DROP_CHANCE = 0.25D;
    private static final double GLADIATOR_GENE_TEMPLATE_LOOTING_BONUS = 0.015D;
    private static final double GLADIATOR_GENE_TEMPLATE_MAX_CHANCE = 0.30D;
    /**
     * A player's recorded damage must reach this fraction of the boss's `m_21233_()`, and never
     * less than 1, to earn boss XP.
     */
    private static final float BOSS_XP_DAMAGE_SHARE_THRESHOLD = 0.10F;
    private static final int MINING_XP_ORE_MIN = 3;
    private static final int MINING_XP_ORE_MAX = 8;
    private static final int CRAFTING_XP_TAG_REWARD = 6;
    private static final TagKey<Item> CRAFTING_XP_ITEM_TAG = ItemTags.create(new ResourceLocation("gabeupsp", "progression_crafting_xp"));
    /**
     * Applied in `applyXpBonuses` after the focus multiplier, each rounding separately, so the
     * order of steps changes results by a point at times.
     */
    private static final double HUMAN_RACE_XP_MULTIPLIER = 1.05D;
    private static final double IMMORTALITY_EXPERIENCED_XP_MULTIPLIER = 1.05D;
    private static final double GIFTED_TRAIT_XP_MULTIPLIER = 1.25D;
    private static final double PRODIGY_TRAIT_XP_MULTIPLIER = 1.40D;
    private static final double PEAK_HUMAN_XP_MULTIPLIER = 0.95D;
    private static final ResourceLocation IMMORTALITY_POWER_ID = new ResourceLocation("gabeupheroes", "immortality");
    /**
     * Boss UUID mapped to player UUID and accumulated damage. It is filled by `onLivingHurt` and
     * the boss's entry is removed by `distributeBossXp` on death.
     */
    private static final Map<UUID, Map<UUID, Float>> BOSS_DAMAGE_TRACKER = new HashMap<>();

    private PlayerProgressionEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerProgressionManager.ensure(player);
            PlayerProgressionManager.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerProgressionManager.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerProgressionManager.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getOriginal() instanceof ServerPlayer original && event.getEntity() instanceof ServerPlayer clone) {
            PlayerProgressionManager.copyOnClone(original, clone);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getAmount() <= 0.0F) {
            return;
        }

        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target == player) {
            return;
        }

        // Boss damage is recorded before the XP chance roll, so every damaging hit counts toward
        // the boss share even when it earns no hit XP.
        if (isTrackedBoss(target)) {
            recordBossDamage(target, player, event.getAmount());
        }

        if (player.m_9236_().f_46441_.m_188500_() > HIT_XP_CHANCE) {
            return;
        }

        // The upper bound of `nextInt` is exclusive, so adding 1 makes the range 1 to 4 inclusive.
        int xp = ThreadLocalRandom.current().nextInt(HIT_XP_MIN, HIT_XP_MAX + 1);
        xp = applyXpBonuses(player, xp);
        PlayerProgressionManager.grantXp(player, xp);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Runs only when the dying entity's level has `f_46443_` unset.
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = event.getEntity();
        ServerPlayer killer = event.getSource().m_7639_() instanceof ServerPlayer serverPlayer ? serverPlayer : null;

        // Each boss branch returns early, so bosses never also receive the generic hostile kill
        // XP. Example: scaled level 4 gives offset 3 and 1300 + 360 = 1660 base XP; level 0 or 1
        // gives 1300.
        if (target instanceof ThunderbirdEntity thunderbird) {
            int scaledLevel = thunderbird.getScaledFromPlayerLevel();
            int levelOffset = Math.max(0, scaledLevel - 1);
            int baseXp = THUNDERBIRD_KILL_XP_BASE + (int) Math.round(levelOffset * THUNDERBIRD_KILL_XP_PER_LEVEL);
            // Boss XP goes to tracked damage contributors, not to the killer, and it runs even
            // when the killer is not a player; only the gene drop needs a player killer.
            distributeBossXp(target, baseXp);
            if (killer != null) {
                maybeDropGeneTemplate(thunderbird, killer);
            }
            return;
        }

        if (target instanceof BlobEntity blob) {
            int scaledLevel = blob.getScaledFromPlayerLevel();
            int levelOffset = Math.max(0, scaledLevel - 1);
            int baseXp = BLOB_KILL_XP_BASE + (int) Math.round(levelOffset * BLOB_KILL_XP_PER_LEVEL);
            distributeBossXp(target, baseXp);
            if (killer != null) {
                maybeDropGeneTemplate(blob, killer);
            }
            return;
        }

        if (target instanceof WarpathEntity warpath) {
            int scaledLevel = warpath.getScaledFromPlayerLevel();
            int levelOffset = Math.max(0, scaledLevel - 1);
            int baseXp = WARPATH_KILL_XP_BASE + (int) Math.round(levelOffset * WARPATH_KILL_XP_PER_LEVEL);
            distributeBossXp(target, baseXp);
            if (killer != null) {
                maybeDropGeneTemplate(warpath, killer);
            }
            return;
        }

        if (target instanceof GladiatorEntity gladiator) {
            int scaledLevel = gladiator.getScaledFromPlayerLevel();
            int levelOffset = Math.max(0, scaledLevel - 1);
            int baseXp = GLADIATOR_KILL_XP_BASE + (int) Math.round(levelOffset * GLADIATOR_KILL_XP_PER_LEVEL);
            distributeBossXp(target, baseXp);
            if (killer != null) {
                maybeDropGeneTemplate(gladiator, killer);
            }
            return;
        }

        // The generic reward needs a player killer, a target other than the killer, and a target
        // implementing `Enemy`.
        if (killer == null) {
            return;
        }
        if (target == killer) {
            return;
        }
        if (!(target instanceof Enemy)) {
            return;
        }

        int xp = ThreadLocalRandom.current().nextInt(KILL_XP_HOSTILE_MIN, KILL_XP_HOSTILE_MAX + 1);
        if (target.m_21233_() >= KILL_XP_ELITE_HEALTH_THRESHOLD) {
            xp += KILL_XP_ELITE_BONUS;
        }
        xp = applyXpBonuses(killer, xp);
        PlayerProgressionManager.grantXp(killer, xp);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_7500_()) {
            return;
        }

        // Only blocks in the Forge ores tag count, giving 3 to 8 XP before bonuses for each break
        // that passes the level, player and `m_7500_()` checks.
        if (!event.getState().m_204336_(Tags.Blocks.ORES)) {
            return;
        }

        int xp = ThreadLocalRandom.current().nextInt(MINING_XP_ORE_MIN, MINING_XP_ORE_MAX + 1);
        xp = applyXpBonuses(player, xp);
        PlayerProgressionManager.grantXp(player, xp);
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (player.m_9236_().f_46443_ || player.m_7500_()) {
            return;
        }

        // Empty stacks and items outside `gabeupsp:progression_crafting_xp` are skipped; matching
        // crafts give a flat 6 before bonuses.
        if (event.getCrafting().m_41619_() || !event.getCrafting().m_204117_(CRAFTING_XP_ITEM_TAG)) {
            return;
        }

        int xp = applyXpBonuses(player, CRAFTING_XP_TAG_REWARD);
        PlayerProgressionManager.grantXp(player, xp);
    }

    /**
     * Starts from at least 1 and clamps to 1 after each multiplier. Example: base 10 with FOC 5
     * gives 10 × 1.15 = 11.5, rounded to 12; Human race gives 12.6, rounded to 13; the prodigy
     * trait gives 18.2, rounded to 18.
     */
    private static int applyXpBonuses(ServerPlayer player, int baseXp) {
        int xp = Math.max(1, baseXp);

        int focus = PlayerProgressionManager.get(player).getStat(ProgressionStat.FOC);
        if (focus > 0) {
            double focusMultiplier = 1.0D + (focus * 0.03D);
            xp = Math.max(1, (int) Math.round(xp * focusMultiplier));
        }

        String race = RacePowerRegistry.resolveRace(SuperpowerUtil.getSuperpowerIds(player));
        if ("Human".equals(race)) {
            xp = Math.max(1, (int) Math.round(xp * HUMAN_RACE_XP_MULTIPLIER));
        }

        if (SuperpowerUtil.hasSuperpower(player, IMMORTALITY_POWER_ID)) {
            xp = Math.max(1, (int) Math.round(xp * IMMORTALITY_EXPERIENCED_XP_MULTIPLIER));
        }

        // Only one trait multiplier applies. The trait id "focused" uses the 1.25 constant,
        // "prodigy" uses 1.40, "peak_human" lowers XP by 0.95, and any other id leaves XP
        // unchanged.
        String traitId = RaceRollManager.getCurrentTraitId(player);
        if ("focused".equals(traitId)) {
            xp = Math.max(1, (int) Math.round(xp * GIFTED_TRAIT_XP_MULTIPLIER));
        } else if ("prodigy".equals(traitId)) {
            xp = Math.max(1, (int) Math.round(xp * PRODIGY_TRAIT_XP_MULTIPLIER));
        } else if ("peak_human".equals(traitId)) {
            xp = Math.max(1, (int) Math.round(xp * PEAK_HUMAN_XP_MULTIPLIER));
        }

        return xp;
    }

    private static boolean isTrackedBoss(LivingEntity entity) {
        return entity instanceof ThunderbirdEntity
                || entity instanceof BlobEntity
                || entity instanceof WarpathEntity
                || entity instanceof GladiatorEntity;
    }

    /**
     * Adds to any earlier total, so repeated hits from one player sum into one entry per boss.
     */
    private static void recordBossDamage(LivingEntity boss, ServerPlayer player, float damage) {
        if (damage <= 0.0F) {
            return;
        }
        Map<UUID, Float> damageMap = BOSS_DAMAGE_TRACKER.computeIfAbsent(boss.m_20148_(), ignored -> new HashMap<>());
        UUID playerId = player.m_20148_();
        damageMap.put(playerId, damageMap.getOrDefault(playerId, 0.0F) + damage);
    }

    /**
     * Removing the entry first means each boss death pays out at most once and leaves no tracker
     * data behind. Each qualifying player gets the full base XP with their own bonuses; the amount
     * is not split.
     */
    private static void distributeBossXp(LivingEntity boss, int baseXp) {
        Map<UUID, Float> damageMap = BOSS_DAMAGE_TRACKER.remove(boss.m_20148_());
        if (damageMap == null || damageMap.isEmpty()) {
            return;
        }

        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Example: a boss with `m_21233_()` of 200 needs 20 recorded damage; any value below 10
        // still needs at least 1.
        float minimumDamage = Math.max(1.0F, boss.m_21233_() * BOSS_XP_DAMAGE_SHARE_THRESHOLD);
        for (Map.Entry<UUID, Float> entry : damageMap.entrySet()) {
            if (entry.getValue() < minimumDamage) {
                continue;
            }

            // Contributors are looked up by UUID in the server's player list, so players who left
            // get nothing; they must also pass `m_6084_()` and not be `m_5833_()`.
            ServerPlayer contributor = serverLevel.m_7654_().m_6846_().m_11259_(entry.getKey());
            if (contributor != null && contributor.m_6084_() && !contributor.m_5833_()) {
                int xp = applyXpBonuses(contributor, baseXp);
                PlayerProgressionManager.grantXp(contributor, xp);
                contributor.m_213846_(Component.m_237113_("You have been awarded " + xp + " XP!"));
            }
        }
    }

    /**
     * Example: level 3 from `m_44930_` gives 0.05 + 0.03 = 0.08. The cap of 0.15 is reached at
     * level 10, and a roll equal to the chance still drops.
     */
    private static void maybeDropGeneTemplate(ThunderbirdEntity thunderbird, ServerPlayer killer) {
        int lootingLevel = EnchantmentHelper.m_44930_(killer);
        double chance = THUNDERBIRD_GENE_TEMPLATE_DROP_CHANCE + (lootingLevel * THUNDERBIRD_GENE_TEMPLATE_LOOTING_BONUS);
        chance = Math.min(THUNDERBIRD_GENE_TEMPLATE_MAX_CHANCE, chance);

        if (killer.m_9236_().f_46441_.m_188500_() <= chance) {
            thunderbird.m_19998_(ModItems.GENE_TEMPLATE.get());
        }
    }

    /**
     * Example: level 3 gives 0.10 + 0.0375 = 0.1375, under the 0.24 cap.
     */
    private static void maybeDropGeneTemplate(BlobEntity blob, ServerPlayer killer) {
        int lootingLevel = EnchantmentHelper.m_44930_(killer);
        double chance = BLOB_GENE_TEMPLATE_DROP_CHANCE + (lootingLevel * BLOB_GENE_TEMPLATE_LOOTING_BONUS);
        chance = Math.min(BLOB_GENE_TEMPLATE_MAX_CHANCE, chance);

        if (killer.m_9236_().f_46441_.m_188500_() <= chance) {
            blob.m_19998_(ModItems.GENE_TEMPLATE.get());
        }
    }

    private static void maybeDropGeneTemplate(WarpathEntity warpath, ServerPlayer killer) {
        int lootingLevel = EnchantmentHelper.m_44930_(killer);
        double chance = WARPATH_GENE_TEMPLATE_DROP_CHANCE + (lootingLevel * WARPATH_GENE_TEMPLATE_LOOTING_BONUS);
        chance = Math.min(WARPATH_GENE_TEMPLATE_MAX_CHANCE, chance);

        if (killer.m_9236_().f_46441_.m_188500_() <= chance) {
            warpath.m_19998_(ModItems.GENE_TEMPLATE.get());
        }
    }

    /**
     * Example: level 3 gives 0.25 + 0.045 = 0.295; level 4 would give 0.31 and is capped to 0.30.
     */
    private static void maybeDropGeneTemplate(GladiatorEntity gladiator, ServerPlayer killer) {
        int lootingLevel = EnchantmentHelper.m_44930_(killer);
        double chance = GLADIATOR_GENE_TEMPLATE_DROP_CHANCE + (lootingLevel * GLADIATOR_GENE_TEMPLATE_LOOTING_BONUS);
        chance = Math.min(GLADIATOR_GENE_TEMPLATE_MAX_CHANCE, chance);

        if (killer.m_9236_().f_46441_.m_188500_() <= chance) {
            gladiator.m_19998_(ModItems.GENE_TEMPLATE.get());
        }
    }
}
