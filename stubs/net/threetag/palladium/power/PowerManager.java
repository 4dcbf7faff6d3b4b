// Stand-in for Palladium 2's PowerManager (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AddReloadListenerEvent;

public class PowerManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("palladium");
    private static final String FOLDER = "palladium/powers";
    private static final PowerManager INSTANCE = new PowerManager();

    private Map<ResourceLocation, Power> powers = Collections.emptyMap();

    public static PowerManager getInstance(Level level) {
        return INSTANCE;
    }

    public static Optional<PowerHandler> getPowerHandler(LivingEntity entity) {
        return Optional.of(PowerHandler.get(entity));
    }

    public static void onAddReloadListener(AddReloadListenerEvent event) {
        event.addListener(INSTANCE::load);
    }

    public Power getPower(ResourceLocation id) {
        return this.powers.get(id);
    }

    public void load(ResourceManager resourceManager) {
        Map<ResourceLocation, Power> loaded = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : resourceManager.listJson(FOLDER).entrySet()) {
            ResourceLocation id = entry.getKey();
            try (Reader reader = entry.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                loaded.put(id, Power.fromJSON(id, json));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading power {}", id, e);
            }
        }
        this.powers = Collections.unmodifiableMap(loaded);
        LOGGER.info("Loaded {} powers", loaded.size());
    }
}
