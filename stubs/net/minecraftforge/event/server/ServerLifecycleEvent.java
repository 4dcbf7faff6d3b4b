// Stand-in for Forge 47's ServerLifecycleEvent (only what gabeupsp uses).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

/**
 * No getServer accessor here, unlike Forge's class.
 */
public class ServerLifecycleEvent extends Event {
    protected final MinecraftServer server;

    public ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }
}
