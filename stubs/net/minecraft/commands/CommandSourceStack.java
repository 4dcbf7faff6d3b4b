// Stand-in for Minecraft 1.20.1's CommandSourceStack (only what gabeupsp uses).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType f_81286_ = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final int permissionLevel;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, int permissionLevel, Component displayName,
                              MinecraftServer server, Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.permissionLevel = permissionLevel;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Vec3 m_81371_() {
        return worldPosition;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw f_81286_.create();
    }

    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /**
     * There is no silent flag here, so feedback is never suppressed as it is for Minecraft's
     * silent sources.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        boolean informSource = source.m_6999_();
        boolean informAdmins = broadcastToAdmins && source.m_6102_();
        if (!informSource && !informAdmins) return;
        Component component = message.get();
        if (informSource) source.m_213846_(component);
        if (informAdmins) broadcastToAdmins(component);
    }

    private void broadcastToAdmins(Component message) {
        Component admin = Component.m_237110_("chat.type.admin", displayName, message).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        if (server.m_129900_().m_46207_(GameRules.f_46144_)) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player != source && server.m_6846_().m_11303_(player.m_36316_())) player.m_213846_(admin);
            }
        }
        // Sent to the console without Minecraft's check of the admin-command logging game rule.
        if (source != server) server.m_213846_(admin);
    }

    public void m_81352_(Component message) {
        if (source.m_7028_()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    @Override
    public Collection<String> m_5982_() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) names.add(player.m_36316_().getName());
        return names;
    }
}
