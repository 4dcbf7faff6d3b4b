/*
 * Keeps each player's race-roll state in a compound tag named gabeupsp_race_roll inside the
 * PlayerPersisted tag of the player's persistent data, and moves race powers between the player
 * and two storage slots. Mutators follow one pattern: getRoot reads the tag, the method edits it,
 * and setRoot writes it back, so an edit without setRoot is lost. State covers initialized and
 * pending flags, a roll count, a pending roll result, the current trait, and a power plus trait
 * for slots 1 and 2. setRacePower and swapCurrentPowerWithSlot change live powers through
 * Palladium and end with PlayerProgressionManager.sync.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class RaceRollManager {
    public static final int DEFAULT_ROLLS = 3;

    private static final String ROOT_KEY = "gabeupsp_race_roll";
    private static final String INITIALIZED_KEY = "initialized";
    private static final String PENDING_KEY = "pending";
    private static final String ROLLS_KEY = "rolls";
    private static final String PENDING_RESULT_POWER_KEY = "pending_result_power";
    private static final String CURRENT_TRAIT_KEY = "current_trait";
    private static final String STORAGE_SLOT_1_POWER_KEY = "storage_slot_1_power";
    private static final String STORAGE_SLOT_2_POWER_KEY = "storage_slot_2_power";
    private static final String STORAGE_SLOT_1_TRAIT_KEY = "storage_slot_1_trait";
    private static final String STORAGE_SLOT_2_TRAIT_KEY = "storage_slot_2_trait";

    private RaceRollManager() {
    }

    public static boolean isInitialized(ServerPlayer player) {
        return getRoot(player).m_128471_(INITIALIZED_KEY);
    }

    public static boolean isPending(ServerPlayer player) {
        return getRoot(player).m_128471_(PENDING_KEY);
    }

    public static int getRolls(ServerPlayer player) {
        // Clamps to zero, so a negative stored value reads as 0.
        return Math.max(0, getRoot(player).m_128451_(ROLLS_KEY));
    }

    /**
     * Runs only once per player: once the initialized flag is set, by this method or by openRolls,
     * later calls return without touching rolls, so the default 3 rolls are never granted again.
     */
    public static void initializeFirstSleepRolls(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        if (root.m_128471_(INITIALIZED_KEY)) {
            return;
        }

        root.m_128379_(INITIALIZED_KEY, true);
        root.m_128379_(PENDING_KEY, true);
        root.m_128405_(ROLLS_KEY, DEFAULT_ROLLS);
        setRoot(player, root);
    }

    /**
     * Clears pending and drops any unconsumed roll result but keeps the initialized flag and the
     * roll count.
     */
    public static void closeRolls(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        root.m_128379_(PENDING_KEY, false);
        root.m_128473_(PENDING_RESULT_POWER_KEY);
        setRoot(player, root);
    }

    /**
     * Reopens rolling without changing the roll count; it also marks the player initialized, which
     * makes a later initializeFirstSleepRolls do nothing.
     */
    public static void openRolls(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        root.m_128379_(INITIALIZED_KEY, true);
        root.m_128379_(PENDING_KEY, true);
        setRoot(player, root);
    }

    public static void setRolls(ServerPlayer player, int rolls) {
        CompoundTag root = getRoot(player);
        // Negative input is stored as 0, for example -2 becomes 0.
        root.m_128405_(ROLLS_KEY, Math.max(0, rolls));
        setRoot(player, root);
    }

    public static void setPendingRollResult(ServerPlayer player, ResourceLocation powerId) {
        CompoundTag root = getRoot(player);
        // Stored as the id's string form with no race-mapped check; consumePendingRollResult
        // parses it back. A null powerId throws here.
        root.m_128359_(PENDING_RESULT_POWER_KEY, powerId.toString());
        setRoot(player, root);
    }

    public static String getCurrentTraitId(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        // Unlike setCurrentTraitId, the read value only goes through normalizeTraitId and is not
        // checked against known traits.
        return TraitRegistry.normalizeTraitId(root.m_128461_(CURRENT_TRAIT_KEY));
    }

    public static void setCurrentTraitId(ServerPlayer player, String traitId) {
        CompoundTag root = getRoot(player);
        String normalized = TraitRegistry.normalizeTraitId(traitId);
        // Unknown traits are stored as none, so this key holds only known ids or none.
        if (!TraitRegistry.isKnownTrait(normalized)) {
            normalized = "none";
        }
        root.m_128359_(CURRENT_TRAIT_KEY, normalized);
        setRoot(player, root);
    }

    public static ResourceLocation getCurrentRacePower(ServerPlayer player) {
        // Falls back to POWERLESS_ID when the player holds no race-mapped power, so callers never
        // get null.
        ResourceLocation anchor = RacePowerRegistry.getPreferredRaceAnchor(
                net.threetag.palladium.power.SuperpowerUtil.getSuperpowerIds(player));
        if (anchor != null && RacePowerRegistry.isRaceMappedPower(anchor)) {
            return anchor;
        }
        return RacePowerRegistry.POWERLESS_ID;
    }

    public static ResourceLocation getStoredPowerSlot1(ServerPlayer player) {
        return getStoredPowerSlot(player, 1);
    }

    public static void setStoredPowerSlot1(ServerPlayer player, ResourceLocation powerId) {
        setStoredPowerSlot(player, 1, powerId);
    }

    public static void swapCurrentPowerWithSlot1(ServerPlayer player) {
        swapCurrentPowerWithSlot(player, 1);
    }

    /**
     * Failure paths yield POWERLESS_ID rather than null: an index other than 1 or 2, a missing or
     * empty entry, or an id that is not race-mapped. For example a stored
     * gabeupheroes:burstein_dna reads back as powerless because it has no race.
     */
    public static ResourceLocation getStoredPowerSlot(ServerPlayer player, int slotIndex) {
        String key = keyForStorageSlot(slotIndex);
        if (key == null) {
            return RacePowerRegistry.POWERLESS_ID;
        }

        CompoundTag root = getRoot(player);
        if (!root.m_128441_(key)) {
            return RacePowerRegistry.POWERLESS_ID;
        }

        String raw = root.m_128461_(key);
        if (raw == null || raw.isEmpty()) {
            return RacePowerRegistry.POWERLESS_ID;
        }

        ResourceLocation id;
        try {
            id = new ResourceLocation(raw);
        } catch (IllegalArgumentException ignored) {
            return RacePowerRegistry.POWERLESS_ID;
        }

        if (!RacePowerRegistry.isRaceMappedPower(id)) {
            return RacePowerRegistry.POWERLESS_ID;
        }

        return id;
    }

    /**
     * Indices other than 1 and 2 are ignored; a null or non race-mapped id is stored as powerless,
     * so a written slot holds a race-mapped id.
     */
    public static void setStoredPowerSlot(ServerPlayer player, int slotIndex, ResourceLocation powerId) {
        String key = keyForStorageSlot(slotIndex);
        if (key == null) {
            return;
        }

        CompoundTag root = getRoot(player);
        ResourceLocation normalized = normalizeRaceMappedPower(powerId);
        root.m_128359_(key, normalized.toString());
        setRoot(player, root);
    }

    public static void swapCurrentPowerWithSlot(ServerPlayer player, int slotIndex) {
        // Both the power key and the trait key must exist for the index, which limits swaps to
        // slots 1 and 2.
        if (keyForStorageSlot(slotIndex) == null || keyForStorageTrait(slotIndex) == null) {
            return;
        }

        ResourceLocation current = normalizeRaceMappedPower(getCurrentRacePower(player));
        ResourceLocation stored = normalizeRaceMappedPower(getStoredPowerSlot(player, slotIndex));
        // Given the check above, this maps 1 to 2 and 2 to 1.
        int otherSlotIndex = slotIndex == 1 ? 2 : 1;
        ResourceLocation otherStored = normalizeRaceMappedPower(getStoredPowerSlot(player, otherSlotIndex));
        // Refuses to store a power the other slot already holds; powerless is exempt, so both
        // slots may hold powerless. Example: current werewolf, slot 2 werewolf, swap with slot 1
        // sends the message and changes nothing.
        if (!RacePowerRegistry.isPowerless(current) && current.equals(otherStored)) {
            player.m_213846_(Component.m_237113_("You cannot store 2 of the same power."));
            return;
        }
        // Both traits, like both powers above, are read before any write; reading the slot trait
        // after the write below would return the current trait instead of the stored one.
        String currentTraitId = normalizeTraitId(getCurrentTraitId(player));
        String storedTraitId = normalizeTraitId(getStoredTraitSlot(player, slotIndex));

        // Example: current lizard with trait A, slot 1 metallo with trait B: slot 1 becomes lizard
        // and A, then the player is switched to metallo and given B.
        setStoredPowerSlot(player, slotIndex, current);
        setStoredTraitSlot(player, slotIndex, currentTraitId);

        // Same power on both sides: only the traits trade and the live powers are left alone.
        if (current.equals(stored)) {
            setCurrentTraitId(player, storedTraitId);
            PlayerProgressionManager.sync(player);
            return;
        }

        // setRacePower syncs on its own; the sync below runs again once the trait has also
        // changed.
        setRacePower(player, stored);
        setCurrentTraitId(player, storedTraitId);
        PlayerProgressionManager.sync(player);
    }

    public static String getStoredTraitSlot(ServerPlayer player, int slotIndex) {
        String key = keyForStorageTrait(slotIndex);
        if (key == null) {
            // An invalid index reads as none, matching the powerless default for the power slot.
            return "none";
        }
        CompoundTag root = getRoot(player);
        return normalizeTraitId(root.m_128461_(key));
    }

    public static void setStoredTraitSlot(ServerPlayer player, int slotIndex, String traitId) {
        String key = keyForStorageTrait(slotIndex);
        if (key == null) {
            return;
        }
        CompoundTag root = getRoot(player);
        root.m_128359_(key, normalizeTraitId(traitId));
        setRoot(player, root);
    }

    public static boolean hasPendingRollResult(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        // False when the key is absent or holds an empty string.
        return root.m_128441_(PENDING_RESULT_POWER_KEY) && !root.m_128461_(PENDING_RESULT_POWER_KEY).isEmpty();
    }

    /**
     * Removes the key and writes the root back before checking the value, so an empty stored
     * result is discarded and null returned. The parsed id is not checked against race-mapped
     * powers.
     */
    public static ResourceLocation consumePendingRollResult(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        if (!root.m_128441_(PENDING_RESULT_POWER_KEY)) {
            return null;
        }

        String id = root.m_128461_(PENDING_RESULT_POWER_KEY);
        root.m_128473_(PENDING_RESULT_POWER_KEY);
        setRoot(player, root);
        if (id == null || id.isEmpty()) {
            return null;
        }

        return new ResourceLocation(id);
    }

    /**
     * Replaces every race-mapped power on the player with {@code powerId} (or powerless if it is not
     * race-mapped), updates the live power handler and notifies tracking clients.
     */
    public static void setRacePower(ServerPlayer player, ResourceLocation powerId) {
        // Both sides are normalized, so a null or unmapped powerId means powerless; when the
        // player already has that anchor only a sync runs.
        ResourceLocation desired = normalizeRaceMappedPower(powerId);
        ResourceLocation currentAnchor = normalizeRaceMappedPower(getCurrentRacePower(player));
        if (currentAnchor.equals(desired)) {
            PlayerProgressionManager.sync(player);
            return;
        }

        // Ids are collected before any removal, so the loop over the player's ids finishes before
        // removeSuperpower runs; every race-mapped power is removed, not only the anchor.
        List<ResourceLocation> toRemoveIds = new ArrayList<>();
        for (ResourceLocation existing : net.threetag.palladium.power.SuperpowerUtil.getSuperpowerIds(player)) {
            if (RacePowerRegistry.isRaceMappedPower(existing)) {
                toRemoveIds.add(existing);
            }
        }
        for (ResourceLocation removeId : toRemoveIds) {
            net.threetag.palladium.power.SuperpowerUtil.removeSuperpower(player, removeId);
        }
        net.threetag.palladium.power.SuperpowerUtil.addSuperpower(player, desired);
        // Power objects are looked up for the live handler; removed ids with no loaded power are
        // skipped, and a missing desired power gives an empty add list while the message still
        // names desired.
        net.threetag.palladium.power.PowerManager powerManager =
                net.threetag.palladium.power.PowerManager.getInstance(player.m_9236_());
        List<net.threetag.palladium.power.Power> toRemove = new ArrayList<>();
        for (ResourceLocation removeId : toRemoveIds) {
            net.threetag.palladium.power.Power power = powerManager.getPower(removeId);
            if (power != null) {
                toRemove.add(power);
            }
        }
        net.threetag.palladium.power.Power toAdd = powerManager.getPower(desired);
        List<net.threetag.palladium.power.Power> toAddList = toAdd == null ? List.of() : List.of(toAdd);
        Optional<net.threetag.palladium.power.PowerHandler> optionalHandler =
                net.threetag.palladium.power.PowerManager.getPowerHandler(player);
        // Without a handler the superpower ids are still changed but no handler update or message
        // is sent; sync runs either way.
        if (optionalHandler.isPresent()) {
            optionalHandler.get().removeAndAddPowers(toRemove, toAddList);
            new net.threetag.palladium.network.UpdatePowersMessage(player, toRemoveIds, List.of(desired))
                    .sendToTrackingAndSelf(player);
        }
        PlayerProgressionManager.sync(player);
    }

    private static ResourceLocation normalizeRaceMappedPower(ResourceLocation powerId) {
        // Null is handled before isRaceMappedPower, which would throw on a null lookup.
        if (powerId == null || !RacePowerRegistry.isRaceMappedPower(powerId)) {
            return RacePowerRegistry.POWERLESS_ID;
        }
        return powerId;
    }

    /**
     * Repeats the known-trait check so stored slot traits are only known ids or none.
     */
    private static String normalizeTraitId(String traitId) {
        String normalized = TraitRegistry.normalizeTraitId(traitId);
        if (!TraitRegistry.isKnownTrait(normalized)) {
            return "none";
        }
        return normalized;
    }

    /**
     * Only 1 and 2 have keys; null tells callers the index is invalid.
     */
    private static String keyForStorageSlot(int slotIndex) {
        return switch (slotIndex) {
            case 1 -> STORAGE_SLOT_1_POWER_KEY;
            case 2 -> STORAGE_SLOT_2_POWER_KEY;
            default -> null;
        };
    }

    private static String keyForStorageTrait(int slotIndex) {
        return switch (slotIndex) {
            case 1 -> STORAGE_SLOT_1_TRAIT_KEY;
            case 2 -> STORAGE_SLOT_2_TRAIT_KEY;
            default -> null;
        };
    }

    private static CompoundTag getRoot(ServerPlayer player) {
        // An absent root gives a fresh tag that is attached nowhere, so changes to it persist only
        // after setRoot.
        CompoundTag persisted = getPersisted(player, true);
        return persisted.m_128441_(ROOT_KEY) ? persisted.m_128469_(ROOT_KEY) : new CompoundTag();
    }

    private static void setRoot(ServerPlayer player, CompoundTag root) {
        CompoundTag persisted = getPersisted(player, true);
        persisted.m_128365_(ROOT_KEY, root);
        // The persisted tag is put back under PlayerPersisted after the root is stored in it.
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /**
     * With create false a missing PlayerPersisted yields a detached empty tag and the player's
     * data is left untouched; every caller here passes true, which inserts an empty tag first.
     */
    private static CompoundTag getPersisted(ServerPlayer player, boolean create) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_("PlayerPersisted")) {
            if (!create) {
                return new CompoundTag();
            }
            persistent.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return persistent.m_128469_("PlayerPersisted");
    }
}
