// Stand-in for Forge 47's EventPriority (only what gabeupsp uses).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
