// Stand-in for Minecraft 1.20.1's Objective (only what gabeupsp uses).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Objective {
    private final String name;
    private final Component displayName;

    /**
     * Drops scoreboard, criteria and render type, which the real Objective keeps.
     */
    public Objective(Scoreboard scoreboard, String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType) {
        this.name = name;
        this.displayName = displayName;
    }
}
