/*
 * Client-only setup on the mod event bus. It binds the two bench menu types to their screens and
 * hooks shapeshift skins and several Palladium client features. It also registers renderers for
 * six entity types, the Strontian warrior ear model layer and a tint for the Lazarus fluid bucket.
 * Each handler runs once, when Forge fires its event during loading.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.ShapeshiftAbility;
import net.zalmevel.gabeupsp.forge.client.model.StrontianWarriorEarsModel;
import net.zalmevel.gabeupsp.forge.client.renderer.BlobRenderer;
import net.zalmevel.gabeupsp.forge.client.renderer.GladiatorRenderer;
import net.zalmevel.gabeupsp.forge.client.renderer.LizardRenderer;
import net.zalmevel.gabeupsp.forge.client.renderer.StrontianWarriorRenderer;
import net.zalmevel.gabeupsp.forge.client.renderer.ThunderbirdRenderer;
import net.zalmevel.gabeupsp.forge.client.renderer.WarpathRenderer;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModLazarusFluids;
import net.zalmevel.gabeupsp.forge.screen.MicroscopeBenchScreen;
import net.zalmevel.gabeupsp.forge.screen.ModMenuTypes;
import net.zalmevel.gabeupsp.forge.screen.SynthesizerBenchScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.threetag.palladium.client.renderer.entity.PlayerSkinHandler;

@Mod.EventBusSubscriber(modid = "gabeupsp", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs this block on the main thread after the parallel setup dispatch, so
        // these registry calls are not made from that dispatch.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(
                ModMenuTypes.MICROSCOPE_BENCH_MENU.get(),
                (menu, inventory, title) -> new MicroscopeBenchScreen(menu, inventory, title)
            );
            MenuScreens.m_96206_(
                ModMenuTypes.SYNTHESIZER_BENCH_MENU.get(),
                (menu, inventory, title) -> new SynthesizerBenchScreen(menu, inventory, title)
            );
            // Lets ShapeshiftAbility.SkinProvider take part in PlayerSkinHandler's skin choice for
            // players.
            PlayerSkinHandler.registerSkinProvider(60, new ShapeshiftAbility.SkinProvider());
            RayGlideAnimationClientEvents.registerLayerFactory();
            PowerScreenPlayerPreviewEvents.registerPalladiumHooks();
            PowerScreenStatsPanelEvents.registerPalladiumHooks();
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every entity type that can appear in the world needs a renderer here. This covers the
        // five boss types in the spawn pool plus the lizard.
        event.registerEntityRenderer(ModEntities.LIZARD.get(), LizardRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOB.get(), BlobRenderer::new);
        event.registerEntityRenderer(ModEntities.STRONTIAN_WARRIOR.get(), StrontianWarriorRenderer::new);
        event.registerEntityRenderer(ModEntities.THUNDERBIRD.get(), ThunderbirdRenderer::new);
        event.registerEntityRenderer(ModEntities.WARPATH.get(), WarpathRenderer::new);
        event.registerEntityRenderer(ModEntities.GLADIATOR.get(), GladiatorRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Supplies the mesh for StrontianWarriorEarsModel.LAYER_LOCATION. It must be registered
        // here before any renderer bakes that layer.
        event.registerLayerDefinition(
            StrontianWarriorEarsModel.LAYER_LOCATION,
            StrontianWarriorEarsModel::createBodyLayer
        );
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // Tint index 0 returns 0xFFFFFF, which leaves that layer's colours as drawn. Any higher
        // index is multiplied by 0x27C90A.
        event.register(
            (stack, tintIndex) -> tintIndex > 0 ? 0x27C90A : 0xFFFFFF,
            ModLazarusFluids.LAZARUS_FLUID_BUCKET.get()
        );
    }
}
