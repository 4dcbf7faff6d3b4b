// Stand-in for Minecraft 1.20.1's ProjectileUtil (only what gabeupsp uses).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB area, Predicate<Entity> filter,
            double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hit = null;
        Vec3 hitPos = null;
        for (Entity candidate : shooter.m_9236_().m_6249_(shooter, area, filter)) {
            AABB box = candidate.m_20191_().m_82400_(candidate.m_6143_());
            Optional<Vec3> clip = box.m_82371_(start, end);
            if (box.m_82390_(start)) {
                if (best >= 0.0) {
                    hit = candidate;
                    hitPos = clip.orElse(start);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = start.m_82557_(clip.get());
                // Unlike Minecraft, this skips the shared root vehicle test, and once an entity
                // containing the start is hit, later clipped entities never replace it.
                if (d < best || best == 0.0 && hit == null) {
                    hit = candidate;
                    hitPos = clip.get();
                    best = d;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, hitPos);
    }
}
