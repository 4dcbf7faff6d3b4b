/*
 * Holds a ring of nearby entities around each player whose telekinesis ring ability is enabled,
 * and is called once per tick with that player. Each enabled ability instance is keyed by the
 * player's UUID and the instance reference. Two shared static maps hold, per key, the ordered
 * UUIDs of locked targets and the UUIDs currently made to glow. Each tick clamps the instance's
 * properties, refreshes the lock list, pushes each target toward its slot on a horizontal circle,
 * and can draw curved particle tethers and sync glow through one scoreboard team per instance.
 * State for keys whose instance is no longer enabled is dropped at the end of the tick.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class TelekinesisRingLogic {

    public static final ResourceLocation TELEKINESIS_RING_ABILITY_ID = new ResourceLocation("gabeupsp", "telekinesis_ring");

    /**
     * Ordered UUID lists per instance key. List order fixes each target's slot on the ring, and
     * entries persist across ticks, so a target stays held until it becomes invalid or passes the
     * detach distance.
     */
    private static final Map<String, List<UUID>> LOCKED_TARGETS_BY_INSTANCE = new ConcurrentHashMap<>();
    /**
     * UUIDs made to glow per instance key. It is used to turn glow off for entities that leave the
     * ring, and to clean up when an instance stops.
     */
    private static final Map<String, Set<UUID>> GLOW_TARGETS_BY_INSTANCE = new ConcurrentHashMap<>();

    private TelekinesisRingLogic() {
    }

    public static void tick(ServerPlayer player) {
        Collection<AbilityInstance> instances = AbilityUtil.getEnabledInstances(player, TELEKINESIS_RING_ABILITY_ID);
        // With no enabled instance, every lock and glow entry under this player's UUID prefix is
        // removed, and any of those entities that can still be found by UUID stop glowing.
        if (instances.isEmpty()) {
            clearPlayerLocks(player.m_20148_());
            clearPlayerGlow(player, player.m_20148_());
            return;
        }

        // Collects the keys seen this tick, so the sweeps after the loop can drop state for
        // instances that were disabled or removed.
        Set<String> activeInstanceKeys = new HashSet<>();

        for (AbilityInstance instance : instances) {
            String instanceKey = getInstanceKey(player, instance);
            activeInstanceKeys.add(instanceKey);

            float range = sanitizeRange(instance.getProperty(TelekinesisRingAbility.RANGE));
            int maxTargets = sanitizeMaxTargets(instance.getProperty(TelekinesisRingAbility.MAX_TARGETS));
            float ringRadius = sanitizeRingRadius(instance.getProperty(TelekinesisRingAbility.RING_RADIUS));
            float heightOffset = sanitizeHeightOffset(instance.getProperty(TelekinesisRingAbility.HEIGHT_OFFSET));
            float pullStrength = sanitizePullStrength(instance.getProperty(TelekinesisRingAbility.PULL_STRENGTH));
            float detachDistance = sanitizeDetachDistance(instance.getProperty(TelekinesisRingAbility.DETACH_DISTANCE));
            boolean tetherParticles = instance.getProperty(TelekinesisRingAbility.TETHER_PARTICLES);
            float tetherSag = sanitizeTetherFactor(instance.getProperty(TelekinesisRingAbility.TETHER_SAG));
            float tetherSway = sanitizeTetherFactor(instance.getProperty(TelekinesisRingAbility.TETHER_SWAY));
            SimpleParticleType tetherParticleType = resolveSimpleParticle(instance.getProperty(TelekinesisRingAbility.PARTICLE_TYPE));
            boolean glowAffectedEntities = instance.getProperty(TelekinesisRingAbility.GLOW_AFFECTED_ENTITIES);
            ChatFormatting glowColor = mapHexToNearestColor(instance.getProperty(TelekinesisRingAbility.GLOW_COLOR_HEX));

            // The key was already added to the active set, so a cap of zero leaves this instance's
            // stored locks and glow untouched rather than clearing them.
            if (maxTargets <= 0) {
                continue;
            }

            List<Entity> targetEntities = resolveTargets(player, instanceKey, range, detachDistance, maxTargets);
            if (targetEntities.isEmpty()) {
                // With nothing to hold, any entities glowing for this instance are restored.
                clearGlowForInstance(player, instanceKey);
                continue;
            }

            // The ring centre is heightOffset above the player's position (default 1.5, clamped to
            // -8..8). Tethers instead end at a point 0.8 times m_20206_() above that position.
            Vec3 ringCenter = player.m_20182_().m_82520_(0.0D, heightOffset, 0.0D);
            Vec3 tetherAttachmentPoint = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.8D, 0.0D);
            applyRingSuspension(player.m_284548_(), targetEntities, ringCenter, tetherAttachmentPoint, ringRadius, pullStrength, tetherParticles, tetherSag, tetherSway, tetherParticleType);
            if (glowAffectedEntities) {
                applyGlowForTargets(player, instanceKey, targetEntities, glowColor);
            } else {
                clearGlowForInstance(player, instanceKey);
            }
        }

        // Both sweeps run only after every instance has been processed, so they drop only keys
        // with this player's prefix that are missing from activeInstanceKeys.
        clearInactiveInstanceLocks(player.m_20148_(), activeInstanceKeys);
        clearInactiveGlowLocks(player, player.m_20148_(), activeInstanceKeys);
    }

    /**
     * Returns up to maxTargets entities: existing locks first, in their stored order, then the
     * nearest new candidates. The locked list is rewritten in place to match. Example: cap 3 and
     * locks [A, B], where A is now beyond the detach distance, gives [B] plus the two nearest
     * valid unlocked entities.
     */
    private static List<Entity> resolveTargets(ServerPlayer player, String instanceKey, float range, float detachDistance, int maxTargets) {
        List<UUID> locked = LOCKED_TARGETS_BY_INSTANCE.computeIfAbsent(instanceKey, key -> new ArrayList<>());

        // Keep previously locked targets that are still valid and within detach distance
        List<Entity> currentTargets = new ArrayList<>();
        double detachDistanceSqr = detachDistance * detachDistance;
        // Iterates a copy because locked is cleared and refilled below.
        for (UUID uuid : new ArrayList<>(locked)) {
            Entity entity = player.m_284548_().m_8791_(uuid);
            if (isValidTarget(player, entity, detachDistanceSqr)) {
                currentTargets.add(entity);
            }
        }

        // Rebuilding from currentTargets drops UUIDs whose entity is gone, fails a check or is too
        // far away, while keeping the order of the survivors.
        locked.clear();
        for (Entity entity : currentTargets) {
            locked.add(entity.m_20148_());
        }

        // This happens when the cap is lowered while more targets are held; the earliest-locked
        // targets keep their slots.
        if (locked.size() > maxTargets) {
            locked.subList(maxTargets, locked.size()).clear();
            currentTargets = new ArrayList<>(currentTargets.subList(0, maxTargets));
        }

        // Fill remaining slots with the nearest new candidates
        if (locked.size() < maxTargets) {
            int needed = maxTargets - locked.size();
            // Candidates already exclude every locked UUID, so no entity can be added twice.
            List<Entity> candidates = findCandidateTargets(player, range, locked, detachDistanceSqr);
            for (Entity candidate : candidates) {
                locked.add(candidate.m_20148_());
                currentTargets.add(candidate);
                needed--;
                if (needed <= 0) {
                    break;
                }
            }
        }

        return currentTargets;
    }

    /**
     * Searches the player's bounding box grown by range on every side, so a candidate must touch
     * that box and also lie within the detach distance. Results are sorted by squared distance,
     * nearest first. Example: with range 16 and detach 24, a small mob 20 blocks away along x is
     * outside the box and skipped, while one 12 blocks away qualifies.
     */
    private static List<Entity> findCandidateTargets(ServerPlayer player, float range, List<UUID> alreadyLocked, double detachDistanceSqr) {
        AABB searchBox = player.m_20191_().m_82400_(range);
        Set<UUID> lockedSet = new HashSet<>(alreadyLocked);

        return player.m_9236_().m_6249_(player, searchBox, entity -> isValidTarget(player, entity, detachDistanceSqr) && !lockedSet.contains(entity.m_20148_()))
                .stream().sorted(Comparator.comparingDouble(entity -> entity.m_20280_(player))).toList();
    }

    /**
     * Used both to keep existing locks and to filter candidates. It rejects null, the owner and
     * any entity failing the three state checks, then compares squared distance with
     * maxDistanceSqr, so no square root is taken.
     */
    private static boolean isValidTarget(ServerPlayer owner, Entity entity, double maxDistanceSqr) {
        if (entity == null) {
            return false;
        }

        if (entity == owner) {
            return false;
        }

        if (!entity.m_6084_() || !entity.m_6087_() || entity.m_5833_()) {
            return false;
        }

        return entity.m_20280_(owner) <= maxDistanceSqr;
    }

    /**
     * The key format is "<player UUID>|<instance reference>". The prefix sweeps below depend on
     * the UUID coming first and being followed by "|".
     */
    private static String getInstanceKey(ServerPlayer player, AbilityInstance instance) {
        return player.m_20148_() + "|" + instance.getReference();
    }

    /**
     * Removes every lock list belonging to this player without touching other players' keys.
     */
    private static void clearPlayerLocks(UUID playerUuid) {
        String prefix = playerUuid + "|";
        LOCKED_TARGETS_BY_INSTANCE.keySet().removeIf(key -> key.startsWith(prefix));
    }

    private static void clearInactiveInstanceLocks(UUID playerUuid, Set<String> activeInstanceKeys) {
        String prefix = playerUuid + "|";
        LOCKED_TARGETS_BY_INSTANCE.keySet().removeIf(key -> key.startsWith(prefix) && !activeInstanceKeys.contains(key));
    }

    /**
     * Marks every current target as glowing, then turns glow off for entities that glowed last
     * tick but are no longer targets, and finally replaces the stored set. Old UUIDs whose entity
     * can't be found are skipped and forgotten.
     */
    private static void applyGlowForTargets(ServerPlayer player, String instanceKey, List<Entity> targets, ChatFormatting glowColor) {
        Set<UUID> previous = GLOW_TARGETS_BY_INSTANCE.computeIfAbsent(instanceKey, key -> new HashSet<>());
        Set<UUID> currentSet = new HashSet<>();

        for (Entity target : targets) {
            currentSet.add(target.m_20148_());
            setEntityGlow(player, target, true, glowColor, instanceKey);
        }

        for (UUID previousId : previous) {
            if (!currentSet.contains(previousId)) {
                Entity old = player.m_284548_().m_8791_(previousId);
                if (old != null) {
                    setEntityGlow(player, old, false, glowColor, instanceKey);
                }
            }
        }

        GLOW_TARGETS_BY_INSTANCE.put(instanceKey, currentSet);
    }

    /**
     * Removing the entry first means a second call for the same key does nothing. Passing WHITE
     * for un-glowing also recolours the instance's team.
     */
    private static void clearGlowForInstance(ServerPlayer player, String instanceKey) {
        Set<UUID> previous = GLOW_TARGETS_BY_INSTANCE.remove(instanceKey);
        if (previous == null || previous.isEmpty()) {
            return;
        }

        for (UUID id : previous) {
            Entity entity = player.m_284548_().m_8791_(id);
            if (entity != null) {
                setEntityGlow(player, entity, false, ChatFormatting.WHITE, instanceKey);
            }
        }
    }

    private static void clearPlayerGlow(ServerPlayer player, UUID playerUuid) {
        String prefix = playerUuid + "|";
        // Keys are copied into a list first, because clearGlowForInstance removes entries from the
        // same map.
        List<String> keys = GLOW_TARGETS_BY_INSTANCE.keySet().stream().filter(key -> key.startsWith(prefix)).toList();
        for (String key : keys) {
            clearGlowForInstance(player, key);
        }
    }

    private static void clearInactiveGlowLocks(ServerPlayer player, UUID playerUuid, Set<String> activeInstanceKeys) {
        String prefix = playerUuid + "|";
        List<String> keys = GLOW_TARGETS_BY_INSTANCE.keySet().stream().filter(key -> key.startsWith(prefix) && !activeInstanceKeys.contains(key)).toList();
        for (String key : keys) {
            clearGlowForInstance(player, key);
        }
    }

    /**
     * Looks up this instance's team by name and creates it on first use. It sets the team colour
     * on every call, so a changed GLOW_COLOR_HEX takes effect on the next tick.
     */
    private static void setEntityGlow(ServerPlayer player, Entity entity, boolean glowing, ChatFormatting color, String instanceKey) {
        Scoreboard scoreboard = player.m_284548_().m_6188_();
        String teamName = getGlowTeamName(instanceKey);
        PlayerTeam team = scoreboard.m_83489_(teamName);
        if (team == null) {
            team = scoreboard.m_83492_(teamName);
        }

        team.m_83351_(color);
        String holder = entity.m_20149_();
        if (glowing) {
            TelekinesisLogic.joinGlowTeam(scoreboard, holder, team);
            entity.m_146915_(true);
        } else if (scoreboard.m_83500_(holder) == team) {
            TelekinesisLogic.leaveGlowTeam(scoreboard, holder, team);
            entity.m_146915_(false);
        }
    }

    // Team names are capped at 16 characters
    private static String getGlowTeamName(String instanceKey) {
        // The name is "tk" followed by the hex form of the key's hashCode; for example, a hashCode
        // of 0x1a2b gives "tk1a2b". Equal keys always map to the same team.
        String hash = Integer.toHexString(instanceKey.hashCode());
        String name = "tk" + hash.replace("-", "n");
        if (name.length() > 16) {
            name = name.substring(0, 16);
        }
        return name;
    }

    /**
     * Spreads targets evenly: target i of n sits at angle 2πi/n on a circle of ringRadius around
     * center. Example: 4 targets at radius 3.5 get x,z offsets (3.5,0), (0,3.5), (-3.5,0) and
     * (0,-3.5).
     */
    private static void applyRingSuspension(ServerLevel level, List<Entity> targets, Vec3 center, Vec3 tetherAttachmentPoint, float ringRadius, float pullStrength, boolean tetherParticles, float tetherSag, float tetherSway, SimpleParticleType tetherParticleType) {
        int count = targets.size();
        for (int index = 0; index < count; index++) {
            Entity entity = targets.get(index);
            double angle = (Math.PI * 2.0D * index) / count;
            double x = Math.cos(angle) * ringRadius;
            double z = Math.sin(angle) * ringRadius;
            Vec3 targetPos = center.m_82520_(x, 0.0D, z);

            Vec3 targetEntityCenter = entity.m_20191_().m_82399_();
            // The velocity is the gap to the slot, scaled by pullStrength and capped at length
            // 1.2. Example: with pull 0.3, a slot 10 blocks away gives 3.0, clamped to 1.2, while
            // one 2 blocks away gives 0.6, so entities ease in as they near their slot.
            Vec3 desiredDelta = targetPos.m_82546_(targetEntityCenter).m_82490_(pullStrength);
            Vec3 clampedDelta = clampMagnitude(desiredDelta, 1.2D);

            // The velocity is replaced each tick, not added to.
            entity.m_20256_(clampedDelta);
            entity.f_19789_ = 0.0F;
            entity.f_19864_ = true;

            if (tetherParticles) {
                spawnTetherParticles(level, targetEntityCenter, tetherAttachmentPoint, index, tetherSag, tetherSway, tetherParticleType);
            }
        }
    }

    // Draws the tether as a quadratic Bezier curve that sags downward and sways sideways over time
    private static void spawnTetherParticles(ServerLevel level, Vec3 start, Vec3 end, int index, float sag, float sway, SimpleParticleType particleType) {
        // The curve runs from the target's centre to the attachment point; tethers shorter than
        // 0.0001 draw nothing.
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        if (length <= 0.0001D) {
            return;
        }

        Vec3 direction = delta.m_82490_(1.0D / length);
        // This is the horizontal perpendicular of the tether. A near-vertical tether gives a
        // near-zero side vector, so the x axis is used instead.
        Vec3 side = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
        if (side.m_82556_() < 1.0E-4D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            side = side.m_82541_();
        }

        // The wobble follows a sine of level.m_46467_(), offset by index so tethers don't sway in
        // step, with amplitude min(0.8, 0.08·length)·sway. The droop is min(1.2, 0.16·length)·sag.
        // Example: length 5 with sag 1 pulls the control point 0.8 below the midpoint.
        double wobble = Math.sin(level.m_46467_() * 0.25D + index * 0.9D) * Math.min(0.8D, length * 0.08D) * sway;
        double droop = Math.min(1.2D, length * 0.16D) * sag;

        Vec3 control = start.m_165921_(end, 0.5D)
                .m_82549_(side.m_82490_(wobble))
                .m_82520_(0.0D, -droop, 0.0D);

        // About four particles per block, with the segment count clamped to 4..24. Because i runs
        // up to segments inclusive, a 5-block tether gets 20 segments and 21 particles.
        int segments = Math.max(4, Math.min(24, (int) (length * 4.0D)));
        for (int i = 0; i <= segments; i++) {
            double t = i / (double) segments;
            Vec3 point = quadraticBezier(start, control, end, t);
            level.m_8767_(particleType, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Computes (1-t)²·p0 + 2(1-t)t·p1 + t²·p2. At t=0 the result is p0 and at t=1 it is p2; the
     * curve bends toward p1 without reaching it.
     */
    private static Vec3 quadraticBezier(Vec3 p0, Vec3 p1, Vec3 p2, double t) {
        double omt = 1.0D - t;
        double omt2 = omt * omt;
        double t2 = t * t;
        return p0.m_82490_(omt2).m_82549_(p1.m_82490_(2.0D * omt * t)).m_82549_(p2.m_82490_(t2));
    }

    /**
     * Non-finite values (NaN or infinity) fall back to 16; finite ones are clamped, so 100 becomes
     * 64 and 0.2 becomes 1.
     */
    private static float sanitizeRange(float range) {
        if (!Float.isFinite(range)) {
            return 16.0F;
        }
        return Math.max(1.0F, Math.min(range, 64.0F));
    }

    /**
     * Negative caps become 0, which makes tick skip the instance; caps above 64 become 64.
     */
    private static int sanitizeMaxTargets(int maxTargets) {
        return Math.max(0, Math.min(maxTargets, 64));
    }

    private static float sanitizeRingRadius(float ringRadius) {
        if (!Float.isFinite(ringRadius)) {
            return 3.5F;
        }
        return Math.max(0.5F, Math.min(ringRadius, 24.0F));
    }

    private static float sanitizeHeightOffset(float heightOffset) {
        if (!Float.isFinite(heightOffset)) {
            return 1.5F;
        }
        return Math.max(-8.0F, Math.min(heightOffset, 8.0F));
    }

    private static float sanitizePullStrength(float pullStrength) {
        if (!Float.isFinite(pullStrength)) {
            return 0.30F;
        }
        return Math.max(0.01F, Math.min(pullStrength, 2.0F));
    }

    private static float sanitizeDetachDistance(float detachDistance) {
        if (!Float.isFinite(detachDistance)) {
            return 24.0F;
        }
        return Math.max(1.0F, Math.min(detachDistance, 128.0F));
    }

    /**
     * Shared by sag and sway: 0 removes that effect, and values up to 4 exaggerate it.
     */
    private static float sanitizeTetherFactor(float factor) {
        if (!Float.isFinite(factor)) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(factor, 4.0F));
    }

    /**
     * Any registry result that isn't a SimpleParticleType, which can be spawned without extra
     * options, falls back to one fixed built-in type.
     */
    private static SimpleParticleType resolveSimpleParticle(ResourceLocation particleId) {
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(particleId);
        if (type instanceof SimpleParticleType simple) {
            return simple;
        }
        return ParticleTypes.f_123809_;
    }

    /**
     * Picks the named colour with the least squared RGB distance; a tie keeps the earlier table
     * entry because the comparison is strict. Example: "#FF0000" maps to DARK_RED (distance 7225),
     * ahead of RED (14450) and GOLD (28900).
     */
    private static ChatFormatting mapHexToNearestColor(String colorHex) {
        int rgb = parseHexColor(colorHex);
        ChatFormatting best = ChatFormatting.WHITE;
        int bestDistance = Integer.MAX_VALUE;
        for (NamedColor named : NAMED_COLORS) {
            int dr = ((rgb >> 16) & 0xFF) - ((named.rgb >> 16) & 0xFF);
            int dg = ((rgb >> 8) & 0xFF) - ((named.rgb >> 8) & 0xFF);
            int db = (rgb & 0xFF) - (named.rgb & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = named.formatting;
            }
        }
        return best;
    }

    /**
     * Accepts exactly six hex digits after trimming and an optional "#", "0x" or "0X" prefix.
     * Null, any other length or unparsable text yields white, so the shorthand "FFF" is rejected.
     */
    private static int parseHexColor(String colorHex) {
        if (colorHex == null) {
            return 0xFFFFFF;
        }

        String normalized = colorHex.trim();
        if (normalized.startsWith("#")) {
            normalized = normalized.substring(1);
        } else if (normalized.startsWith("0x") || normalized.startsWith("0X")) {
            normalized = normalized.substring(2);
        }

        if (normalized.length() != 6) {
            return 0xFFFFFF;
        }

        try {
            return Integer.parseInt(normalized, 16);
        } catch (NumberFormatException ex) {
            return 0xFFFFFF;
        }
    }

    private record NamedColor(ChatFormatting formatting, int rgb) {
    }

    /**
     * Pairs each formatting colour with the RGB value used for the nearest-match search.
     */
    private static final NamedColor[] NAMED_COLORS = new NamedColor[]{
            new NamedColor(ChatFormatting.BLACK, 0x000000),
            new NamedColor(ChatFormatting.DARK_BLUE, 0x0000AA),
            new NamedColor(ChatFormatting.DARK_GREEN, 0x00AA00),
            new NamedColor(ChatFormatting.DARK_AQUA, 0x00AAAA),
            new NamedColor(ChatFormatting.DARK_RED, 0xAA0000),
            new NamedColor(ChatFormatting.DARK_PURPLE, 0xAA00AA),
            new NamedColor(ChatFormatting.GOLD, 0xFFAA00),
            new NamedColor(ChatFormatting.GRAY, 0xAAAAAA),
            new NamedColor(ChatFormatting.DARK_GRAY, 0x555555),
            new NamedColor(ChatFormatting.BLUE, 0x5555FF),
            new NamedColor(ChatFormatting.GREEN, 0x55FF55),
            new NamedColor(ChatFormatting.AQUA, 0x55FFFF),
            new NamedColor(ChatFormatting.RED, 0xFF5555),
            new NamedColor(ChatFormatting.LIGHT_PURPLE, 0xFF55FF),
            new NamedColor(ChatFormatting.YELLOW, 0xFFFF55),
            new NamedColor(ChatFormatting.WHITE, 0xFFFFFF)
    };

    /**
     * Scales vectors longer than maxLength down to exactly maxLength, keeping their direction.
     * Shorter vectors, and near-zero ones, are returned unchanged.
     */
    private static Vec3 clampMagnitude(Vec3 vector, double maxLength) {
        double length = vector.m_82553_();
        if (length <= maxLength || length <= 1.0E-6D) {
            return vector;
        }
        return vector.m_82490_(maxLength / length);
    }
}
