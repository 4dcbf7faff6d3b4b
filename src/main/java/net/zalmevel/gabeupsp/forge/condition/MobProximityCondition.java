/*
 * Defines a data-driven condition that is true when at least one living mob is near the player,
 * checked either in a sphere around the player or in a corridor along the player's gaze. The
 * serializer reads the mode flag and three sizes from JSON, with defaults, and active picks one of
 * the two checks. Each check first asks the level for mobs inside a coarse box. It then filters
 * them with an exact distance test, so only the box contents are tested in detail.
 */
package net.zalmevel.gabeupsp.forge.condition;

import com.google.gson.JsonObject;

import net.zalmevel.gabeupsp.forge.registry.ModConditionSerializers;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class MobProximityCondition extends Condition {
    /**
     * When true, the sphere check runs and only radius matters. frontDistance and frontHalfWidth
     * are read only by the gaze check.
     */
    private final boolean useRadiusMode;
    private final float frontDistance;
    private final float frontHalfWidth;
    private final float radius;

    public MobProximityCondition(boolean useRadiusMode, float frontDistance, float frontHalfWidth, float radius) {
        this.useRadiusMode = useRadiusMode;
        this.frontDistance = frontDistance;
        this.frontHalfWidth = frontHalfWidth;
        this.radius = radius;
    }

    @Override
    public boolean active(DataContext dataContext) {
        Player player = dataContext.getPlayer();
        if (player == null) {
            return false;
        }

        return this.useRadiusMode ? hasMobInRadius(player) : hasMobInFront(player);
    }

    private boolean hasMobInRadius(Player player) {
        // A zero or negative radius disables the check instead of producing an inverted box.
        double safeRadius = Math.max(0.0D, this.radius);
        if (safeRadius <= 0.0D) {
            return false;
        }

        AABB searchBox = player.m_20191_().m_82400_(safeRadius);
        double radiusSqr = safeRadius * safeRadius;

        // The search box is a cube around the player's bounding box, so the squared-distance test
        // trims its corners. With radius 8, a mob 6 blocks east and 6 north has squared distance
        // 72, above 64, and is excluded.
        return !player.m_9236_().m_6443_(Mob.class, searchBox,
                mob -> mob.m_6084_() && mob.m_20280_(player) <= radiusSqr).isEmpty();
    }

    private boolean hasMobInFront(Player player) {
        // A zero or negative distance disables the gaze check, the same way a non-positive radius
        // disables the sphere check.
        double safeDistance = Math.max(0.0D, this.frontDistance);
        if (safeDistance <= 0.0D) {
            return false;
        }

        // Half-width is raised to at least 0.5, so a configured 0.2 still gives a corridor 1 block
        // wide.
        double safeHalfWidth = Math.max(0.5D, this.frontHalfWidth);
        Vec3 eyePos = player.m_146892_();
        // The look vector is normalized so that its dot product with toMob equals the distance
        // along the gaze.
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 endPos = eyePos.m_82549_(look.m_82490_(safeDistance));

        // The box spans from eye to end point and is padded by the half-width on every axis. That
        // is enough to contain the corridor for any look direction.
        AABB searchBox = new AABB(eyePos, endPos).m_82400_(safeHalfWidth);

        return !player.m_9236_().m_6443_(Mob.class, searchBox, mob -> {
            if (!mob.m_6084_()) {
                return false;
            }

            // Only mobs ahead of the eye, within range and close to the look ray
            Vec3 toMob = mob.m_20182_().m_82546_(eyePos);
            double forwardDist = toMob.m_82526_(look);
            if (forwardDist < 0.0D || forwardDist > safeDistance) {
                return false;
            }

            // For example, with distance 8 and half-width 2.5, a mob 5 blocks ahead and 3 to the
            // side has perpendicular squared distance 9. That is above 6.25, so it is rejected
            // even though the box contains it.
            Vec3 closestPointOnLook = look.m_82490_(forwardDist);
            double perpendicularDistSqr = toMob.m_82546_(closestPointOnLook).m_82556_();
            return perpendicularDistSqr <= safeHalfWidth * safeHalfWidth;
        }).isEmpty();
    }

    @Override
    public ConditionSerializer getSerializer() {
        return ModConditionSerializers.MOB_PROXIMITY.get();
    }

    public static class Serializer extends ConditionSerializer {
        public static final PalladiumProperty<Boolean> USE_RADIUS_MODE = new BooleanProperty("use_radius_mode")
                .configurable("If true, checks around the player in a radius. If false, checks in front of the player.");
        public static final PalladiumProperty<Float> FRONT_DISTANCE = new FloatProperty("front_distance")
                .configurable("How far in front of the player to check for mobs.");
        public static final PalladiumProperty<Float> FRONT_HALF_WIDTH = new FloatProperty("front_half_width")
                .configurable("Half-width of the front check area.");
        public static final PalladiumProperty<Float> RADIUS = new FloatProperty("radius")
                .configurable("Radius around the player when radius mode is enabled.");

        public Serializer() {
            this.withProperty(USE_RADIUS_MODE, false);
            // An empty JSON object gives the gaze check: 8 blocks ahead with half-width 2.5. The
            // 8.0 radius takes effect only when use_radius_mode is true.
            this.withProperty(FRONT_DISTANCE, 8.0f);
            this.withProperty(FRONT_HALF_WIDTH, 2.5f);
            this.withProperty(RADIUS, 8.0f);
        }

        @Override
        public Condition make(JsonObject data) {
            boolean useRadiusMode = this.getProperty(data, USE_RADIUS_MODE);
            float frontDistance = this.getProperty(data, FRONT_DISTANCE);
            float frontHalfWidth = this.getProperty(data, FRONT_HALF_WIDTH);
            float radius = this.getProperty(data, RADIUS);

            return new MobProximityCondition(useRadiusMode, frontDistance, frontHalfWidth, radius);
        }

        @Override
        public String getDocumentationDescription() {
            return "Checks if a mob is near the player, either in front of them or within a radius around them.";
        }
    }
}
