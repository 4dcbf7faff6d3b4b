/*
 * Each tick merges all enabled wall-crawl instances by taking the largest sanitized value of each
 * property, then probes horizontally ahead for a block. When the hit block passes m_60838_, the
 * player's motion is replaced with pure vertical velocity and no-gravity is turned on. Every
 * failed check records state 0 and releases no-gravity. A set tracks which players had no-gravity
 * turned on here, so release never clears a flag set by other code.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class WallCrawlLogic {

    public static final ResourceLocation WALL_CRAWL_ABILITY_ID =
            new ResourceLocation("gabeupsp", "wall_crawl");

    /**
     * Lets releaseNoGravity turn the flag off only for players this class turned it on for.
     */
    private static final Set<UUID> NO_GRAVITY_SET_BY_WALL_CRAWL = new HashSet<>();
    /**
     * Values written: 0 not climbing, 1 climbing by default, 4 direction chosen by m_6144_ or
     * pitch.
     */
    private static final Map<UUID, Integer> CLIMB_STATE = new ConcurrentHashMap<>();

    private WallCrawlLogic() {
    }

    /**
     * Merging by max: instances with climb speeds 0.18 and 0.3 climb at 0.3, and two pitch
     * thresholds of 60 and 70 require 70.
     */
    public static void tick(ServerPlayer player) {
        float climbSpeed = 0.0f;
        float wallProbeDistance = 0.0f;
        float lookPitchThreshold = 0.0f;
        float lookUpwardAngle = 0.0f;
        boolean hasEnabled = false;

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, WALL_CRAWL_ABILITY_ID)) {
            hasEnabled = true;
            climbSpeed = Math.max(climbSpeed, sanitizeSpeed(instance.getProperty(WallCrawlAbility.CLIMB_SPEED)));
            wallProbeDistance = Math.max(wallProbeDistance, sanitizeDistance(instance.getProperty(WallCrawlAbility.WALL_PROBE_DISTANCE)));
            lookPitchThreshold = Math.max(lookPitchThreshold, sanitizePitchThreshold(instance.getProperty(WallCrawlAbility.LOOK_PITCH_THRESHOLD)));
            lookUpwardAngle = Math.max(lookUpwardAngle, sanitizePitchThreshold(instance.getProperty(WallCrawlAbility.LOOK_UPWARD_ANGLE)));
        }

        // Spectators and flying players never climb.
        if (!hasEnabled || player.m_5833_() || player.m_150110_().f_35935_) {
            setClimbState(player, 0);
            releaseNoGravity(player);
            return;
        }

        // sanitizeSpeed turns non-finite or non-positive speeds into 0, which ends climbing here.
        if (climbSpeed <= 0.0f) {
            setClimbState(player, 0);
            releaseNoGravity(player);
            return;
        }

        BlockHitResult hit = rayTraceWallAhead(player, wallProbeDistance);
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            setClimbState(player, 0);
            releaseNoGravity(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockPos blockPos = hit.m_82425_();
        BlockState state = level.m_8055_(blockPos);
        if (!state.m_60838_(level, blockPos)) {
            setClimbState(player, 0);
            releaseNoGravity(player);
            return;
        }

        // Order matters: m_6144_ descends first, then pitch at or below -lookUpwardAngle ascends,
        // then pitch at or above lookPitchThreshold descends. With defaults 35 and 70, pitch -40
        // goes up, 75 goes down, and 0 goes up with state 1.
        float pitch = player.m_146909_();
        double vertical = climbSpeed;
        int climbState = 1;

        if (player.m_6144_()) {
            vertical = -climbSpeed;
            climbState = 4;
        } else if (pitch <= -lookUpwardAngle) {
            vertical = climbSpeed;
            climbState = 4;
        } else if (pitch >= lookPitchThreshold) {
            vertical = -climbSpeed;
            climbState = 4;
        }

        // Gravity is turned off before motion is set, and horizontal motion is zeroed so the
        // player holds position against the wall.
        setNoGravity(player, true);
        player.f_19789_ = 0.0f;
        player.m_20334_(0.0, vertical, 0.0);
        player.f_19864_ = true;
        setClimbState(player, climbState);
    }

    /**
     * Uses outline shapes and ignores fluids, reaching distance units from m_146892_ along
     * getProbeDirection.
     */
    private static BlockHitResult rayTraceWallAhead(ServerPlayer player, float distance) {
        Vec3 eye = player.m_146892_();
        Vec3 probe = getProbeDirection(player);
        Vec3 end = eye.m_82549_(probe.m_82490_(distance));
        return player.m_284548_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * y is forced to 0 so the probe stays horizontal; if the vector from dir is near zero it falls
     * back to look flattened the same way, and then to (0, 0, 1).
     */
    private static Vec3 getProbeDirection(ServerPlayer player) {
        Direction dir = player.m_6374_();
        Vec3 probe = new Vec3(dir.m_122429_(), 0.0, dir.m_122431_());

        if (probe.m_82556_() < 1.0e-6) {
            Vec3 look = player.m_20154_();
            probe = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        }

        if (probe.m_82556_() < 1.0e-6) {
            return new Vec3(0.0, 0.0, 1.0);
        }

        return probe.m_82541_();
    }

    private static void setClimbState(ServerPlayer player, int state) {
        CLIMB_STATE.put(player.m_20148_(), state);
    }

    private static float sanitizeSpeed(float value) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(0.0f, Math.min(value, 2.0f));
    }

    /**
     * Non-finite becomes 1, and the minimum of 0.2 keeps the probe from having zero length.
     */
    private static float sanitizeDistance(float value) {
        if (!Float.isFinite(value)) {
            return 1.0f;
        }
        return Math.max(0.2f, Math.min(value, 4.0f));
    }

    /**
     * Shared by both angles, so a non-finite upward angle also becomes 70.
     */
    private static float sanitizePitchThreshold(float value) {
        if (!Float.isFinite(value)) {
            return 70.0f;
        }
        return Math.max(5.0f, Math.min(value, 89.0f));
    }

    /**
     * Keeps the tracking set in step with the flag it sets on the player.
     */
    private static void setNoGravity(ServerPlayer player, boolean enabled) {
        player.m_20242_(enabled);
        if (enabled) {
            NO_GRAVITY_SET_BY_WALL_CRAWL.add(player.m_20148_());
        } else {
            NO_GRAVITY_SET_BY_WALL_CRAWL.remove(player.m_20148_());
        }
    }

    /**
     * Set.remove returns true only when the player was tracked, so repeated calls while not
     * climbing change nothing.
     */
    private static void releaseNoGravity(ServerPlayer player) {
        if (NO_GRAVITY_SET_BY_WALL_CRAWL.remove(player.m_20148_())) {
            player.m_20242_(false);
        }
    }
}
