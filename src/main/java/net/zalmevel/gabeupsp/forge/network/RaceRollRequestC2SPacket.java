/*
 * Client-to-server request to perform one race roll. The server accepts it only while a roll is
 * pending and at least one roll remains. It then picks a race by fixed percentages, picks a power
 * for that race and stores it as the pending result. Finally it lowers the roll count by one and
 * sends the outcome back with RaceRollResultS2CPacket.
 */
package net.zalmevel.gabeupsp.forge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.RaceRollTables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RaceRollRequestC2SPacket() {
    /**
     * One Random instance shared by all handling on the server.
     */
    private static final Random RANDOM = new Random();

    /**
     * The packet carries no data; its arrival alone is the request.
     */
    public static void encode(RaceRollRequestC2SPacket packet, FriendlyByteBuf buf) {
    }

    public static RaceRollRequestC2SPacket decode(FriendlyByteBuf buf) {
        return new RaceRollRequestC2SPacket();
    }

    public static void handle(RaceRollRequestC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // Requests outside a pending roll session are ignored.
            if (!RaceRollManager.isPending(player)) {
                return;
            }
            int rolls = RaceRollManager.getRolls(player);
            // A count of zero or less means no roll is spent and no reply is sent.
            if (rolls <= 0) {
                return;
            }

            // The result is stored before the count is lowered, and the reply carries the lowered
            // count, for example 3 rolls becomes 2 in both storage and the reply.
            String race = pickRaceWeighted();
            ResourceLocation selectedPower = pickPowerForRace(race);
            RaceRollManager.setPendingRollResult(player, selectedPower);
            int remaining = rolls - 1;
            RaceRollManager.setRolls(player, remaining);
            RaceRollResultS2CPacket.send(player, remaining, race, RacePowerRegistry.getDisplayName(selectedPower));
        });
        context.setPacketHandled(true);
    }

    /**
     * nextInt(100) gives 0 to 99. Values 0 to 54 give Human (55%), 55 to 84 give Mutant (30%), 85
     * to 94 give Other (10%) and 95 to 99 give Alien (5%).
     */
    private static String pickRaceWeighted() {
        int roll = RANDOM.nextInt(100);
        if (roll < 55) {
            return "Human";
        }
        if (roll < 85) {
            return "Mutant";
        }
        if (roll < 95) {
            return "Other";
        }
        return "Alien";
    }

    private static ResourceLocation pickPowerForRace(String race) {
        // Human always receives the powerless id without looking at any pool.
        if ("Human".equals(race)) {
            return RacePowerRegistry.POWERLESS_ID;
        }
        // Works on a new ArrayList so removing the powerless entry leaves the list returned by the
        // registry unchanged.
        List<ResourceLocation> pool = new ArrayList<>(RacePowerRegistry.getRacePowers(race));
        pool.remove(RacePowerRegistry.POWERLESS_ID);
        // A race with no powers other than powerless falls back to powerless.
        if (pool.isEmpty()) {
            return RacePowerRegistry.POWERLESS_ID;
        }
        // Races listed as weighted use the per-power weights; all others pick uniformly from the
        // pool.
        if (RaceRollTables.isWeightedRace(race)) {
            return pickWeighted(pool);
        }
        return pool.get(RANDOM.nextInt(pool.size()));
    }

    /**
     * Cumulative-weight pick. For weights 3 and 1, the total is 4 and roll is 0 to 3: rolls 0, 1
     * and 2 fall under the first cumulative value of 3 and select the first power, while roll 3
     * selects the second.
     */
    private static ResourceLocation pickWeighted(List<ResourceLocation> pool) {
        int totalWeight = 0;
        for (ResourceLocation id : pool) {
            totalWeight += RaceRollTables.getPowerWeight(id);
        }
        // If the weights sum to zero or less, nextInt would reject the bound, so the pick becomes
        // uniform instead.
        if (totalWeight <= 0) {
            return pool.get(RANDOM.nextInt(pool.size()));
        }
        int roll = RANDOM.nextInt(totalWeight);
        int cumulative = 0;
        for (ResourceLocation id : pool) {
            cumulative += RaceRollTables.getPowerWeight(id);
            if (roll < cumulative) {
                return id;
            }
        }
        // Fallback used only if the loop finds no entry, returning the last power in the pool.
        return pool.get(pool.size() - 1);
    }
}
