package net.zalmevel.gabeupsp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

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
            SERVER = new MinecraftServer(Files.createTempDirectory("gabeupsp-test"));
            SERVER.start();
            DEV = Minecraft.getInstance().joinServer(SERVER, "Dev");
            SERVER.getPlayerList().op(DEV);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {
    }

    public static List<String> run(String command) {
        int before = DEV.getReceivedMessages().size();
        SERVER.getCommands().performPrefixedCommand(DEV.createCommandSourceStack(), command);
        SERVER.tickServer();
        List<Component> messages = DEV.getReceivedMessages();
        return messages.subList(before, messages.size()).stream().map(Component::getString).collect(Collectors.toList());
    }
}
