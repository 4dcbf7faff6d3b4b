// Stand-in for Palladium 2's Power (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.power.ability.AbilityConfiguration;
import net.threetag.palladium.util.property.ComponentProperty;

public class Power {
    private final ResourceLocation id;
    private final Component name;
    private final Map<String, AbilityConfiguration> abilities;

    public Power(ResourceLocation id, Component name, Map<String, AbilityConfiguration> abilities) {
        this.id = id;
        this.name = name;
        this.abilities = Collections.unmodifiableMap(new LinkedHashMap<>(abilities));
    }

    public ResourceLocation getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    public Map<String, AbilityConfiguration> getAbilities() {
        return this.abilities;
    }

    public static Power fromJSON(ResourceLocation id, JsonObject json) {
        Component name = json.has("name") ? ComponentProperty.parse(json.get("name")) : Component.m_237113_(id.toString());
        Map<String, AbilityConfiguration> abilities = new LinkedHashMap<>();
        if (json.has("abilities")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("abilities").entrySet()) {
                abilities.put(entry.getKey(), AbilityConfiguration.fromJSON(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
        }
        return new Power(id, name, abilities);
    }
}
