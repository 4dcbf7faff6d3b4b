// Stand-in for Palladium 2's ConditionSerializer (only what gabeupsp uses).
package net.threetag.palladium.condition;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;
import net.threetag.palladiumcore.registry.PalladiumRegistry;

public abstract class ConditionSerializer {
    public static final PalladiumRegistry<ConditionSerializer> REGISTRY = PalladiumRegistry.create(ConditionSerializer.class, new ResourceLocation("palladium", "condition_serializer"));

    private final PropertyManager propertyManager = new PropertyManager();

    public <T> ConditionSerializer withProperty(PalladiumProperty<T> property, T value) {
        this.propertyManager.register(property, value);
        return this;
    }

    public <T> T getProperty(JsonObject json, PalladiumProperty<T> property) {
        if (!this.propertyManager.isRegistered(property)) {
            throw new IllegalArgumentException("Property " + property.getKey() + " is not registered for this condition");
        }
        JsonElement element = json.get(property.getKey());
        return element == null || element.isJsonNull() ? this.propertyManager.get(property) : property.fromJSON(element);
    }

    public abstract Condition make(JsonObject json);

    public ConditionEnvironment getContextEnvironment() {
        return ConditionEnvironment.ALL;
    }

    public String getDocumentationDescription() {
        return "";
    }

    public static Condition fromJSON(JsonObject json, ConditionEnvironment environment) {
        if (!json.has("type")) {
            throw new JsonParseException("Condition has no type");
        }
        ResourceLocation id = new ResourceLocation(json.get("type").getAsString());
        ConditionSerializer serializer = REGISTRY.get(id);
        if (serializer == null) {
            throw new JsonParseException("Condition serializer " + id + " does not exist");
        }
        if (!serializer.getContextEnvironment().allows(environment)) {
            throw new JsonParseException("Condition " + id + " can not be used in " + environment);
        }
        return serializer.make(json);
    }
}
