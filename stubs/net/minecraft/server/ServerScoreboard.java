// Stand-in for Minecraft 1.20.1's ServerScoreboard (only what gabeupsp uses).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
    public ServerScoreboard(MinecraftServer server) {
    }
}
