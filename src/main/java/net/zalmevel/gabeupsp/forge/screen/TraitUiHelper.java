/*
 * Turns a trait display name into what the screens show: a normalized label, a rarity colour, a
 * shortened label and tooltip lines. Every public method first passes its input through
 * normalizeTraitDisplay, so null, blank and "Unknown" all become "No Trait" before any lookup. The
 * colour comes from the trait's weight in TraitRegistry, found by display name. The tooltip reuses
 * that colour for its bold title line, then adds fixed effect text chosen by exact name. The class
 * holds no state, so the methods can be called in any order.
 */
package net.zalmevel.gabeupsp.forge.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class TraitUiHelper {
    /**
     * Limits for compact labels: words longer than 4 characters are cut to 4 plus a period,
     * two-word names over 12 characters collapse to initials, and a finished label over 22
     * characters is trimmed to 19 plus "...".
     */
    private static final int COMPACT_WORD_MAX_LENGTH = 4;
    private static final int COMPACT_TWO_WORD_TRIGGER_LENGTH = 12;
    private static final int COMPACT_NAME_MAX_LENGTH = 22;

    private TraitUiHelper() {}

    /**
     * Maps null, blank and any casing of "Unknown" to "No Trait" and returns every other string
     * unchanged, so applying it twice gives the same result and callers never see null.
     */
    public static String normalizeTraitDisplay(String traitDisplay) {
        if (traitDisplay == null || traitDisplay.isBlank() || "Unknown".equalsIgnoreCase(traitDisplay)) {
            return "No Trait";
        }
        return traitDisplay;
    }

    /**
     * Colour follows the trait's registry weight: 24 and above is white, 16 to 23 yellow, anything
     * lower red; a weight of 20, for example, gives yellow.
     */
    public static ChatFormatting getRarityColorByDisplay(String traitDisplay) {
        String id = TraitRegistry.getTraitIdForDisplayName(normalizeTraitDisplay(traitDisplay));
        // An id of "none" short-circuits to white without looking up a weight.
        if ("none".equals(id)) {
            return ChatFormatting.WHITE;
        }
        int weight = TraitRegistry.getWeight(id);
        if (weight >= 24) {
            return ChatFormatting.WHITE;
        }
        if (weight >= 16) {
            return ChatFormatting.YELLOW;
        }
        return ChatFormatting.RED;
    }

    /**
     * Produces a short label for tight spots: known names get fixed abbreviations, compared
     * ignoring case, and any other name goes through the initials rule and then the per-word
     * truncation rule.
     */
    public static String getCompactTraitDisplay(String traitDisplay) {
        String normalized = normalizeTraitDisplay(traitDisplay);
        if ("No Trait".equalsIgnoreCase(normalized)) return "No Trait";
        if ("Sturdy Frame".equalsIgnoreCase(normalized)) return "S. F.";
        if ("Fleet Footed".equalsIgnoreCase(normalized)) return "F. F.";
        if ("Gifted".equalsIgnoreCase(normalized)) return "Gifted";
        if ("Crippled".equalsIgnoreCase(normalized)) return "Crippled";
        if ("Heavy Handed".equalsIgnoreCase(normalized)) return "H. H.";
        if ("Stunted Body".equalsIgnoreCase(normalized)) return "S. B.";
        if ("Goliath Body".equalsIgnoreCase(normalized)) return "G. B.";
        if ("Iron Frame".equalsIgnoreCase(normalized)) return "I. F.";
        if ("Stinging Bee".equalsIgnoreCase(normalized)) return "Sting. B.";
        // Four spellings are accepted here and share one abbreviation.
        if ("Fear of Creepy Crawlies".equalsIgnoreCase(normalized) || "Fear Of Creepy Crawlies".equalsIgnoreCase(normalized)
                || "Fear of Creeply Crawlies".equalsIgnoreCase(normalized) || "Fear Of Creeply Crawlies".equalsIgnoreCase(normalized)) {
            return "F. O. C. C.";
        }

        // Splitting on runs of whitespace drops trailing blanks, but a leading space yields an
        // empty first word, which the initials branch shows as "?".
        String[] words = normalized.split("\\s+");
        // Two-word names over 12 characters become initials, e.g. "Floating Butterfly" (18
        // characters) gives "F. B.", while "Hot Blooded" (11) falls through to truncation.
        if (words.length == 2 && normalized.length() > COMPACT_TWO_WORD_TRIGGER_LENGTH) {
            String first = words[0].isEmpty() ? "?" : words[0].substring(0, 1);
            String second = words[1].isEmpty() ? "?" : words[1].substring(0, 1);
            return first + ". " + second + ".";
        }

        StringJoiner joiner = new StringJoiner(" ");
        // Words of up to 4 characters stay whole and longer ones are cut, so "Hot Blooded" gives
        // "Hot Bloo." and "Photosynthesis" gives "Phot.".
        for (String rawWord : words) {
            if (rawWord.length() <= COMPACT_WORD_MAX_LENGTH) joiner.add(rawWord);
            else joiner.add(rawWord.substring(0, COMPACT_WORD_MAX_LENGTH) + ".");
        }
        String abbreviated = joiner.toString();
        if (abbreviated.length() <= COMPACT_NAME_MAX_LENGTH) {
            return abbreviated;
        }
        // The trimmed label is exactly 22 characters: 19 kept plus three dots.
        return abbreviated.substring(0, COMPACT_NAME_MAX_LENGTH - 3) + "...";
    }

    /**
     * The first line is the normalized name in bold, tinted by getRarityColorByDisplay; one or two
     * effect lines follow.
     */
    public static List<Component> getTraitTooltip(String traitDisplay) {
        String normalized = normalizeTraitDisplay(traitDisplay);
        List<Component> lines = new ArrayList<>();

        lines.add(Component.m_237113_(normalized)
                .m_130944_(getRarityColorByDisplay(normalized), ChatFormatting.BOLD));

        // Matching here is exact and case-sensitive, unlike the compact labels, so a name in other
        // casing or missing from the list gets the default placeholder line; normalizing first
        // keeps null out of the switch, where it would throw a NullPointerException.
        switch (normalized) {
            case "Sturdy Frame" -> lines.add(Component.m_237113_("Physical Damage Taken Is Reduced By 10%."));
            case "Fleet Footed" -> lines.add(Component.m_237113_("Movement Speed Is Increased By 12%."));
            case "Gifted" -> lines.add(Component.m_237113_("All XP Gains Are Increased By 25%."));
            case "Crippled" -> {
                lines.add(Component.m_237113_("Damage Dealt Is Reduced By 20%."));
                lines.add(Component.m_237113_("Damage Taken Is Increased By 20%."));
            }
            case "Hot Blooded" -> lines.add(Component.m_237113_("While On Fire Or Hit By Fire, Gain +10% Melee And Move Speed."));
            case "Frosted Wanderer" -> {
                lines.add(Component.m_237113_("In Cold Biomes (Base Temp <= 0.15): +10% Move Speed And 10% Damage Reduction."));
                lines.add(Component.m_237113_("In Hot Biomes (Base Temp >= 1.0): -10% Move Speed And +10% Damage Taken."));
            }
            case "Fear of Creepy Crawlies", "Fear Of Creepy Crawlies" -> {
                lines.add(Component.m_237113_("+5% Melee Damage Against Most Mobs."));
                lines.add(Component.m_237113_("Against Spiders, Cave Spiders, And Silverfish: -10% Melee Damage."));
            }
            case "Heavy Handed" -> {
                lines.add(Component.m_237113_("Melee Damage Is Increased By 10%."));
                lines.add(Component.m_237113_("Attack Speed Is Reduced By 15%."));
            }
            case "Photosynthesis" -> {
                lines.add(Component.m_237113_("In Direct Daylight, Restore 2 Hunger Every 60 Seconds."));
                lines.add(Component.m_237113_("Daxamite Solar Energy Recovery Is Increased By 10%."));
            }
            case "Stunted Body" -> {
                lines.add(Component.m_237113_("Size Is Reduced By 10%. Attack And Move Speed Are Increased By 10%."));
                lines.add(Component.m_237113_("Melee Damage Is Reduced By 5%. Damage Taken Is Increased By 5%."));
            }
            case "Goliath Body" -> {
                lines.add(Component.m_237113_("Size Is Increased By 10%. Melee Damage And Damage Reduction Are Increased By 5%."));
                lines.add(Component.m_237113_("Attack Speed And Movement Speed Are Reduced By 10%."));
            }
            case "Energy Burner" -> {
                lines.add(Component.m_237113_("Melee Damage And Damage Reduction Are Increased By 10%."));
                lines.add(Component.m_237113_("Hunger Depletes 100% Faster."));
            }
            case "Floating Butterfly" -> lines.add(Component.m_237113_("When Hit, You Have An 8% Chance To Take No Damage."));
            case "Hellish Boy" -> lines.add(Component.m_237113_("In The Nether, Gain +10% Melee, Move Speed, And Damage Reduction."));
            case "Overbearing Strikes" -> {
                lines.add(Component.m_237113_("Melee Damage Is Increased By 15%."));
                lines.add(Component.m_237113_("Attack Speed Is Reduced By 20%."));
            }
            case "Needle Savant" -> {
                lines.add(Component.m_237113_("Melee Damage Is Reduced By 12%."));
                lines.add(Component.m_237113_("Melee Hits Gain +10% Critical Chance."));
            }
            case "Quick Twitches" -> lines.add(Component.m_237113_("Attack Speed Is Increased By 10%."));
            case "Acupuncturist" -> {
                lines.add(Component.m_237113_("Melee Damage Is Reduced By 10%."));
                lines.add(Component.m_237113_("Melee Hits Gain +5% Critical Chance."));
            }
            case "Stinging Bee" -> lines.add(Component.m_237113_("When Hit, You Have A 12% Dodge Chance With A 3-Second Cooldown."));
            case "Iron Frame" -> {
                lines.add(Component.m_237113_("Physical Damage Taken Is Reduced By 15%."));
                lines.add(Component.m_237113_("Movement Speed Is Reduced By 5%."));
            }
            case "Bolt Sprinter" -> {
                lines.add(Component.m_237113_("Movement Speed Is Increased By 18%."));
                lines.add(Component.m_237113_("Physical Damage Taken Is Increased By 5%."));
            }
            case "Prodigy" -> {
                lines.add(Component.m_237113_("+40% XP Gain."));
                lines.add(Component.m_237113_("Melee Damage Is Reduced By 10%."));
            }
            case "Lightning Reflexes" -> {
                lines.add(Component.m_237113_("Attack Speed Is Increased By 15%."));
                lines.add(Component.m_237113_("Physical Damage Taken Is Increased By 5%."));
            }
            case "Genetically Blessed" -> lines.add(Component.m_237113_("+8% Melee, Move Speed, Max Health, And Damage Reduction."));
            case "Athletic Build" -> lines.add(Component.m_237113_("+5% Melee, Move Speed, Max Health, And Damage Reduction."));
            case "Nocturnal" -> {
                lines.add(Component.m_237113_("In Skylight Dimensions, At Night: +10% Melee Damage, +10% Movement Speed, And 10% Damage Reduction."));
                lines.add(Component.m_237113_("In Skylight Dimensions, During Day: -12% Melee Damage, -12% Movement Speed, And +12% Damage Taken."));
            }
            case "Daywalker" -> {
                lines.add(Component.m_237113_("In Skylight Dimensions, During Day: +10% Melee Damage, +10% Movement Speed, And 10% Damage Reduction."));
                lines.add(Component.m_237113_("In Skylight Dimensions, At Night: -12% Melee Damage, -12% Movement Speed, And +12% Damage Taken."));
            }
            // Reached for null, blank or "Unknown" input after normalization.
            case "No Trait" -> lines.add(Component.m_237113_("No Passive Effects Are Active."));
            default -> lines.add(Component.m_237113_("Trait Effects Will Be Shown Here Soon."));
        }

        return lines;
    }
}
