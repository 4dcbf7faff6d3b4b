/*
 * Grants the immortality superpower to a powerless player who wakes near an active dionesium
 * meteor core, and uses up that core. onPlayerWakeUp records the wake position and an expiry 200
 * ticks ahead. onPlayerTick then checks the entry each tick until m_46461_() is true, removes it
 * and tries the grant once. The grant adds the superpower and sets the core's ACTIVE to false. It
 * then installs the power in the player's handler and sends UpdatePowersMessage to the player and
 * those tracking them.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.block.custom.DionesiumMeteorCoreBlock;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.network.UpdatePowersMessage;
import net.threetag.palladium.power.Power;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.SuperpowerUtil;

public final class DionesiumCoreEvents {

    private static final ResourceLocation POWERLESS_ID = new ResourceLocation("gabeupheroes", "powerless");
    private static final ResourceLocation IMMORTALITY_ID = new ResourceLocation("gabeupheroes", "immortality");
    private static final int CORE_EFFECT_RADIUS = 10;
    private static final int WAKE_CHECK_TTL_TICKS = 200;

    /**
     * Keyed by player UUID; a new wake replaces any earlier pending check for that player.
     */
    private static final Map<UUID, PendingWakeCheck> PENDING_WAKE_CHECKS = new HashMap<>();

    private DionesiumCoreEvents() {
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        PENDING_WAKE_CHECKS.put(
            player.m_20148_(),
            new PendingWakeCheck(player.m_20183_(), player.m_9236_().m_46467_() + WAKE_CHECK_TTL_TICKS)
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player) || player.m_9236_().f_46443_) {
            return;
        }

        PendingWakeCheck pending = PENDING_WAKE_CHECKS.get(player.m_20148_());
        if (pending == null) {
            return;
        }

        // Example: a wake at time 1000 expires at 1200. The tick at 1200 still checks, and the
        // tick at 1201 drops the entry.
        if (player.m_9236_().m_46467_() > pending.expireGameTime()) {
            PENDING_WAKE_CHECKS.remove(player.m_20148_());
            return;
        }

        if (!player.m_9236_().m_46461_()) {
            return;
        }

        // Removed before the power checks, so each wake leads to at most one attempt, even a
        // failed one.
        PENDING_WAKE_CHECKS.remove(player.m_20148_());
        if (!SuperpowerUtil.hasSuperpower(player, POWERLESS_ID)) {
            return;
        }
        if (SuperpowerUtil.hasSuperpower(player, IMMORTALITY_ID)) {
            return;
        }

        BlockPos corePos = findNearbyActiveDionesiumCore(player.m_9236_(), pending.wakePos(), CORE_EFFECT_RADIUS);
        if (corePos == null) {
            return;
        }

        // A false result stops here, before the core is touched, so the core stays active.
        if (!SuperpowerUtil.addSuperpower(player, IMMORTALITY_ID)) {
            return;
        }

        player.m_9236_().m_7731_(
            corePos,
            player.m_9236_().m_8055_(corePos).m_61124_(DionesiumMeteorCoreBlock.ACTIVE, false),
            3
        );

        // Reached only after the superpower was added and the core block was changed.
        Power immortalityPower = PowerManager.getInstance(player.m_9236_()).getPower(IMMORTALITY_ID);
        if (immortalityPower == null) {
            return;
        }

        PowerManager.getPowerHandler(player).ifPresent(handler -> {
            handler.removeAndAddPowers(List.of(), List.of(immortalityPower));
            new UpdatePowersMessage(player, List.of(), List.of(IMMORTALITY_ID)).sendToTrackingAndSelf(player);
        });
    }

    /**
     * For radius 10 this scans a 21-block cube, 9261 positions. It keeps those where
     * center.m_123331_ is at most 100 and returns the first active core in x, y, z order, or null
     * if none is found.
     */
    private static BlockPos findNearbyActiveDionesiumCore(Level level, BlockPos center, int radius) {
        long radiusSquared = (long) radius * (long) radius;
        int minX = center.m_123341_() - radius;
        int maxX = center.m_123341_() + radius;
        int minY = center.m_123342_() - radius;
        int maxY = center.m_123342_() + radius;
        int minZ = center.m_123343_() - radius;
        int maxZ = center.m_123343_() + radius;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos currentPos = new BlockPos(x, y, z);
                    if (center.m_123331_(currentPos) > radiusSquared) continue;
                    if (!level.m_8055_(currentPos).m_60713_(ModBlocks.DIONESIUM_METEOR_CORE_BLOCK.get())) continue;
                    if (level.m_8055_(currentPos).m_61143_(DionesiumMeteorCoreBlock.ACTIVE)) return currentPos;
                }
            }
        }
        return null;
    }

    /**
     * wakePos is where the player stood on waking, and the core search centres there rather than
     * on the player's later position.
     */
    private record PendingWakeCheck(BlockPos wakePos, long expireGameTime) {
    }
}
