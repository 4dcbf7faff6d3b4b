/*
 * Keeps, for each server player, the most recent positive amount of damage taken and the game time
 * it happened, so that wasRecentlyHurt can test for a hit of at least a given size within a given
 * number of ticks. Only the latest hit is stored, so a small hit replaces an earlier larger one.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HurtTrackerEvents {

    // UUID -> (damage, gameTime)
    private static final Map<UUID, HurtRecord> LAST_HURT =
            new ConcurrentHashMap<>();

    private HurtTrackerEvents() {}

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        float amount = event.getAmount();
        // Zero or negative amounts are ignored so they cannot replace a real hit.
        if (amount <= 0.0F) return;

        LAST_HURT.put(player.m_20148_(), new HurtRecord(amount, player.m_9236_().m_46467_()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_HURT.remove(event.getEntity().m_20148_());
    }

    /**
     * @return true if the player was hurt for at least minDamage within the last maxTicksSinceHurt ticks.
     */
    public static boolean wasRecentlyHurt(Player player, float minDamage, int maxTicksSinceHurt) {
        if (player == null) return false;

        HurtRecord record = LAST_HURT.get(player.m_20148_());
        if (record == null) return false;

        if (record.damage < Math.max(0.0F, minDamage)) return false;

        // Negative arguments are floored at 0; for example, a hit at tick 1000 with a window of 20
        // counts through tick 1020, and a negative age is rejected.
        long window = Math.max(0, maxTicksSinceHurt);
        long age = player.m_9236_().m_46467_() - record.gameTime;
        return age >= 0 && age <= window;
    }

    private record HurtRecord(float damage, long gameTime) {}
}
