/*
 * Development launcher that loads the mod for the client dist. A first argument of "data" runs
 * data generation into src/generated/resources and exits. Otherwise it starts a server, joins it
 * as player "Dev" and runs each non-blank stdin line as a command. After each command the server
 * ticks once, and print shows only the newly arrived chat messages because main passes the count
 * returned by one call into the next.
 */
package net.zalmevel.gabeupsp.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;
import net.zalmevel.gabeupsp.forge.GabeUpSPModForge;

public final class DevStart {
    private DevStart() {
    }

    public static void main(String[] args) throws Exception {
        StandInLoader.load(GabeUpSPModForge.class, Dist.CLIENT);
        if (args.length > 0 && args[0].equals("data")) {
            StandInLoader.runData(Path.of("src/generated/resources"), List.of(), false);
            return;
        }
        // Any first argument other than "data" names the server directory, and no argument means
        // "run".
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();
        ServerPlayer dev = Minecraft.getInstance().joinServer(server, "Dev");
        server.m_6846_().op(dev);
        int printed = print(dev, 0);
        System.out.println("Dev joined. Type commands (without /); end of input stops the server.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            server.m_129892_().m_230957_(dev.m_20203_(), line);
            server.tickServer();
            printed = print(dev, printed);
        }
        server.stop();
    }

    /**
     * Prints messages from index `from` up to the end and returns the size; e.g. with 3 already
     * printed and 2 new, it prints indices 3 and 4 and returns 5.
     */
    private static int print(ServerPlayer player, int from) {
        List<Component> messages = player.getReceivedMessages();
        for (int i = from; i < messages.size(); i++) {
            System.out.println(messages.get(i).getString());
        }
        return messages.size();
    }
}
