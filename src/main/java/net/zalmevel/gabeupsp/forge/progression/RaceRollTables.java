/*
 * Holds the fixed odds for race rolls: a percentage per race, summing to 100 (55 + 30 + 10 + 5),
 * and a per-power weight table for choosing within a race's pool. getRaceChancePercent and
 * getPowerWeight are plain lookups over these constants and the immutable weight map.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RaceRollTables {
    public static final String HUMAN = "Human";
    public static final String MUTANT = "Mutant";
    public static final String OTHER = "Other";
    public static final String ALIEN = "Alien";

    public static final int HUMAN_CHANCE = 55;
    public static final int MUTANT_CHANCE = 30;
    public static final int OTHER_CHANCE = 10;
    public static final int ALIEN_CHANCE = 5;

    /**
     * Used for any power missing from TIER_WEIGHTS, such as powerless or burstein_dna, so they
     * rank with the weight-6 tier.
     */
    public static final int DEFAULT_TIER_WEIGHT = 6;

    private static final Map<ResourceLocation, Integer> TIER_WEIGHTS = buildTierWeights();

    private RaceRollTables() {
    }

    /**
     * Unknown races get 0; a null race throws, since a switch on a String rejects null.
     */
    public static int getRaceChancePercent(String race) {
        return switch (race) {
            case HUMAN -> HUMAN_CHANCE;
            case MUTANT -> MUTANT_CHANCE;
            case OTHER -> OTHER_CHANCE;
            case ALIEN -> ALIEN_CHANCE;
            default -> 0;
        };
    }

    /**
     * True for Mutant, Alien and Other; false for Human and any other value.
     */
    public static boolean isWeightedRace(String race) {
        return MUTANT.equals(race) || ALIEN.equals(race) || OTHER.equals(race);
    }

    /**
     * Per-power weight inside a resolved race's pool. Smaller = rarer. Powers without a specific
     * entry fall back to {@link #DEFAULT_TIER_WEIGHT}; the result is never below 1.
     */
    public static int getPowerWeight(ResourceLocation powerId) {
        // Clamps to 1, so a zero or negative entry still counts. Example: among blob_dna,
        // warpath_dna and thunderbird_dna the weights 3, 3 and 10 sum to 16, giving
        // thunderbird_dna 10 of 16.
        return Math.max(1, TIER_WEIGHTS.getOrDefault(powerId, DEFAULT_TIER_WEIGHT));
    }

    private static Map<ResourceLocation, Integer> buildTierWeights() {
        Map<ResourceLocation, Integer> weights = new HashMap<>();
        weights.put(new ResourceLocation("gabeupheroes", "strontian_dna"), 1);
        weights.put(new ResourceLocation("gabeupheroes", "daxamite"), 1);
        weights.put(new ResourceLocation("gabeupheroes", "warpath_dna"), 3);
        weights.put(new ResourceLocation("gabeupheroes", "blob_dna"), 3);
        weights.put(new ResourceLocation("gabeupheroes", "werewolf"), 3);
        weights.put(new ResourceLocation("gabeupheroes", "immortal_evo"), 3);
        weights.put(new ResourceLocation("gabeupheroes", "lizard"), 6);
        weights.put(new ResourceLocation("gabeupheroes", "metallo"), 6);
        weights.put(new ResourceLocation("gabeupheroes", "burstein_power"), 6);
        weights.put(new ResourceLocation("gabeupheroes", "pseudo_vampire"), 6);
        weights.put(new ResourceLocation("gabeupheroes", "atom_smasher"), 6);
        weights.put(new ResourceLocation("gabeupheroes", "immortality"), 10);
        weights.put(new ResourceLocation("gabeupheroes", "thunderbird_dna"), 10);
        weights.put(new ResourceLocation("gabeupheroes", "atom_power"), 10);
        weights.put(new ResourceLocation("gabeupheroes", "ray_fishman"), 14);
        weights.put(new ResourceLocation("gabeupheroes", "octopus_fishman"), 14);
        // Map.copyOf returns an immutable map, so the table cannot change after class load.
        return Map.copyOf(weights);
    }
}
