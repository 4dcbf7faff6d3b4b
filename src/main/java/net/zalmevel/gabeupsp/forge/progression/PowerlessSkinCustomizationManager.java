/*
 * Stores a player's RGB skin tint as three integer entity properties through Palladium, each
 * synced to everyone and defaulting to 170. init hooks property registration into Palladium's
 * REGISTER_PROPERTY event. After that, getSkinComponent and setSkinColor read and write the
 * properties by name and clamp each channel to 0..255. canCustomize allows tinting only for
 * players who have the powerless superpower.
 */
package net.zalmevel.gabeupsp.forge.progression;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.event.PalladiumEvents;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.SyncType;

public final class PowerlessSkinCustomizationManager {
    public static final ResourceLocation POWERLESS_POWER_ID = new ResourceLocation("gabeupheroes", "powerless");

    public static final String SKIN_R_PROPERTY = "gabeupsp_skin_r";
    public static final String SKIN_G_PROPERTY = "gabeupsp_skin_g";
    public static final String SKIN_B_PROPERTY = "gabeupsp_skin_b";

    public static final int DEFAULT_R = 170;
    public static final int DEFAULT_G = 170;
    public static final int DEFAULT_B = 170;

    private static final IntegerProperty SKIN_R = (IntegerProperty) new IntegerProperty(SKIN_R_PROPERTY)
            .configurable("Powerless skin tint red channel (0-255).")
            .sync(SyncType.EVERYONE);

    private static final IntegerProperty SKIN_G = (IntegerProperty) new IntegerProperty(SKIN_G_PROPERTY)
            .configurable("Powerless skin tint green channel (0-255).")
            .sync(SyncType.EVERYONE);

    private static final IntegerProperty SKIN_B = (IntegerProperty) new IntegerProperty(SKIN_B_PROPERTY)
            .configurable("Powerless skin tint blue channel (0-255).")
            .sync(SyncType.EVERYONE);

    /**
     * Guards init so the registration listener is added at most once.
     */
    private static boolean registered;

    private PowerlessSkinCustomizationManager() {
    }

    public static void init() {
        if (registered) {
            return;
        }
        registered = true;
        PalladiumEvents.REGISTER_PROPERTY.register(PowerlessSkinCustomizationManager::registerProperties);
    }

    private static void registerProperties(EntityPropertyHandler handler) {
        handler.register(SKIN_R, DEFAULT_R);
        handler.register(SKIN_G, DEFAULT_G);
        handler.register(SKIN_B, DEFAULT_B);
    }

    /**
     * Returns the fallback when the player has no property handler or the name does not resolve to
     * an IntegerProperty. Stored values are also clamped on the way out, so 300 reads as 255.
     */
    public static int getSkinComponent(Player player, String propertyName, int fallback) {
        Optional<EntityPropertyHandler> optionalHandler = EntityPropertyHandler.getHandler(player);
        if (optionalHandler.isEmpty()) {
            return fallback;
        }
        EntityPropertyHandler handler = optionalHandler.get();
        var property = handler.getPropertyByName(propertyName);
        if (property instanceof IntegerProperty integerProperty) {
            return clamp(handler.get(integerProperty));
        }
        return fallback;
    }

    /**
     * Does nothing without a handler; each channel is clamped on its own, so (300, -5, 128) is
     * stored as (255, 0, 128).
     */
    public static void setSkinColor(ServerPlayer player, int red, int green, int blue) {
        Optional<EntityPropertyHandler> optionalHandler = EntityPropertyHandler.getHandler(player);
        if (optionalHandler.isEmpty()) {
            return;
        }
        EntityPropertyHandler handler = optionalHandler.get();
        setComponent(handler, SKIN_R_PROPERTY, red);
        setComponent(handler, SKIN_G_PROPERTY, green);
        setComponent(handler, SKIN_B_PROPERTY, blue);
    }

    /**
     * Checks this class's own POWERLESS_POWER_ID, not the profile key that
     * PlayerProgressionManager resolves.
     */
    public static boolean canCustomize(ServerPlayer player) {
        return SuperpowerUtil.hasSuperpower(player, POWERLESS_POWER_ID);
    }

    /**
     * Names that do not resolve to an IntegerProperty are skipped without error.
     */
    private static void setComponent(EntityPropertyHandler handler, String propertyName, int value) {
        var property = handler.getPropertyByName(propertyName);
        if (property instanceof IntegerProperty integerProperty) {
            handler.set(integerProperty, clamp(value));
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
