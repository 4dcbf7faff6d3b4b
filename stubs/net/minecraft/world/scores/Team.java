// Stand-in for Minecraft 1.20.1's Team (only what gabeupsp uses).
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team {
    public abstract String m_5758_();

    public abstract Collection<String> m_6809_();
}
