// Stand-in for Forge 47's LogicalSide (only what gabeupsp uses).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
