/*
 * Lists the trainable stats, each with the id used as tag key and lookup name, a display label, an
 * upper bound, a starting value and a skill-point cost per rank. Only STR, DEX and CON start at 1,
 * and FOC costs 2 points per rank.
 */
package net.zalmevel.gabeupsp.forge.progression;

public enum ProgressionStat {
    STR("str", "STR", 100, 1, 1),
    DEX("dex", "DEX", 100, 1, 1),
    CON("con", "CON", 100, 1, 1),
    AGI("agi", "AGI", 50, 0, 1),
    FOC("foc", "FOC", 25, 0, 2),
    WIL("wil", "WIL", 75, 0, 1);

    private final String id;
    private final String shortLabel;
    private final int maxValue;
    private final int defaultValue;
    private final int skillPointCost;

    ProgressionStat(String id, String shortLabel, int maxValue, int defaultValue, int skillPointCost) {
        this.id = id;
        this.shortLabel = shortLabel;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.skillPointCost = skillPointCost;
    }

    public String getId() {
        return this.id;
    }

    public String getShortLabel() {
        return this.shortLabel;
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public int getDefaultValue() {
        return this.defaultValue;
    }

    public int getSkillPointCost() {
        return this.skillPointCost;
    }

    /**
     * Matches ids ignoring case, so "STR" finds STR; an unknown or null id returns null.
     */
    public static ProgressionStat byId(String id) {
        for (ProgressionStat stat : values()) {
            if (stat.id.equalsIgnoreCase(id)) {
                return stat;
            }
        }
        return null;
    }
}
