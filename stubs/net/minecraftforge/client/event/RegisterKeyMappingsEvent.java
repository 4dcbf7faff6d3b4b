// Stand-in for Forge 47's RegisterKeyMappingsEvent (only what gabeupsp uses).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent() {
        this.options = Minecraft.m_91087_().f_91066_;
    }

    public void register(KeyMapping key) {
        options.f_92059_.add(key);
    }
}
