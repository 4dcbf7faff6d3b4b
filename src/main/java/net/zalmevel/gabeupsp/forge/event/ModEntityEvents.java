/*
 * Registers, on the mod event bus during loading, attribute sets for six custom entity types and
 * ground spawn rules for the same six. Each entity class supplies its own attribute builder and
 * spawn check.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * These are mod lifecycle events, so the class subscribes to the MOD bus rather than the game
 * event bus.
 */
@Mod.EventBusSubscriber(modid = "gabeupsp", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityEvents {

    private ModEntityEvents() {
    }

    @SubscribeEvent
    public static void onRegisterAttributes(EntityAttributeCreationEvent event) {
        // Each type gets the attribute set built from its class's builder; a living entity type
        // needs this in place before any of its instances can be created.
        event.put(ModEntities.LIZARD.get(), LizardEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOB.get(), BlobEntity.createAttributes().m_22265_());
        event.put(ModEntities.STRONTIAN_WARRIOR.get(), StrontianWarriorEntity.createAttributes().m_22265_());
        event.put(ModEntities.THUNDERBIRD.get(), ThunderbirdEntity.createAttributes().m_22265_());
        event.put(ModEntities.WARPATH.get(), WarpathEntity.createAttributes().m_22265_());
        event.put(ModEntities.GLADIATOR.get(), GladiatorEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void onRegisterSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // ON_GROUND with the MOTION_BLOCKING_NO_LEAVES heightmap places spawns on the top solid
        // surface, ignoring leaves, and OR combines this check with any existing predicate so that
        // either one passing allows the spawn.
        event.register(
                ModEntities.LIZARD.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                LizardEntity::checkLizardSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        event.register(
                ModEntities.STRONTIAN_WARRIOR.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                StrontianWarriorEntity::checkStrontianWarriorSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        event.register(
                ModEntities.BLOB.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlobEntity::checkBlobSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        // Thunderbird uses the same on-ground placement as the other five types.
        event.register(
                ModEntities.THUNDERBIRD.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                ThunderbirdEntity::checkThunderbirdSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        event.register(
                ModEntities.WARPATH.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WarpathEntity::checkWarpathSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        event.register(
                ModEntities.GLADIATOR.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                GladiatorEntity::checkGladiatorSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR
        );
    }
}
