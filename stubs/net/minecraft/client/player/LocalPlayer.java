// Stand-in for Minecraft 1.20.1's LocalPlayer (only what gabeupsp uses).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    /**
     * Game mode checks and container closing go to the integrated server's player, found by UUID,
     * whereas Minecraft uses the client's game mode and sends a close packet.
     */
    private ServerPlayer serverSide() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_6846_().m_11259_(m_20148_());
    }

    @Override
    public boolean m_7500_() {
        ServerPlayer serverPlayer = serverSide();
        return serverPlayer != null && serverPlayer.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        ServerPlayer serverPlayer = serverSide();
        return serverPlayer != null && serverPlayer.m_5833_();
    }

    @Override
    public void m_6915_() {
        ServerPlayer serverPlayer = serverSide();
        if (serverPlayer != null) serverPlayer.m_6915_();
        m_108763_();
    }

    public void m_108763_() {
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}
