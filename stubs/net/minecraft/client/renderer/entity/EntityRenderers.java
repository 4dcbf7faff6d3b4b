// Stand-in for Minecraft 1.20.1's EntityRenderers (only what gabeupsp uses).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        // A failing provider's exception passes up unwrapped here; Minecraft rethrows it as
        // IllegalArgumentException naming the entity type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        return renderers;
    }

    public static Map<String, EntityRenderer<? extends Player>> m_174051_(EntityRendererProvider.Context context) {
        return Map.of("default", new PlayerRenderer(context, false), "slim", new PlayerRenderer(context, true));
    }
}
