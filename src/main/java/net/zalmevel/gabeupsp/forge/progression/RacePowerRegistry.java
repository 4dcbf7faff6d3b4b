/*
 * Holds the fixed tables that tie each power id to a display name and a race title, and answers
 * lookups over them. Keys of POWER_RACE_TITLES decide what counts as a race-mapped power.
 * getPreferredRaceAnchor picks one such power from a player's power list, and resolveRace turns
 * that pick into a race string. RACE_TO_POWERS is a reverse index built once from
 * POWER_RACE_TITLES when the class loads and is read-only afterwards. Display names fall back to a
 * humanized id path when a power has no registered name.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public final class RacePowerRegistry {
    /**
     * The powerless id is itself a key in both maps below, so it counts as race-mapped with race
     * Human; RaceRollManager returns it whenever no valid power is found.
     */
    public static final ResourceLocation POWERLESS_ID = new ResourceLocation("gabeupheroes", "powerless");

    /**
     * Includes Unknown, which no power maps to; a race absent here yields null from get, and a
     * null key makes this Map.of map throw NullPointerException.
     */
    public static final Map<String, ChatFormatting> RACE_COLORS = Map.of(
            "Human", ChatFormatting.WHITE,
            "Mutant", ChatFormatting.GREEN,
            "Alien", ChatFormatting.AQUA,
            "Other", ChatFormatting.GRAY,
            "Unknown", ChatFormatting.DARK_GRAY
    );

    /**
     * burstein_dna has a name here but no entry in POWER_RACE_TITLES, so it is not race-mapped;
     * Map.ofEntries rejects duplicate keys at class load.
     */
    public static final Map<ResourceLocation, String> POWER_DISPLAY_NAMES = Map.ofEntries(
            Map.entry(new ResourceLocation("gabeupheroes", "blob_dna"), "Bodily Mass Mutation"),
            Map.entry(new ResourceLocation("gabeupheroes", "warpath_dna"), "Superhuman Combat Mutation"),
            Map.entry(new ResourceLocation("gabeupheroes", "thunderbird_dna"), "Superhuman Muscle Mutation"),
            Map.entry(new ResourceLocation("gabeupheroes", "strontian_dna"), "Strontian Physiology"),
            Map.entry(new ResourceLocation("gabeupheroes", "daxamite"), "Daxamite Physiology"),
            Map.entry(new ResourceLocation("gabeupheroes", "atom_smasher"), "Atomic Physiology (Size)"),
            Map.entry(new ResourceLocation("gabeupheroes", "atom_power"), "Atomic Physiology"),
            Map.entry(new ResourceLocation("gabeupheroes", "burstein_power"), "Burstein Super Soldier Process"),
            Map.entry(new ResourceLocation("gabeupheroes", "burstein_dna"), "Burstein Super Soldier Process"),
            Map.entry(new ResourceLocation("gabeupheroes", "immortal_evo"), "Immortality (Evolved)"),
            Map.entry(new ResourceLocation("gabeupheroes", "immortality"), "Immortality"),
            Map.entry(new ResourceLocation("gabeupheroes", "lizard"), "Lizard Mutate Physiology"),
            Map.entry(new ResourceLocation("gabeupheroes", "metallo"), "Kryptonite Powered Cyborg"),
            Map.entry(new ResourceLocation("gabeupheroes", "octopus_fishman"), "Octopus Seafolk"),
            Map.entry(new ResourceLocation("gabeupheroes", "ray_fishman"), "Ray Seafolk"),
            Map.entry(new ResourceLocation("gabeupheroes", "pseudo_vampire"), "Pseudo Vampire Physiology"),
            Map.entry(new ResourceLocation("gabeupheroes", "werewolf"), "Lycanthropy"),
            Map.entry(new ResourceLocation("gabeupheroes", "powerless"), "Powerless")
    );

    /**
     * Being a key here is the only test for a race-mapped power; this map's iteration order is
     * unspecified, so getAllRaceMappedPowers and the lists in RACE_TO_POWERS have no fixed order.
     */
    public static final Map<ResourceLocation, String> POWER_RACE_TITLES = Map.ofEntries(
            Map.entry(new ResourceLocation("gabeupheroes", "blob_dna"), "Mutant"),
            Map.entry(new ResourceLocation("gabeupheroes", "warpath_dna"), "Mutant"),
            Map.entry(new ResourceLocation("gabeupheroes", "thunderbird_dna"), "Mutant"),
            Map.entry(new ResourceLocation("gabeupheroes", "werewolf"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "immortal_evo"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "pseudo_vampire"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "powerless"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "metallo"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "lizard"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "burstein_power"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "atom_smasher"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "immortality"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "atom_power"), "Human"),
            Map.entry(new ResourceLocation("gabeupheroes", "daxamite"), "Alien"),
            Map.entry(new ResourceLocation("gabeupheroes", "strontian_dna"), "Alien"),
            Map.entry(new ResourceLocation("gabeupheroes", "ray_fishman"), "Other"),
            Map.entry(new ResourceLocation("gabeupheroes", "octopus_fishman"), "Other")
    );

    /**
     * Reverse index from race to its race-mapped powers, built from {@link #POWER_RACE_TITLES} at class load.
     */
    private static final Map<String, List<ResourceLocation>> RACE_TO_POWERS = buildRaceToPowers();

    private RacePowerRegistry() {
    }

    /**
     * Returns null for ids not in POWER_RACE_TITLES; a null powerId throws because the immutable
     * map rejects null lookups, which also holds for isRaceMappedPower.
     */
    public static String getRace(ResourceLocation powerId) {
        return POWER_RACE_TITLES.get(powerId);
    }

    public static boolean isRaceMappedPower(ResourceLocation powerId) {
        return POWER_RACE_TITLES.containsKey(powerId);
    }

    /**
     * Races with no powers, such as Unknown, get an empty immutable list instead of null.
     */
    public static List<ResourceLocation> getRacePowers(String race) {
        List<ResourceLocation> powers = RACE_TO_POWERS.get(race);
        return powers == null ? List.of() : powers;
    }

    public static List<ResourceLocation> getAllRaceMappedPowers() {
        return List.copyOf(POWER_RACE_TITLES.keySet());
    }

    public static boolean isPowerless(ResourceLocation powerId) {
        return POWERLESS_ID.equals(powerId);
    }

    /**
     * Picks the race anchor among the given powers. The first race-mapped power that is not powerless wins;
     * powerless is only returned when no other race-mapped power is present.
     */
    public static ResourceLocation getPreferredRaceAnchor(Iterable<ResourceLocation> powerIds) {
        // Example: for [burstein_dna, powerless, werewolf], burstein_dna is skipped as unmapped,
        // powerless is kept as the fallback and werewolf is returned; for [powerless] the loop
        // ends and powerless is returned; with no mapped id the result is null. The winner depends
        // on the iterable's order.
        ResourceLocation fallback = null;
        for (ResourceLocation id : powerIds) {
            if (!isRaceMappedPower(id)) {
                continue;
            }
            if (fallback == null) {
                fallback = id;
            }
            if (!isPowerless(id)) {
                return id;
            }
        }
        return fallback;
    }

    public static String resolveRace(Iterable<ResourceLocation> powerIds) {
        ResourceLocation anchor = getPreferredRaceAnchor(powerIds);
        // The anchor is always a key of POWER_RACE_TITLES, so the result is null only when no
        // race-mapped power is present.
        return anchor != null ? getRace(anchor) : null;
    }

    /**
     * Returns the registered display name, or a humanized form of the id's path when none is registered.
     */
    public static String getDisplayName(ResourceLocation powerId) {
        // getOrDefault gets its default argument before the lookup, so humanizePowerId runs on
        // every call even for registered names, and a null powerId throws.
        return POWER_DISPLAY_NAMES.getOrDefault(powerId, humanizePowerId(powerId.m_135815_()));
    }

    public static String humanizePowerId(String path) {
        // Example: atom_smasher splits into atom and smasher and becomes Atom Smasher; a__b yields
        // an empty middle part that is skipped, giving A B; an empty path returns an empty string.
        // Only the first letter of each part changes.
        String[] parts = path.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }
        return builder.toString();
    }

    /**
     * Must run after POWER_RACE_TITLES is set, which holds because RACE_TO_POWERS is declared
     * below it; each race collects its powers, then each list and the map are wrapped unmodifiable
     * so callers of getRacePowers cannot alter the index.
     */
    private static Map<String, List<ResourceLocation>> buildRaceToPowers() {
        Map<String, List<ResourceLocation>> raceToPowers = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, String> entry : POWER_RACE_TITLES.entrySet()) {
            raceToPowers.computeIfAbsent(entry.getValue(), ignored -> new ArrayList<>()).add(entry.getKey());
        }
        for (Map.Entry<String, List<ResourceLocation>> entry : raceToPowers.entrySet()) {
            entry.setValue(Collections.unmodifiableList(entry.getValue()));
        }
        return Collections.unmodifiableMap(raceToPowers);
    }
}
