/*
 * Stores and retrieves progression per player and per profile. The profile key is chosen from the
 * player's current superpowers. Data lives in the player's persistent data under PlayerPersisted,
 * then ROOT_TAG, then a profiles entry holding one PlayerProgressionData tag per key. Each read
 * and write first runs the one-time migration of an older root layout and applies the profile's
 * level and stat caps, which are lower for the powerless profile. Server-side changes are written
 * back with set and then sent to the client with sync.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.ProgressionSyncS2CPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.threetag.palladium.power.SuperpowerUtil;

public final class PlayerProgressionManager {
    public static final String ROOT_TAG = "gabeupsp_progression";
    private static final String PROFILES_TAG = "profiles";
    private static final String LEGACY_IMPORTED_TAG = "legacy_imported";
    /**
     * Caps for the powerless profile; other profiles use LEVEL_CAP and each stat's own max, and
     * powerless AGI and WIL use 25 in getStatCapForProfileKey.
     */
    private static final int POWERLESS_LEVEL_CAP = 100;
    private static final int POWERLESS_STR_DEX_CON_CAP = 35;

    private PlayerProgressionManager() {
    }

    /**
     * Returns defaults without creating storage when there is no PlayerPersisted entry. When the
     * entry exists, even this read may write, because migration records the legacy_imported flag.
     */
    public static PlayerProgressionData get(Player player) {
        CompoundTag persisted = getPersistedTag(player, false);
        if (persisted == null) {
            return new PlayerProgressionData();
        }

        CompoundTag root = persisted.m_128441_(ROOT_TAG) ? persisted.m_128469_(ROOT_TAG) : new CompoundTag();
        migrateLegacySingleProfileIfNeeded(player, persisted, root);
        // Migration may store the root for the first time or replace it with a new one, so the
        // root is fetched again to work on the stored entry and not a detached tag.
        root = persisted.m_128469_(ROOT_TAG);
        String profileKey = resolveActiveProfileKey(player);
        return getByProfileKey(root, profileKey);
    }

    public static PlayerProgressionData getForPower(Player player, ResourceLocation powerId) {
        CompoundTag persisted = getPersistedTag(player, false);
        if (persisted == null) {
            return new PlayerProgressionData();
        }

        CompoundTag root = persisted.m_128441_(ROOT_TAG) ? persisted.m_128469_(ROOT_TAG) : new CompoundTag();
        migrateLegacySingleProfileIfNeeded(player, persisted, root);
        root = persisted.m_128469_(ROOT_TAG);
        // A null power id falls back to the active profile key.
        String profileKey = powerId != null ? powerId.toString() : resolveActiveProfileKey(player);
        return getByProfileKey(root, profileKey);
    }

    public static String getActiveProfileKey(Player player) {
        return resolveActiveProfileKey(player);
    }

    public static int getLevelCapForPlayer(Player player) {
        return getLevelCapForProfileKey(resolveActiveProfileKey(player));
    }

    public static int getLevelCapForProfile(ResourceLocation powerId) {
        if (powerId == null) {
            return PlayerProgressionData.LEVEL_CAP;
        }
        String profileKey = powerId.toString();
        return getLevelCapForProfileKey(profileKey);
    }

    public static int getStatCapForPlayer(Player player, ProgressionStat stat) {
        return getStatCapForProfileKey(resolveActiveProfileKey(player), stat);
    }

    public static int getStatCapForProfile(ResourceLocation powerId, ProgressionStat stat) {
        if (powerId == null) {
            return stat.getMaxValue();
        }
        String profileKey = powerId.toString();
        return getStatCapForProfileKey(profileKey, stat);
    }

    /**
     * A null or blank key writes to the active profile through set.
     */
    public static void setForProfile(Player player, String profileKey, PlayerProgressionData data) {
        if (profileKey == null || profileKey.isBlank()) {
            set(player, data);
            return;
        }

        CompoundTag persisted = getPersistedTag(player, true);
        CompoundTag root = persisted.m_128441_(ROOT_TAG) ? persisted.m_128469_(ROOT_TAG) : new CompoundTag();
        migrateLegacySingleProfileIfNeeded(player, persisted, root);
        root = persisted.m_128469_(ROOT_TAG);
        CompoundTag profiles = root.m_128441_(PROFILES_TAG) ? root.m_128469_(PROFILES_TAG) : new CompoundTag();
        // Caps are applied to the caller's own data object before saving, so the caller also sees
        // the clamped values.
        applyProfileCapsInPlace(data, profileKey);
        profiles.m_128365_(profileKey, data.toTag());
        root.m_128365_(PROFILES_TAG, profiles);
        persisted.m_128365_(ROOT_TAG, root);
    }

    /**
     * A missing profile yields fresh defaults; stored data is clamped to the profile caps every
     * time it is read.
     */
    private static PlayerProgressionData getByProfileKey(CompoundTag root, String profileKey) {
        CompoundTag profiles = root.m_128441_(PROFILES_TAG) ? root.m_128469_(PROFILES_TAG) : new CompoundTag();
        if (!profiles.m_128441_(profileKey)) {
            return new PlayerProgressionData();
        }
        PlayerProgressionData data = PlayerProgressionData.fromTag(profiles.m_128469_(profileKey));
        applyProfileCapsInPlace(data, profileKey);
        return data;
    }

    public static void set(Player player, PlayerProgressionData data) {
        CompoundTag persisted = getPersistedTag(player, true);
        CompoundTag root = persisted.m_128441_(ROOT_TAG) ? persisted.m_128469_(ROOT_TAG) : new CompoundTag();
        migrateLegacySingleProfileIfNeeded(player, persisted, root);
        root = persisted.m_128469_(ROOT_TAG);
        String profileKey = resolveActiveProfileKey(player);
        CompoundTag profiles = root.m_128441_(PROFILES_TAG) ? root.m_128469_(PROFILES_TAG) : new CompoundTag();
        applyProfileCapsInPlace(data, profileKey);
        profiles.m_128365_(profileKey, data.toTag());
        root.m_128365_(PROFILES_TAG, profiles);
        persisted.m_128365_(ROOT_TAG, root);
    }

    /**
     * Reading and then writing back persists the migration, the caps and a profile entry for the
     * active key.
     */
    public static PlayerProgressionData ensure(Player player) {
        PlayerProgressionData data = get(player);
        set(player, data);
        return data;
    }

    /**
     * Saves and syncs only when addXp reports a change, so at the cap with full XP nothing is
     * written. The level cap comes from the active profile.
     */
    public static PlayerProgressionData.LevelGainResult grantXp(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return new PlayerProgressionData.LevelGainResult(false, 0, 0);
        }
        PlayerProgressionData data = get(player);
        String profileKey = resolveActiveProfileKey(player);
        applyProfileCapsInPlace(data, profileKey);
        int oldLevel = data.getLevel();
        PlayerProgressionData.LevelGainResult result = data.addXp(amount, getLevelCapForProfileKey(profileKey));
        if (result.changed()) {
            int newLevel = data.getLevel();
            // One race roll for each ten-level boundary crossed: going from level 8 to 23 gives 2
            // - 0 = 2 rolls.
            int milestoneRolls = (newLevel / 10) - (oldLevel / 10);
            if (milestoneRolls > 0) {
                int currentRolls = RaceRollManager.getRolls(player);
                RaceRollManager.setRolls(player, currentRolls + milestoneRolls);
            }
            set(player, data);
            sync(player, data);
        }
        return result;
    }

    public static void sync(ServerPlayer player) {
        sync(player, get(player));
    }

    /**
     * The packet carries the active profile key, the given data, the stored root with every
     * profile (an empty tag when none is stored) and the trait id from RaceRollManager.
     */
    public static void sync(ServerPlayer player, PlayerProgressionData data) {
        ModNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new ProgressionSyncS2CPacket(
                    getActiveProfileKey(player),
                    data,
                    getRootSnapshotForSync(player),
                    RaceRollManager.getCurrentTraitId(player)
            )
        );
    }

    public static int respecCurrentProfile(ServerPlayer player) {
        PlayerProgressionData data = get(player);
        int refund = respecDataInPlace(data);

        set(player, data);
        sync(player, data);

        return refund;
    }

    /**
     * Resets every stat to its default and refunds (value - default) × cost for each, with cost at
     * least 1; a stat below its default is raised at no charge. Example: STR 11 refunds 10 and FOC
     * 3 refunds 6, for 16 in total. Nothing is saved here; respecCurrentProfile saves and syncs.
     */
    public static int respecDataInPlace(PlayerProgressionData data) {
        int refund = 0;

        for (ProgressionStat stat : ProgressionStat.values()) {
            int current = data.getStat(stat);
            int invested = Math.max(0, current - stat.getDefaultValue());
            refund += invested * Math.max(1, stat.getSkillPointCost());
            data.setStat(stat, stat.getDefaultValue());
        }

        if (refund > 0) {
            data.addSkillPoints(refund);
        }

        return refund;
    }

    private static CompoundTag getRootSnapshotForSync(Player player) {
        CompoundTag persisted = getPersistedTag(player, false);
        if (persisted == null || !persisted.m_128441_(ROOT_TAG)) {
            return new CompoundTag();
        }
        return persisted.m_128469_(ROOT_TAG).m_6426_();
    }

    /**
     * Moves the whole root, with all profiles, to the clone; if the original has no root, the
     * clone's data is left as it was.
     */
    public static void copyOnClone(ServerPlayer original, ServerPlayer clone) {
        CompoundTag originalPersisted = getPersistedTag(original, false);
        if (originalPersisted == null || !originalPersisted.m_128441_(ROOT_TAG)) {
            return;
        }
        CompoundTag clonedPersisted = getPersistedTag(clone, true);
        clonedPersisted.m_128365_(ROOT_TAG, originalPersisted.m_128469_(ROOT_TAG).m_6426_());
    }

    /**
     * With create false, returns null instead of adding the PlayerPersisted entry.
     */
    private static CompoundTag getPersistedTag(Player player, boolean create) {
        CompoundTag persistentData = player.getPersistentData();
        String key = "PlayerPersisted";
        if (!persistentData.m_128441_(key)) {
            if (!create) {
                return null;
            }
            persistentData.m_128365_(key, new CompoundTag());
        }
        return persistentData.m_128469_(key);
    }

    /**
     * The legacy_imported flag limits this to one run per root. An older layout kept one profile's
     * keys directly on the root. If any of level, xp, skill_points, alignment or str is present,
     * that data moves under the active profile key, overwriting any entry there, and the rebuilt
     * root keeps only profiles and the flag.
     */
    private static void migrateLegacySingleProfileIfNeeded(Player player, CompoundTag persisted, CompoundTag root) {
        if (root.m_128471_(LEGACY_IMPORTED_TAG)) {
            return;
        }

        boolean looksLegacy = root.m_128441_("level")
            || root.m_128441_("xp")
            || root.m_128441_("skill_points")
            || root.m_128441_("alignment")
            || root.m_128441_(ProgressionStat.STR.getId());

        if (!looksLegacy) {
            root.m_128379_(LEGACY_IMPORTED_TAG, true);
            persisted.m_128365_(ROOT_TAG, root);
            return;
        }

        PlayerProgressionData legacyData = PlayerProgressionData.fromTag(root);
        CompoundTag profiles = root.m_128441_(PROFILES_TAG) ? root.m_128469_(PROFILES_TAG) : new CompoundTag();
        String key = resolveActiveProfileKey(player);
        profiles.m_128365_(key, legacyData.toTag());

        CompoundTag newRoot = new CompoundTag();
        newRoot.m_128365_(PROFILES_TAG, profiles);
        newRoot.m_128379_(LEGACY_IMPORTED_TAG, true);
        persisted.m_128365_(ROOT_TAG, newRoot);
    }

    /**
     * Uses the race anchor when RacePowerRegistry returns one, otherwise the power id first in
     * string order, otherwise the powerless id. The active profile therefore follows the player's
     * current powers.
     */
    private static String resolveActiveProfileKey(Player player) {
        List<ResourceLocation> powerIds = new ArrayList<>(SuperpowerUtil.getSuperpowerIds(player));
        ResourceLocation preferred = RacePowerRegistry.getPreferredRaceAnchor(powerIds);
        if (preferred != null) {
            return preferred.toString();
        }

        if (!powerIds.isEmpty()) {
            powerIds.sort(Comparator.comparing(ResourceLocation::toString));
            return powerIds.get(0).toString();
        }

        return RacePowerRegistry.POWERLESS_ID.toString();
    }

    private static int getLevelCapForProfileKey(String profileKey) {
        return isPowerlessProfile(profileKey) ? POWERLESS_LEVEL_CAP : PlayerProgressionData.LEVEL_CAP;
    }

    /**
     * The powerless profile limits STR, DEX and CON to 35 and AGI and WIL to 25; FOC, and every
     * stat of other profiles, keeps the stat's own max.
     */
    private static int getStatCapForProfileKey(String profileKey, ProgressionStat stat) {
        if (isPowerlessProfile(profileKey)) {
            if (stat == ProgressionStat.STR || stat == ProgressionStat.DEX || stat == ProgressionStat.CON) {
                return POWERLESS_STR_DEX_CON_CAP;
            }
            if (stat == ProgressionStat.AGI || stat == ProgressionStat.WIL) {
                return 25;
            }
        }

        return stat.getMaxValue();
    }

    private static boolean isPowerlessProfile(String profileKey) {
        return RacePowerRegistry.POWERLESS_ID.toString().equals(profileKey);
    }

    /**
     * Lowering a stat here leaves skill points untouched, and setLevel also trims XP to the capped
     * level's requirement.
     */
    private static void applyProfileCapsInPlace(PlayerProgressionData data, String profileKey) {
        int levelCap = getLevelCapForProfileKey(profileKey);
        data.setLevel(data.getLevel(), levelCap);
        for (ProgressionStat stat : ProgressionStat.values()) {
            data.setStat(stat, data.getStat(stat), getStatCapForProfileKey(profileKey, stat));
        }
    }
}
