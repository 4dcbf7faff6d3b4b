// Stand-in for Minecraft 1.20.1's GoalSelector (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    }) {
        @Override
        public boolean m_7620_() {
            return false;
        }
    };

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() {
    }

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /**
     * Minecraft also stops and withholds goals that use a disabled control flag; this stub has no
     * disabled flags.
     */
    public void m_25373_() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && !goal.m_8045_()) {
                goal.m_8041_();
            }
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal goal : availableGoals) {
            if (!goal.m_7620_() && goalCanBeReplacedForAllFlags(goal) && goal.m_8036_()) {
                for (Goal.Flag flag : goal.m_7684_()) {
                    lockedFlags.getOrDefault(flag, NO_GOAL).m_8041_();
                    lockedFlags.put(flag, goal);
                }
                goal.m_8056_();
            }
        }
        m_186081_(true);
    }

    public void m_186081_(boolean tickAll) {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && (tickAll || goal.m_183429_())) {
                goal.m_8037_();
            }
        }
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).m_7699_(goal)) {
                return false;
            }
        }
        return true;
    }
}
