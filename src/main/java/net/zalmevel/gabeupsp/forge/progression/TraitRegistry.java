/*
 * Maps lowercase trait ids to display names and spawn weights, and picks a random trait by weight.
 * Every id lookup first passes through normalizeTraitId, so null or blank input becomes "none" and
 * other input is lowercased. The display-name map holds 28 ids: "none", 24 other constants and
 * three literal ids. The weight map holds the same ids except "none", so while weights stay
 * positive a roll never yields "none". Both maps are filled once during class initialisation and
 * are not changed afterwards.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Central registry for trait identifiers, names, and spawn weights.
 */
public final class TraitRegistry {
    /**
     * Returned by normalizeTraitId for null or blank input, and by the reverse name lookup and the
     * roll when they find nothing.
     */
    public static final String NO_TRAIT_ID = "none";
    public static final String STURDY_TRAIT_ID = "sturdy";
    public static final String NIMBLE_TRAIT_ID = "nimble";
    public static final String FOCUSED_TRAIT_ID = "focused";
    public static final String CRIPPLED_TRAIT_ID = "crippled";
    public static final String ENERGY_BURNER_TRAIT_ID = "energy_burner";
    public static final String HOT_BLOODED_TRAIT_ID = "hot_blooded";
    public static final String FLOATING_BUTTERFLY_TRAIT_ID = "floating_butterfly";
    public static final String HEAVY_HANDED_TRAIT_ID = "heavy_handed";
    public static final String PHOTOSYNTHESIS_TRAIT_ID = "photosynthesis";
    public static final String HELLISH_BOY_TRAIT_ID = "hellish_boy";
    public static final String FROSTED_WANDERER_TRAIT_ID = "frosted_wanderer";
    public static final String FEAR_OF_CREEPY_CRAWLIES_TRAIT_ID = "fear_of_creepy_crawlies";
    public static final String STUNTED_BODY_TRAIT_ID = "stunted_body";
    public static final String GOLIATH_BODY_TRAIT_ID = "goliath_body";
    public static final String OVERBEARING_STRIKES_TRAIT_ID = "overbearing_strikes";
    public static final String NEEDLE_SAVANT_TRAIT_ID = "needle_savant";
    public static final String MONARCH_DRIFT_TRAIT_ID = "monarch_drift";
    public static final String IRON_FRAME_TRAIT_ID = "iron_frame";
    public static final String BOLT_SPRINTER_TRAIT_ID = "bolt_sprinter";
    public static final String PRODIGY_TRAIT_ID = "prodigy";
    public static final String LIGHTNING_REFLEXES_TRAIT_ID = "lightning_reflexes";
    public static final String PEAK_HUMAN_TRAIT_ID = "peak_human";
    public static final String NOCTURNAL_TRAIT_ID = "nocturnal";
    public static final String DAYWALKER_TRAIT_ID = "daywalker";

    /**
     * Map.ofEntries rejects duplicate keys at class load and has no fixed iteration order. Every
     * display name here is distinct, so the reverse lookup still maps each name to exactly one id.
     */
    private static final Map<String, String> TRAIT_DISPLAY_NAMES = Map.ofEntries(
            Map.entry(NO_TRAIT_ID, "No Trait"),
            Map.entry(STURDY_TRAIT_ID, "Sturdy Frame"),
            Map.entry(NIMBLE_TRAIT_ID, "Fleet Footed"),
            Map.entry(FOCUSED_TRAIT_ID, "Gifted"),
            Map.entry(CRIPPLED_TRAIT_ID, "Crippled"),
            Map.entry(ENERGY_BURNER_TRAIT_ID, "Energy Burner"),
            Map.entry(HOT_BLOODED_TRAIT_ID, "Hot Blooded"),
            Map.entry(FLOATING_BUTTERFLY_TRAIT_ID, "Floating Butterfly"),
            Map.entry(HEAVY_HANDED_TRAIT_ID, "Heavy Handed"),
            Map.entry(PHOTOSYNTHESIS_TRAIT_ID, "Photosynthesis"),
            Map.entry(HELLISH_BOY_TRAIT_ID, "Hellish Boy"),
            Map.entry(FROSTED_WANDERER_TRAIT_ID, "Frosted Wanderer"),
            Map.entry(FEAR_OF_CREEPY_CRAWLIES_TRAIT_ID, "Fear of Creepy Crawlies"),
            Map.entry(STUNTED_BODY_TRAIT_ID, "Stunted Body"),
            Map.entry(GOLIATH_BODY_TRAIT_ID, "Goliath Body"),
            Map.entry(OVERBEARING_STRIKES_TRAIT_ID, "Overbearing Strikes"),
            Map.entry(NEEDLE_SAVANT_TRAIT_ID, "Needle Savant"),
            Map.entry(MONARCH_DRIFT_TRAIT_ID, "Stinging Bee"),
            Map.entry(IRON_FRAME_TRAIT_ID, "Iron Frame"),
            Map.entry(BOLT_SPRINTER_TRAIT_ID, "Bolt Sprinter"),
            Map.entry(PRODIGY_TRAIT_ID, "Prodigy"),
            Map.entry(LIGHTNING_REFLEXES_TRAIT_ID, "Lightning Reflexes"),
            Map.entry(PEAK_HUMAN_TRAIT_ID, "Genetically Blessed"),
            Map.entry(NOCTURNAL_TRAIT_ID, "Nocturnal"),
            Map.entry(DAYWALKER_TRAIT_ID, "Daywalker"),
            Map.entry("feral", "Quick Twitches"),
            Map.entry("precise", "Acupuncturist"),
            Map.entry("genetic_prodigy", "Athletic Build")
    );

