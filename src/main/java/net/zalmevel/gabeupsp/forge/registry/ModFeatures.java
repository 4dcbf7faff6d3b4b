/*
 * Registers two world-generation features under the gabeupsp namespace, both typed with
 * NoneFeatureConfiguration so they take no configuration values. The feature objects are built
 * when Forge fires the registry event, after register hands over the mod event bus.
 */
package net.zalmevel.gabeupsp.forge.registry;

import net.zalmevel.gabeupsp.forge.worldgen.DionesiumMeteorFeature;
import net.zalmevel.gabeupsp.forge.worldgen.NthGuaranteedOreFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFeatures {
    private ModFeatures() {
    }

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "gabeupsp");

    /**
     * Both constructors receive the same NoneFeatureConfiguration.f_67815_ field. A feature that
     * needs settings would need another configuration type, both in the field's generic type and
     * in this argument.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> NTH_ORE_GUARANTEED = FEATURES.register("nth_ore_guaranteed",
            () -> new NthGuaranteedOreFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> DIONESIUM_METEOR = FEATURES.register("dionesium_meteor",
            () -> new DionesiumMeteorFeature(NoneFeatureConfiguration.f_67815_));

    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
