/*
 * Holds one profile's progression state: level, XP toward the next level, unspent skill points, a
 * bounded alignment and a value per ProgressionStat. Each write keeps its value within range.
 * Values come from the constructor's defaults or from fromTag, and leave through toTag under the
 * same keys. addXp turns XP into levels by paying the cost from xpToNextLevel again and again,
 * granting skill points for each level. The overloads that take a cap let callers set a ceiling
 * lower than LEVEL_CAP.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public final class PlayerProgressionData {
    public static final int DEFAULT_LEVEL = 1;
    public static final int DEFAULT_XP = 0;
    public static final int DEFAULT_SKILL_POINTS = 0;
    public static final int LEVEL_CAP = 160;
    public static final int ALIGNMENT_MIN = -500;
    public static final int ALIGNMENT_MAX = 500;
    public static final int ALIGNMENT_DEFAULT = 0;

    private int level;
    private int xp;
    private int skillPoints;
    private int alignment;
    /**
     * Filled with every ProgressionStat at construction, and entries are only ever replaced, so
     * each stat keeps an entry.
     */
    private final EnumMap<ProgressionStat, Integer> stats;

    public PlayerProgressionData() {
        this.level = DEFAULT_LEVEL;
        this.xp = DEFAULT_XP;
        this.skillPoints = DEFAULT_SKILL_POINTS;
        this.alignment = ALIGNMENT_DEFAULT;
        this.stats = new EnumMap<>(ProgressionStat.class);
        for (ProgressionStat stat : ProgressionStat.values()) {
            this.stats.put(stat, stat.getDefaultValue());
        }
    }

    /**
     * Level is clamped to 1..LEVEL_CAP, alignment to -500..500, XP and skill points to at least
     * zero, and each stat to 0..its max. Only the global LEVEL_CAP applies here;
     * PlayerProgressionManager applies profile caps after reading.
     */
    public static PlayerProgressionData fromTag(CompoundTag tag) {
        PlayerProgressionData data = new PlayerProgressionData();
        data.level = clampInt(tag.m_128451_("level"), DEFAULT_LEVEL, LEVEL_CAP);
        data.xp = Math.max(DEFAULT_XP, tag.m_128451_("xp"));
        data.skillPoints = Math.max(DEFAULT_SKILL_POINTS, tag.m_128451_("skill_points"));
        data.alignment = clampInt(tag.m_128451_("alignment"), ALIGNMENT_MIN, ALIGNMENT_MAX);

        for (ProgressionStat stat : ProgressionStat.values()) {
            // A stat id that fails the tag check takes the stat's default value instead of being
            // read.
            int value = tag.m_128441_(stat.getId()) ? tag.m_128451_(stat.getId()) : stat.getDefaultValue();
            data.stats.put(stat, clampInt(value, 0, stat.getMaxValue()));
        }

        // No level can be bought at the cap, so stored XP is limited to that level's requirement
        // (22240 at level 160).
        if (data.level >= LEVEL_CAP) {
            data.xp = Math.min(data.xp, data.getXpToNextLevel());
        }

        return data;
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("level", this.level);
        tag.m_128405_("xp", this.xp);
        tag.m_128405_("skill_points", this.skillPoints);
        tag.m_128405_("alignment", this.alignment);
        for (Map.Entry<ProgressionStat, Integer> entry : this.stats.entrySet()) {
            tag.m_128405_(entry.getKey().getId(), entry.getValue());
        }
        return tag;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        setLevel(level, LEVEL_CAP);
    }

    /**
     * A cap below 1 counts as 1; after clamping the level, XP is trimmed to the new level's
     * requirement. Example: setLevel(200, 100) gives level 100 with XP at most 9430.
     */
    public void setLevel(int level, int levelCap) {
        int effectiveCap = Math.max(DEFAULT_LEVEL, levelCap);
        this.level = clampInt(level, DEFAULT_LEVEL, effectiveCap);
        this.xp = Math.max(DEFAULT_XP, Math.min(this.xp, getXpToNextLevel(effectiveCap)));
    }

    /**
     * Non-positive amounts are ignored here and in removeLevels, and the result is still clamped
     * to 1..LEVEL_CAP by setLevel.
     */
    public void addLevels(int amount) {
        if (amount <= 0) {
            return;
        }
        setLevel(this.level + amount);
    }

    public void removeLevels(int amount) {
        if (amount <= 0) {
            return;
        }
        setLevel(this.level - amount);
    }

    public int getXp() {
        return this.xp;
    }

    /**
     * XP is bounded by zero and the current requirement, so setting it never levels up; only addXp
     * does.
     */
    public void setXp(int xp) {
        this.xp = Math.max(DEFAULT_XP, Math.min(xp, getXpToNextLevel()));
    }

    public void removeXp(int amount) {
        if (amount <= 0) {
            return;
        }
        this.xp = Math.max(DEFAULT_XP, this.xp - amount);
    }

    public int getSkillPoints() {
        return this.skillPoints;
    }

    public void setSkillPoints(int skillPoints) {
        this.skillPoints = Math.max(0, skillPoints);
    }

    public void addSkillPoints(int amount) {
        if (amount <= 0) {
            return;
        }
        this.skillPoints += amount;
    }

    public void removeSkillPoints(int amount) {
        if (amount <= 0) {
            return;
        }
        this.skillPoints = Math.max(DEFAULT_SKILL_POINTS, this.skillPoints - amount);
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = clampInt(alignment, ALIGNMENT_MIN, ALIGNMENT_MAX);
    }

    /**
     * Only zero is skipped, so a negative amount lowers alignment (and raises it in
     * removeAlignment); setAlignment clamps the result to -500..500.
     */
    public void addAlignment(int amount) {
        if (amount == 0) {
            return;
        }
        setAlignment(this.alignment + amount);
    }

    public void removeAlignment(int amount) {
        if (amount == 0) {
            return;
        }
        setAlignment(this.alignment - amount);
    }

    /**
     * Thresholds are inclusive: -125 or lower is Evil, 125 or higher is Good, and -124..124 is
     * Neutral.
     */
    public String getAlignmentTier() {
        if (this.alignment <= -125) {
            return "Evil";
        }
        if (this.alignment >= 125) {
            return "Good";
        }
        return "Neutral";
    }

    public int getStat(ProgressionStat stat) {
        return this.stats.getOrDefault(stat, stat.getDefaultValue());
    }

    public void setStat(ProgressionStat stat, int value) {
        setStat(stat, value, stat.getMaxValue());
    }

    /**
     * The override replaces the stat's own max and may exceed it; a negative override pins the
     * stat to 0.
     */
    public void setStat(ProgressionStat stat, int value, int maxValueOverride) {
        this.stats.put(stat, clampInt(value, 0, Math.max(0, maxValueOverride)));
    }

    public boolean trySpendSkillPointOn(ProgressionStat stat) {
        return trySpendSkillPointOn(stat, stat.getMaxValue());
    }

    /**
     * Charges at least one point even when the cost is 0, and raises the stat by exactly one. It
     * returns false with nothing changed when points fall short or the stat already sits at the
     * override, where a negative override counts as 0. Example: FOC costs 2, so 3 points and FOC 0
     * become 1 point and FOC 1.
     */
    public boolean trySpendSkillPointOn(ProgressionStat stat, int maxValueOverride) {
        int cost = Math.max(1, stat.getSkillPointCost());
        if (this.skillPoints < cost) {
            return false;
        }
        int effectiveMax = Math.max(0, maxValueOverride);
        int current = getStat(stat);
        if (current >= effectiveMax) {
            return false;
        }
        this.skillPoints -= cost;
        this.stats.put(stat, current + 1);
        return true;
    }

    public boolean isAtLevelCap() {
        return this.level >= LEVEL_CAP;
    }

    public int getXpToNextLevel() {
        return getXpToNextLevel(LEVEL_CAP);
    }

    public int getXpToNextLevel(int levelCap) {
        return xpToNextLevel(this.level, levelCap);
    }

    public LevelGainResult addXp(int amount) {
        return addXp(amount, LEVEL_CAP);
    }

    /**
     * A non-positive amount gives changed=false. At or above the cap, XP only fills up to the cap
     * level's requirement, and changed reports whether it moved. Otherwise the whole amount is
     * added and the loop spends it one level at a time, leaving the remainder as progress.
     */
    public LevelGainResult addXp(int amount, int levelCap) {
        if (amount <= 0) {
            return new LevelGainResult(false, 0, 0);
        }

        int effectiveCap = Math.max(DEFAULT_LEVEL, levelCap);
        if (this.level >= effectiveCap) {
            int oldXp = this.xp;
            this.xp = Math.min(this.xp + amount, getXpToNextLevel(effectiveCap));
            return new LevelGainResult(this.xp != oldXp, 0, 0);
        }

        this.xp += amount;
        int levelsGained = 0;
        int skillPointsGranted = 0;

        while (this.level < effectiveCap) {
            int xpNeeded = getXpToNextLevel(effectiveCap);
            if (this.xp < xpNeeded) {
                break;
            }

            this.xp -= xpNeeded;
            this.level++;
            levelsGained++;

            // One point per level, plus 1 past level 100, plus 3 on each multiple of 10: reaching
            // 50 gives 4, 101 gives 2 and 110 gives 5.
            int gained = 1;
            if (this.level > 100) {
                gained += 1;
            }
            if (this.level % 10 == 0) {
                gained += 3;
            }

            this.skillPoints += gained;
            skillPointsGranted += gained;

            // On reaching the cap, XP beyond the cap level's requirement is discarded rather than
            // carried.
            if (this.level >= effectiveCap) {
                this.level = effectiveCap;
                this.xp = Math.min(this.xp, getXpToNextLevel(effectiveCap));
                break;
            }
        }

        return new LevelGainResult(true, levelsGained, skillPointsGranted);
    }

    public static int xpToNextLevel(int level) {
        return xpToNextLevel(level, LEVEL_CAP);
    }

    /**
     * Requirement is 100 + 20n + floor(0.75n²), where n is the level minus 1 after the level is
     * clamped to 1..cap. Level 1 needs 100, level 2 needs 120, and level 10 needs 100 + 180 + 60 =
     * 340.
     */
    public static int xpToNextLevel(int level, int levelCap) {
        int clampedLevel = clampInt(level, DEFAULT_LEVEL, Math.max(DEFAULT_LEVEL, levelCap));
        int n = clampedLevel - 1;
        return 100 + n * 20 + (int) Math.floor((n * n) * 0.75);
    }

    private static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Whether addXp changed anything, how many levels it gained and how many skill points those
     * levels granted.
     */
    public record LevelGainResult(boolean changed, int levelsGained, int skillPointsGranted) {
    }
}
