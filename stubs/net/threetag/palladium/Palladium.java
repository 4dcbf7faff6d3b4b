// Stand-in for Palladium 2's Palladium (only what gabeupsp uses).
package net.threetag.palladium;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.threetag.palladium.entity.PalladiumAttributes;
import net.threetag.palladium.entity.PalladiumDamageTypes;
import net.threetag.palladium.entity.PalladiumEntityTypes;
import net.threetag.palladium.network.PalladiumNetwork;
import net.threetag.palladium.power.PowerHandler;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.ability.Abilities;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladiumcore.forge.PalladiumCoreForge;

public final class Palladium {
    public static final String MOD_ID = "palladium";
    private static final String DATA_TAG = "palladium";
    private static boolean initialised;

    private Palladium() {
    }

    public static void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        PalladiumCoreForge.registerModEventBus(MOD_ID, modBus);
        Abilities.ABILITIES.register();
        PalladiumAttributes.ATTRIBUTES.register();
        PalladiumEntityTypes.ENTITIES.register();
        PalladiumNetwork.register();
        PalladiumDamageTypes.register();
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, event -> PalladiumAttributes.addToEntities());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AddReloadListenerEvent.class, PowerManager::onAddReloadListener);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class, event -> PowerHandler.get(event.getEntity()).tick());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerEvent.PlayerLoggedInEvent.class,
                event -> EntityPropertyHandler.getHandler(event.getEntity()).ifPresent(EntityPropertyHandler::syncAll));
    }

    public static CompoundTag entityData(Entity entity) {
        CompoundTag root = entity.getPersistentData();
        if (entity instanceof Player) {
            root = child(root, "PlayerPersisted");
        }
        return child(root, DATA_TAG);
    }

    public static CompoundTag child(CompoundTag parent, String key) {
        if (!parent.m_128441_(key)) {
            parent.m_128365_(key, new CompoundTag());
        }
        return parent.m_128469_(key);
    }
}
