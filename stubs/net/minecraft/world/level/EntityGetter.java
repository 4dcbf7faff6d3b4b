// Stand-in for Minecraft 1.20.1's EntityGetter (only what gabeupsp uses).
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    List<? extends Player> m_6907_();

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    default Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> filter) {
        Player nearest = null;
        double best = -1.0D;
        for (Player player : m_6907_()) {
            if (filter == null || filter.test(player)) {
                double d = player.m_20275_(x, y, z);
                if ((distance < 0.0D || d < distance * distance) && (best == -1.0D || d < best)) {
                    best = d;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    default Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (uuid.equals(player.m_20148_())) {
                return player;
            }
        }
        return null;
    }
}
