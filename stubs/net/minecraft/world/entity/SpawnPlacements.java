// Stand-in for Minecraft 1.20.1's SpawnPlacements (only what gabeupsp uses).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;

public class SpawnPlacements {
    public enum Type { ON_GROUND }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    private record Data(Heightmap.Types heightmap, Type placement, SpawnPredicate<?> predicate) {
    }

    /**
     * This starts empty, so types never merged pass every check, while the game registers vanilla
     * rules up front.
     */
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level,
            MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        Data data = DATA_BY_TYPE.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate).m_217080_(type, level, spawnType, pos, random);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> void merge(EntityType<T> type, Type placement, Heightmap.Types heightmap,
            SpawnPredicate<T> predicate, SpawnPlacementRegisterEvent.Operation operation) {
        Data existing = DATA_BY_TYPE.get(type);
        SpawnPredicate<T> merged = predicate;
        if (existing != null && operation != SpawnPlacementRegisterEvent.Operation.REPLACE) {
            SpawnPredicate<T> old = (SpawnPredicate<T>) existing.predicate;
            merged = operation == SpawnPlacementRegisterEvent.Operation.AND
                    ? (t, l, s, p, r) -> old.m_217080_(t, l, s, p, r) && predicate.m_217080_(t, l, s, p, r)
                    : (t, l, s, p, r) -> old.m_217080_(t, l, s, p, r) || predicate.m_217080_(t, l, s, p, r);
            placement = existing.placement;
            heightmap = existing.heightmap;
        }
        DATA_BY_TYPE.put(type, new Data(heightmap, placement, merged));
    }
}
