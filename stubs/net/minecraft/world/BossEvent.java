// Stand-in for Minecraft 1.20.1's BossEvent (only what gabeupsp uses).
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { BLUE, RED, GREEN, YELLOW, WHITE }

    public enum BossBarOverlay { PROGRESS }

    private final UUID id;
    protected BossBarColor f_18842_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18842_ = color;
    }

    /**
     * Both setters are empty; Minecraft's BossEvent stores name and progress.
     */
    public void m_6456_(Component name) {
    }

    public void m_142711_(float progress) {
    }

    public BossBarColor m_18862_() {
        return f_18842_;
    }

}
