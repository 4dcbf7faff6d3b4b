/*
 * Registers six mob entity types under the gabeupsp namespace with a Forge DeferredRegister. Each
 * entry builds its type lazily from the entity class's constructor reference, a MobCategory and
 * two floats, and finishes the builder with a string id. ModItems passes these RegistryObjects to
 * its spawn eggs, and register must be called with the mod event bus.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    private ModEntities() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gabeupsp");

    /**
     * Every entity here uses MobCategory.CREATURE. The string given to m_20712_ repeats the
     * registry id with its namespace, so renaming an entry means changing both strings together.
     */
    public static final RegistryObject<EntityType<LizardEntity>> LIZARD = ENTITY_TYPES.register("lizard",
            () -> EntityType.Builder.m_20704_(LizardEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 0.5F)
                    .m_20712_("gabeupsp:lizard"));

    public static final RegistryObject<EntityType<BlobEntity>> BLOB = ENTITY_TYPES.register("blob",
            () -> EntityType.Builder.m_20704_(BlobEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.0F, 2.0F)
                    .m_20712_("gabeupsp:blob"));

    public static final RegistryObject<EntityType<StrontianWarriorEntity>> STRONTIAN_WARRIOR = ENTITY_TYPES.register("strontian_warrior",
            () -> EntityType.Builder.m_20704_(StrontianWarriorEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_("gabeupsp:strontian_warrior"));

    /**
     * The thunderbird shares the strontian warrior's float pair of 0.6F and 1.95F; each of the
     * others has its own pair.
     */
    public static final RegistryObject<EntityType<ThunderbirdEntity>> THUNDERBIRD = ENTITY_TYPES.register("thunderbird",
            () -> EntityType.Builder.m_20704_(ThunderbirdEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_("gabeupsp:thunderbird"));

    public static final RegistryObject<EntityType<WarpathEntity>> WARPATH = ENTITY_TYPES.register("warpath",
            () -> EntityType.Builder.m_20704_(WarpathEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.85F, 2.1F)
                    .m_20712_("gabeupsp:warpath"));

    public static final RegistryObject<EntityType<GladiatorEntity>> GLADIATOR = ENTITY_TYPES.register("gladiator",
            () -> EntityType.Builder.m_20704_(GladiatorEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.88F, 2.2F)
                    .m_20712_("gabeupsp:gladiator"));

    /**
     * Must receive the mod event bus. Until the registry event fires, get() on these fields fails,
     * which is why ModItems hands the RegistryObject itself to its spawn eggs.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
