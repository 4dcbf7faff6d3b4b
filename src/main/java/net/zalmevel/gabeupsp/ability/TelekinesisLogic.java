/*
 * Runs the server-side, per-tick behaviour of each enabled telekinesis ability instance on a
 * player. For every instance it reads and clamps the properties, finds the entity on the player's
 * line of sight, pulls it toward a point in front of the eyes, and can draw a curved particle
 * tether and make the entity glow in a team colour. Glow state lives in two static maps shared by
 * all players: one maps a "player|instance" key to the entity that key last made glow, the other
 * holds each glowing holder's previous team for restoring. Calling tick each tick lets it clear
 * glow left by lost targets, disabled instances or a removed ability.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class TelekinesisLogic {

    /**
     * Id passed to AbilityUtil to find this player's enabled telekinesis instances.
     */
    public static final ResourceLocation TELEKINESIS_ABILITY_ID = new ResourceLocation("gabeupsp", "telekinesis");

    // Keyed by "<player uuid>|<ability reference>", value is the entity currently glowing for that instance.
    private static final Map<String, UUID> GLOW_TARGET_BY_INSTANCE = new ConcurrentHashMap<>();
    // Team each glowing entity was on before, given back when it stops glowing (null: none).
    private static final Map<String, String> TEAM_BEFORE_GLOW = new HashMap<>();

    private TelekinesisLogic() {
    }

    public static void tick(ServerPlayer player) {
        Collection<AbilityInstance> instances = AbilityUtil.getEnabledInstances(player, TELEKINESIS_ABILITY_ID);
        if (instances.isEmpty()) {
            // With no enabled instance left, every glow this player's keys still hold is undone
            // here, so targets do not keep glowing after the ability is switched off.
            clearPlayerGlow(player, player.m_20148_());
            return;
        }

        // Keys seen this tick; the final sweep clears glow for this player's keys that are not in
        // this set.
        Set<String> activeInstanceKeys = new HashSet<>();
        for (AbilityInstance instance : instances) {
            String instanceKey = getInstanceKey(player, instance);
            activeInstanceKeys.add(instanceKey);

            // Each property goes through a sanitizer, so a non-finite or out-of-range value falls
            // back to a default or is clamped before it reaches the physics or particle code.
            float range = sanitizeRange(instance.getProperty(TelekinesisAbility.RANGE));
            float holdDistance = sanitizeHoldDistance(instance.getProperty(TelekinesisAbility.HOLD_DISTANCE));
            float pullStrength = sanitizePullStrength(instance.getProperty(TelekinesisAbility.PULL_STRENGTH));
            boolean showTether = instance.getProperty(TelekinesisAbility.TETHER_PARTICLES);
            float tetherSag = sanitizeTetherFactor(instance.getProperty(TelekinesisAbility.TETHER_SAG));
            float tetherSway = sanitizeTetherFactor(instance.getProperty(TelekinesisAbility.TETHER_SWAY));
            SimpleParticleType tetherParticle = resolveSimpleParticle(instance.getProperty(TelekinesisAbility.PARTICLE_TYPE));
            boolean glowAffected = instance.getProperty(TelekinesisAbility.GLOW_AFFECTED_ENTITIES);
            ChatFormatting glowColor = mapHexToNearestColor(instance.getProperty(TelekinesisAbility.GLOW_COLOR_HEX));

            Entity target = findLookTarget(player, range);
            // Nothing in view: this instance's previous target stops glowing, and the other
            // instances still run.
            if (target == null) {
                clearGlowForInstance(player, instanceKey);
                continue;
            }

            // Hold point is the eye position plus the normalized look direction scaled by
            // holdDistance, e.g. 3 blocks straight ahead of the eyes by default.
            Vec3 holdPoint = player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(holdDistance));
            Vec3 targetCenter = target.m_20191_().m_82399_();
            // Velocity is proportional to the gap, e.g. a 2-block gap with pullStrength 0.35 gives
            // 0.7, while a 10-block gap gives 3.5 and is cut to 1.5 by the clamp below.
            Vec3 pullVelocity = holdPoint.m_82546_(targetCenter).m_82490_(pullStrength);
            pullVelocity = clampMagnitude(pullVelocity, 1.5);

            target.m_20256_(pullVelocity);
            target.f_19789_ = 0.0F;
            target.f_19864_ = true;

            if (showTether) {
                // The tether runs from the target's centre to a point 0.8 of the way up the
                // player's height.
                Vec3 source = player.m_20182_().m_82520_(0.0, player.m_20206_() * 0.8, 0.0);
                spawnTetherParticles(player.m_284548_(), targetCenter, source, target.m_19879_(), tetherSag, tetherSway, tetherParticle);
            }

            if (glowAffected) {
                applyGlowForTarget(player, instanceKey, target, glowColor);
            } else {
                clearGlowForInstance(player, instanceKey);
            }
        }

        // Runs after the loop so that only keys missing from activeInstanceKeys are cleared.
        clearInactiveGlow(player, player.m_20148_(), activeInstanceKeys);
    }

    /**
     * Casts the look ray against blocks first and shortens it at the hit, so an entity behind a
     * wall is not picked; the entity search then uses the player's box stretched along the look
     * vector and grown by 1.
     */
    private static Entity findLookTarget(ServerPlayer player, float range) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_().m_82541_();
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(range));
        HitResult blockHit = player.m_19907_(range, 0.0F, false);
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            end = blockHit.m_82450_();
        }
        AABB area = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0D);

        EntityHitResult hit = ProjectileUtil.m_37287_(
                player,
                eyePos,
                end,
                area,
                entity -> entity != player
                        && entity.m_6084_()
                        && entity.m_6087_()
                        && !entity.m_5833_(),
                range * range
        );

        return hit == null ? null : hit.m_82443_();
    }

    /**
     * A target switch first removes glow from the old entity, then adds it to the new one, so one
     * instance never keeps two entities glowing.
     */
    private static void applyGlowForTarget(ServerPlayer owner, String instanceKey, Entity target, ChatFormatting color) {
        UUID previousTargetId = GLOW_TARGET_BY_INSTANCE.get(instanceKey);
        if (previousTargetId != null && !previousTargetId.equals(target.m_20148_())) {
            Entity previous = owner.m_284548_().m_8791_(previousTargetId);
            // If the old entity cannot be found in the owner's level it is skipped, and the map
            // entry is still overwritten below.
            if (previous != null) {
                setEntityGlow(owner, previous, false, color, instanceKey);
            }
        }

        setEntityGlow(owner, target, true, color, instanceKey);
        GLOW_TARGET_BY_INSTANCE.put(instanceKey, target.m_20148_());
    }

    private static void clearGlowForInstance(ServerPlayer owner, String instanceKey) {
        // Removal comes first, so the key is gone even when the entity lookup below yields null.
        UUID targetId = GLOW_TARGET_BY_INSTANCE.remove(instanceKey);
        if (targetId == null) {
            return;
        }

        Entity target = owner.m_284548_().m_8791_(targetId);
        if (target != null) {
            // Passing WHITE also resets this instance's team colour, because setEntityGlow sets
            // the colour on every call.
            setEntityGlow(owner, target, false, ChatFormatting.WHITE, instanceKey);
        }
    }

    private static void clearPlayerGlow(ServerPlayer owner, UUID ownerId) {
        String prefix = ownerId + "|";
        // Matching keys are copied into a list before clearing, because clearGlowForInstance
        // removes entries from this same map.
        GLOW_TARGET_BY_INSTANCE.keySet().stream()
                .filter(key -> key.startsWith(prefix))
                .toList()
                .forEach(key -> clearGlowForInstance(owner, key));
    }

    private static void clearInactiveGlow(ServerPlayer owner, UUID ownerId, Set<String> activeInstanceKeys) {
        String prefix = ownerId + "|";
        GLOW_TARGET_BY_INSTANCE.keySet().stream()
                .filter(key -> key.startsWith(prefix) && !activeInstanceKeys.contains(key))
                .toList()
                .forEach(key -> clearGlowForInstance(owner, key));
    }

    /**
     * The key joins the player's UUID and the instance reference with "|", the prefix that
     * clearPlayerGlow and clearInactiveGlow filter on.
     */
    private static String getInstanceKey(ServerPlayer owner, AbilityInstance instance) {
        return owner.m_20148_() + "|" + instance.getReference();
    }

    /**
     * Each instance key has its own scoreboard team, created on first use; the glow colour is the
     * team's colour.
     */
    private static void setEntityGlow(ServerPlayer owner, Entity target, boolean enabled, ChatFormatting color, String instanceKey) {
        Scoreboard scoreboard = owner.m_284548_().m_6188_();
        String teamName = getGlowTeamName(instanceKey);
        PlayerTeam team = scoreboard.m_83489_(teamName);
        if (team == null) {
            team = scoreboard.m_83492_(teamName);
        }

        team.m_83351_(color);
        String entityName = target.m_20149_();
        if (enabled) {
            joinGlowTeam(scoreboard, entityName, team);
            target.m_146915_(true);
        } else if (scoreboard.m_83500_(entityName) == team) {
            leaveGlowTeam(scoreboard, entityName, team);
            target.m_146915_(false);
        }
    }

    // Puts the holder on a glow team, remembering the team it was on before; shared with TelekinesisRingLogic.
    static void joinGlowTeam(Scoreboard scoreboard, String holder, PlayerTeam team) {
        PlayerTeam before = scoreboard.m_83500_(holder);
        // Only the first previous team is stored; null is stored when there was none, and
        // containsKey keeps a later join from overwriting it.
        if (before != team && !TEAM_BEFORE_GLOW.containsKey(holder)) {
            TEAM_BEFORE_GLOW.put(holder, before == null ? null : before.m_5758_());
        }
        scoreboard.m_6546_(holder, team);
    }

    // Takes the holder off its glow team and puts it back on the team it was on before.
    static void leaveGlowTeam(Scoreboard scoreboard, String holder, PlayerTeam team) {
        scoreboard.m_6519_(holder, team);
        String before = TEAM_BEFORE_GLOW.remove(holder);
        // The old team is restored only if it still exists on the scoreboard; otherwise the holder
        // stays teamless.
        if (before != null && scoreboard.m_83489_(before) != null) {
            scoreboard.m_6546_(holder, scoreboard.m_83489_(before));
        }
    }

    // Team names are capped at 16 characters.
    private static String getGlowTeamName(String instanceKey) {
        // Integer.toHexString gives at most 8 digits with no sign, e.g. a hash of -1 gives
        // "ffffffff" and the name "tksffffffff". Keys whose hashes collide share one team.
        String hex = Integer.toHexString(instanceKey.hashCode());
        String base = "tks" + hex.replace("-", "n");
        if (base.length() > 16) {
            return base.substring(0, 16);
        }
        return base;
    }

    private static void spawnTetherParticles(ServerLevel level, Vec3 start, Vec3 end, int entityId, float sagMultiplier, float swayMultiplier, SimpleParticleType particleType) {
        Vec3 delta = end.m_82546_(start);
        double dist = delta.m_82553_();
        // Skips a zero-length tether, which would divide by zero when normalizing below.
        if (dist <= 0.0001) {
            return;
        }

        Vec3 forward = delta.m_82490_(1.0 / dist);
        // Horizontal vector at right angles to the tether; a straight vertical tether makes it
        // near zero, so the x axis is used then.
        Vec3 side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        if (side.m_82556_() < 0.0001) {
            side = new Vec3(1.0, 0.0, 0.0);
        } else {
            side = side.m_82541_();
        }

        // Sway is a sine over level time, phased by entity id so tethers to different entities
        // move apart; with dist 5 its amplitude is min(0.8, 0.4) = 0.4 times the sway factor.
        double animated = Math.sin(level.m_46467_() * 0.25 + entityId * 0.17) * Math.min(0.8, dist * 0.08) * swayMultiplier;
        // Sag grows with length up to 1.2, e.g. dist 5 gives 0.8 times the sag factor.
        double sag = Math.min(1.2, dist * 0.16) * sagMultiplier;

        Vec3 midpoint = start.m_165921_(end, 0.5);
        Vec3 control = midpoint.m_82549_(side.m_82490_(animated)).m_82520_(0.0, -sag, 0.0);
        // About four points per block, kept between 4 and 24: dist 5 gives 20 segments and 21
        // particles, dist 10 gives 24 segments.
        int points = Math.max(4, Math.min(24, (int) (dist * 4.0)));

        for (int i = 0; i <= points; i++) {
            double t = i / (double) points;
            Vec3 point = quadraticBezier(start, control, end, t);
            // One particle per point with zero spread and speed, so each sits on the curve.
            level.m_8767_(particleType, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Weights add up to 1: t=0 returns start, t=1 returns end, and t=0.5 mixes 0.25, 0.5 and 0.25
     * of start, control and end.
     */
    private static Vec3 quadraticBezier(Vec3 start, Vec3 control, Vec3 end, double t) {
        double inv = 1.0 - t;
        double w0 = inv * inv;
        double w1 = 2.0 * inv * t;
        double w2 = t * t;
        return start.m_82490_(w0).m_82549_(control.m_82490_(w1)).m_82549_(end.m_82490_(w2));
    }

    private static float sanitizeRange(float range) {
        if (!Float.isFinite(range)) {
            return 16.0F;
        }
        // Non-finite values take the default 16, others are clamped to 1..64, e.g. 100 becomes 64.
        return Math.max(1.0F, Math.min(range, 64.0F));
    }

    private static float sanitizeHoldDistance(float value) {
        if (!Float.isFinite(value)) {
            return 3.0F;
        }
        return Math.max(1.0F, Math.min(value, 16.0F));
    }

    private static float sanitizePullStrength(float value) {
        if (!Float.isFinite(value)) {
            return 0.35F;
        }
        return Math.max(0.01F, Math.min(value, 2.0F));
    }

    private static float sanitizeTetherFactor(float value) {
        if (!Float.isFinite(value)) {
            return 1.0F;
        }
        // Zero turns sag or sway off; the upper limit is 4 times the default shape.
        return Math.max(0.0F, Math.min(value, 4.0F));
    }

    private static SimpleParticleType resolveSimpleParticle(ResourceLocation id) {
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(id);
        // A null result or a type that needs extra options fails instanceof and gets the fixed
        // fallback.
        if (type instanceof SimpleParticleType simple) {
            return simple;
        }
        return ParticleTypes.f_123809_;
    }

    /**
     * Picks the palette entry with the smallest squared RGB distance; strict less-than means the
     * earlier entry wins ties. Example: #00FFFF is 7225 from AQUA (0x55FFFF) and 14450 from
     * DARK_AQUA, so AQUA is chosen.
     */
    private static ChatFormatting mapHexToNearestColor(String hex) {
        int rgb = parseHexColor(hex);
        ChatFormatting bestColor = ChatFormatting.WHITE;
        int bestDistance = Integer.MAX_VALUE;

        for (NamedColor color : NAMED_COLORS) {
            int dr = ((rgb >> 16) & 0xFF) - ((color.rgb >> 16) & 0xFF);
            int dg = ((rgb >> 8) & 0xFF) - ((color.rgb >> 8) & 0xFF);
            int db = (rgb & 0xFF) - (color.rgb & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestColor = color.formatting;
            }
        }
        return bestColor;
    }

    /**
     * Accepts "#RRGGBB", "0xRRGGBB" or six bare hex digits; null, any other length or bad digits
     * give white.
     */
    private static int parseHexColor(String hex) {
        if (hex == null) {
            return 0xFFFFFF;
        }

        String cleaned = hex.trim();
        if (cleaned.startsWith("#")) {
            cleaned = cleaned.substring(1);
        } else if (cleaned.startsWith("0x") || cleaned.startsWith("0X")) {
            cleaned = cleaned.substring(2);
        }

        if (cleaned.length() != 6) {
            return 0xFFFFFF;
        }

        try {
            return Integer.parseInt(cleaned, 16);
        } catch (NumberFormatException ignored) {
            return 0xFFFFFF;
        }
    }

    /**
     * Holds the sixteen ChatFormatting colours with their RGB values, the only colours a glow team
     * can use here.
     */
    private static final NamedColor[] NAMED_COLORS = new NamedColor[] {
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

    private static Vec3 clampMagnitude(Vec3 vector, double maxMagnitude) {
        double length = vector.m_82553_();
        // Vectors already short enough, and near-zero ones, are returned as is; e.g. length 3 with
        // limit 1.5 is scaled by 0.5.
        if (length <= maxMagnitude || length <= 1.0E-6) {
            return vector;
        }

        return vector.m_82490_(maxMagnitude / length);
    }

    private record NamedColor(ChatFormatting formatting, int rgb) {
    }
}
