/*
 * Shared in-process game for tests. The static block calls StandInLoader.load for the mod class,
 * starts one server and joins a dev player to it. The helpers add more players, advance the server
 * by ticks and run commands while collecting the replies. All state is static, so every test class
 * in the JVM uses the same server and dev player.
 */
package net.zalmevel.gabeupsp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;
import net.zalmevel.gabeupsp.forge.GabeUpSPModForge;

public final class TestGame {
    public static final MinecraftServer SERVER;
    public static final ServerPlayer DEV;

    static {
        try {
            StandInLoader.load(GabeUpSPModForge.class, Dist.CLIENT);
            String gameDir = System.getProperty("gabeupsp.gamedir");
            // The gabeupsp.gamedir system property picks a fixed directory; without it, each JVM
            // gets a new temporary one.
            SERVER = new MinecraftServer(gameDir != null ? Path.of(gameDir) : Files.createTempDirectory("gabeupsp-test"));
            SERVER.start();
            DEV = Minecraft.getInstance().joinServer(SERVER, "Dev");
            SERVER.m_6846_().op(DEV);
        } catch (Exception e) {
            // Any failure here makes the class fail to initialize, so every test that touches
            // TestGame errors.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {
    }

    public static ServerPlayer join(String name) {
        // Name-based UUID built from "OfflinePlayer:" plus the name, so joining with the same name
        // twice gives the same id.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(SERVER, SERVER.m_129783_(), new GameProfile(id, name));
        SERVER.m_6846_().placeNewPlayer(player);
        return player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer();
        }
    }

    public static List<String> run(String command) {
        return run(DEV, command);
    }

    public static List<String> run(ServerPlayer player, String command) {
        // The count taken before the command marks where new messages start; the returned strings
        // are only the messages added after it, including any added during the one tick.
        int before = player.getReceivedMessages().size();
        SERVER.m_129892_().m_230957_(player.m_20203_(), command);
        SERVER.tickServer();
        List<Component> messages = player.getReceivedMessages();
        return messages.subList(before, messages.size()).stream().map(Component::getString).collect(Collectors.toList());
    }
}
