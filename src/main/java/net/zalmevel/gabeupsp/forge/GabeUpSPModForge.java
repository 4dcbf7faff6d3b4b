/*
 * Acts as the Forge entry point and wires the mod up while it is being constructed. It registers
 * the common config, then starts GeckoLib and Palladium Core. Next it hands the mod event bus to
 * each content registration class and adds a data-generation listener. Setup that takes no bus
 * runs after that, then every gameplay event class is registered on the global Forge bus. The
 * shared GabeUpSPMod.init runs last, once all of this is done.
 */
package net.zalmevel.gabeupsp.forge;

import net.zalmevel.gabeupsp.GabeUpSPMod;
import net.zalmevel.gabeupsp.forge.block.entity.ModBlockEntities;
import net.zalmevel.gabeupsp.forge.config.GabeUpSPForgeCommonConfig;
import net.zalmevel.gabeupsp.forge.datagen.ModBlockStateProvider;
import net.zalmevel.gabeupsp.forge.event.AdvancedProjectileEvents;
import net.zalmevel.gabeupsp.forge.event.AlignmentEvents;
import net.zalmevel.gabeupsp.forge.event.AoeDamageEvents;
import net.zalmevel.gabeupsp.forge.event.DamageReductionEvents;
import net.zalmevel.gabeupsp.forge.event.DamageReflectEvents;
import net.zalmevel.gabeupsp.forge.event.DestroyBlockAbilityEvents;
import net.zalmevel.gabeupsp.forge.event.DionesiumCoreEvents;
import net.zalmevel.gabeupsp.forge.event.EntityDamageEvents;
import net.zalmevel.gabeupsp.forge.event.EntityMotionEvents;
import net.zalmevel.gabeupsp.forge.event.FirstSleepRaceRollEvents;
import net.zalmevel.gabeupsp.forge.event.FoodOverrideEvents;
import net.zalmevel.gabeupsp.forge.event.GlideEvents;
import net.zalmevel.gabeupsp.forge.event.GrowthAuraEvents;
import net.zalmevel.gabeupsp.forge.event.HurtTrackerEvents;
import net.zalmevel.gabeupsp.forge.event.LazarusFluidEvents;
import net.zalmevel.gabeupsp.forge.event.MultiMovementEvents;
import net.zalmevel.gabeupsp.forge.event.NthOreChunkGenEvents;
import net.zalmevel.gabeupsp.forge.event.PlayerProgressionEvents;
import net.zalmevel.gabeupsp.forge.event.PlayerProgressionGameplayEvents;
import net.zalmevel.gabeupsp.forge.event.PowerVialItemEvents;
import net.zalmevel.gabeupsp.forge.event.ProgressionCommandEvents;
import net.zalmevel.gabeupsp.forge.event.RaceCompatibilityEvents;
import net.zalmevel.gabeupsp.forge.event.ScaledEnergyBeamEvents;
import net.zalmevel.gabeupsp.forge.event.TelekinesisEvents;
import net.zalmevel.gabeupsp.forge.event.TraitGameplayEvents;
import net.zalmevel.gabeupsp.forge.event.WallCrawlEvents;
import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.progression.PowerlessSkinCustomizationManager;
import net.zalmevel.gabeupsp.forge.recipe.ModRecipes;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModConditionSerializers;
import net.zalmevel.gabeupsp.forge.registry.ModCreativeTabs;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModFeatures;
import net.zalmevel.gabeupsp.forge.registry.ModGameRules;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.zalmevel.gabeupsp.forge.registry.ModLazarusFluids;
import net.zalmevel.gabeupsp.forge.screen.ModMenuTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.threetag.palladiumcore.forge.PalladiumCoreForge;

import software.bernie.geckolib.GeckoLib;

@Mod("gabeupsp")
public class GabeUpSPModForge {
    public GabeUpSPModForge() {
        // This bus carries this mod's lifecycle and registration events. It is separate from
        // MinecraftForge.EVENT_BUS, which is used further down for in-game events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registering the COMMON spec with the loading context lets Forge load the config file for
        // it.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GabeUpSPForgeCommonConfig.SPEC);

        // GeckoLib is initialised before any entities, blocks or items are registered below.
        GeckoLib.initialize();
        // Palladium Core gets both the mod id and the bus so its registration hooks are tied to
        // "gabeupsp".
        PalladiumCoreForge.registerModEventBus("gabeupsp", modEventBus);
        // Each registration class gets the same mod bus, so its content is registered when that
        // bus fires registration events.
        ModEntities.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModFeatures.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModLazarusFluids.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipes.register(modEventBus);
        // This listener fires only during data-generation runs. The block state provider uses
        // includeClient as its run flag, so it runs only when client data is requested.
        modEventBus.addListener(EventPriority.NORMAL, false, GatherDataEvent.class, event -> event.getGenerator().addProvider(event.includeClient(),
                new ModBlockStateProvider(event.getGenerator().getPackOutput(), event.getExistingFileHelper())));
        // These setup calls take no bus argument.
        ModConditionSerializers.register();
        ModNetwork.register();
        ModGameRules.init();
        PowerlessSkinCustomizationManager.init();

        // Because a Class is passed rather than an instance, Forge subscribes only the static
        // @SubscribeEvent methods of each class.
        MinecraftForge.EVENT_BUS.register(FoodOverrideEvents.class);
        MinecraftForge.EVENT_BUS.register(FirstSleepRaceRollEvents.class);
        MinecraftForge.EVENT_BUS.register(AlignmentEvents.class);
        MinecraftForge.EVENT_BUS.register(AoeDamageEvents.class);
        MinecraftForge.EVENT_BUS.register(AdvancedProjectileEvents.class);
        MinecraftForge.EVENT_BUS.register(DamageReductionEvents.class);
        MinecraftForge.EVENT_BUS.register(DamageReflectEvents.class);
        MinecraftForge.EVENT_BUS.register(DestroyBlockAbilityEvents.class);
        MinecraftForge.EVENT_BUS.register(DionesiumCoreEvents.class);
        MinecraftForge.EVENT_BUS.register(EntityMotionEvents.class);
        MinecraftForge.EVENT_BUS.register(EntityDamageEvents.class);
        MinecraftForge.EVENT_BUS.register(GrowthAuraEvents.class);
        MinecraftForge.EVENT_BUS.register(GlideEvents.class);
        MinecraftForge.EVENT_BUS.register(MultiMovementEvents.class);
        MinecraftForge.EVENT_BUS.register(TelekinesisEvents.class);
        MinecraftForge.EVENT_BUS.register(WallCrawlEvents.class);
        MinecraftForge.EVENT_BUS.register(PlayerProgressionEvents.class);
        MinecraftForge.EVENT_BUS.register(PlayerProgressionGameplayEvents.class);
        MinecraftForge.EVENT_BUS.register(PowerVialItemEvents.class);
        MinecraftForge.EVENT_BUS.register(ProgressionCommandEvents.class);
        MinecraftForge.EVENT_BUS.register(RaceCompatibilityEvents.class);
        MinecraftForge.EVENT_BUS.register(ScaledEnergyBeamEvents.class);
        MinecraftForge.EVENT_BUS.register(HurtTrackerEvents.class);
        MinecraftForge.EVENT_BUS.register(LazarusFluidEvents.class);
        MinecraftForge.EVENT_BUS.register(NthOreChunkGenEvents.class);
        MinecraftForge.EVENT_BUS.register(TraitGameplayEvents.class);
        // The shared init is called last, after every Forge-side registration and listener above
        // is in place.
        GabeUpSPMod.init();
    }
}
