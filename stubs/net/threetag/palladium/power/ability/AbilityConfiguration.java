// Stand-in for Palladium 2's AbilityConfiguration (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.icon.IIcon;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;

public class AbilityConfiguration {
    private final String id;
    private final Ability ability;
    private final PropertyManager propertyManager;
    private final List<Condition> unlockingConditions;
    private final List<Condition> enablingConditions;

    public AbilityConfiguration(String id, Ability ability, PropertyManager propertyManager, List<Condition> unlockingConditions, List<Condition> enablingConditions) {
        this.id = id;
        this.ability = ability;
        this.propertyManager = propertyManager;
        this.unlockingConditions = List.copyOf(unlockingConditions);
        this.enablingConditions = List.copyOf(enablingConditions);
    }

    public String getId() {
        return this.id;
    }

    public Ability getAbility() {
        return this.ability;
    }

    public <T> T getProperty(PalladiumProperty<T> property) {
        return this.propertyManager.get(property);
    }

    public List<Condition> getUnlockingConditions() {
        return this.unlockingConditions;
    }

    public List<Condition> getEnablingConditions() {
        return this.enablingConditions;
    }

    public static AbilityConfiguration fromJSON(String id, JsonObject json) {
        if (!json.has("type")) {
            throw new JsonParseException("Ability " + id + " has no type");
        }
        ResourceLocation typeId = new ResourceLocation(json.get("type").getAsString());
        Ability ability = Ability.REGISTRY.get(typeId);
        if (ability == null) {
            throw new JsonParseException("Ability type " + typeId + " does not exist");
        }
        PropertyManager properties = new PropertyManager();
        for (PalladiumProperty<?> property : ability.getPropertyManager().properties()) {
            copyProperty(ability.getPropertyManager(), properties, property, json.get(property.getKey()));
        }
        List<Condition> unlocking = new ArrayList<>();
        List<Condition> enabling = new ArrayList<>();
        if (json.has("conditions")) {
            JsonObject conditions = json.getAsJsonObject("conditions");
            readConditions(conditions.get("unlocking"), unlocking);
            readConditions(conditions.get("enabling"), enabling);
        }
        return new AbilityConfiguration(id, ability, properties, unlocking, enabling);
    }

    private static <T> void copyProperty(PropertyManager defaults, PropertyManager target, PalladiumProperty<T> property, JsonElement json) {
        target.register(property, json == null || json.isJsonNull() ? defaults.get(property) : property.fromJSON(json));
    }

    private static void readConditions(JsonElement json, List<Condition> conditions) {
        if (json == null) {
            return;
        }
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                conditions.add(ConditionSerializer.fromJSON(element.getAsJsonObject(), ConditionEnvironment.DATA));
            }
        } else {
            conditions.add(ConditionSerializer.fromJSON(json.getAsJsonObject(), ConditionEnvironment.DATA));
        }
    }

    public record UnlockData(IIcon icon, int amount, Component description) {
    }
}
