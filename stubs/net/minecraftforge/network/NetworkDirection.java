// Stand-in for Forge 47's NetworkDirection (only what gabeupsp uses).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