    // Hardcoded per-trait spawn weights. Adjust these to bias trait rolls.
    private static final Map<String, Integer> TRAIT_WEIGHTS = new LinkedHashMap<>();

    static {
        // Insertion order sets the band each id owns on the roll line: sturdy 0-23, nimble 24-47,
        // focused 48-71, crippled 72-87, and so on. The 27 weights sum to 432 (eight at 24, eleven
        // at 16, eight at 8), so sturdy comes up with chance 24/432 = 1/18 and a weight-8 trait
        // with 1/54.
        TRAIT_WEIGHTS.put(STURDY_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(NIMBLE_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(FOCUSED_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(CRIPPLED_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(ENERGY_BURNER_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(HOT_BLOODED_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(FLOATING_BUTTERFLY_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(HEAVY_HANDED_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(PHOTOSYNTHESIS_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(HELLISH_BOY_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(FROSTED_WANDERER_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(FEAR_OF_CREEPY_CRAWLIES_TRAIT_ID, 24);
        TRAIT_WEIGHTS.put(STUNTED_BODY_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(GOLIATH_BODY_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(OVERBEARING_STRIKES_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(NEEDLE_SAVANT_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(MONARCH_DRIFT_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(IRON_FRAME_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(BOLT_SPRINTER_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(PRODIGY_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(LIGHTNING_REFLEXES_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(PEAK_HUMAN_TRAIT_ID, 8);
        TRAIT_WEIGHTS.put(NOCTURNAL_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put(DAYWALKER_TRAIT_ID, 16);
        TRAIT_WEIGHTS.put("feral", 24);
        TRAIT_WEIGHTS.put("precise", 24);
        TRAIT_WEIGHTS.put("genetic_prodigy", 16);
    }

    private TraitRegistry() {
    }

    /**
     * Unknown ids fall back to "No Trait", the same text shown for "none", so the name alone
     * cannot tell the two apart.
     */
    public static String getDisplayName(String traitId) {
        return TRAIT_DISPLAY_NAMES.getOrDefault(normalizeTraitId(traitId), "No Trait");
    }

    /**
     * Null or blank input normalizes to "none", which is a key of the display map, so this returns
     * true for it.
     */
    public static boolean isKnownTrait(String traitId) {
        return TRAIT_DISPLAY_NAMES.containsKey(normalizeTraitId(traitId));
    }

    /**
     * Gives 0 for "none", for unknown ids and for null or blank input, which is also the weight
     * that keeps an id out of the roll.
     */
    public static int getWeight(String traitId) {
        return TRAIT_WEIGHTS.getOrDefault(normalizeTraitId(traitId), 0);
    }

    /**
     * Built from the display map, so the result includes "none"; Set.copyOf gives an unmodifiable
     * set.
     */
    public static Set<String> getKnownTraitIds() {
        return Set.copyOf(TRAIT_DISPLAY_NAMES.keySet());
    }

    /**
     * Compares names without regard to case, so "fleet footed" yields "nimble". "No Trait",
     * unmatched names and null or blank input all yield "none".
     */
    public static String getTraitIdForDisplayName(String displayName) {
        if (displayName == null || displayName.isBlank()) {
            return NO_TRAIT_ID;
        }

        for (Map.Entry<String, String> entry : TRAIT_DISPLAY_NAMES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(displayName)) {
                return entry.getKey();
            }
        }

        return NO_TRAIT_ID;
    }

    /**
     * Lowercases with the default locale but does not trim, so "Sturdy" becomes "sturdy" while "
     * sturdy" stays unknown to both maps.
     */
    public static String normalizeTraitId(String traitId) {
        if (traitId == null || traitId.isBlank()) {
            return NO_TRAIT_ID;
        }
        return traitId.toLowerCase();
    }

    /**
     * Sums the weights, draws roll in [0, total), then walks the same insertion order adding
     * weights until roll falls below the running sum. With total 432, roll 50 passes sturdy (24)
     * and nimble (48) and stops at focused (72). Negative weights count as 0 in both passes.
     */
    public static String rollRandomTraitId(Random random) {
        int totalWeight = 0;
        for (int weight : TRAIT_WEIGHTS.values()) {
            totalWeight += Math.max(0, weight);
        }

        // Keeps nextInt from receiving a bound of zero or less, which it rejects.
        if (totalWeight <= 0) {
            return NO_TRAIT_ID;
        }

        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        for (Map.Entry<String, Integer> entry : TRAIT_WEIGHTS.entrySet()) {
            cumulative += Math.max(0, entry.getValue());
            if (roll < cumulative) {
                return entry.getKey();
            }
        }

        // Not reached while both passes see the same weights, because roll is always below
        // totalWeight.
        return NO_TRAIT_ID;
    }
}
