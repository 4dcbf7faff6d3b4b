// Stand-in for Minecraft 1.20.1's Packet (only what gabeupsp uses).
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
    void m_5779_(FriendlyByteBuf buf);
}
