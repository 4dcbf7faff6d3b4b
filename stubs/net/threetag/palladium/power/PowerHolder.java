// Stand-in for Palladium 2's PowerHolder (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.Palladium;
import net.threetag.palladium.power.ability.AbilityConfiguration;
import net.threetag.palladium.power.ability.AbilityInstance;

public class PowerHolder implements IPowerHolder {
    private final LivingEntity entity;
    private final Power power;
    private final Map<String, AbilityInstance> abilities = new LinkedHashMap<>();

    public PowerHolder(LivingEntity entity, Power power) {
        this.entity = entity;
        this.power = power;
        for (AbilityConfiguration configuration : power.getAbilities().values()) {
            this.abilities.put(configuration.getId(), new AbilityInstance(configuration, this));
        }
    }

    @Override
    public Power getPower() {
        return this.power;
    }

    @Override
    public LivingEntity getEntity() {
        return this.entity;
    }

    @Override
    public Map<String, AbilityInstance> getAbilities() {
        return Collections.unmodifiableMap(this.abilities);
    }

    void init() {
        for (AbilityInstance instance : this.abilities.values()) {
            instance.getConfiguration().getAbility().init(instance, this.entity);
        }
    }

    void tick() {
        for (AbilityInstance instance : this.abilities.values()) {
            instance.tick(this.entity);
        }
    }

    void removed(boolean forgetData) {
        for (AbilityInstance instance : this.abilities.values()) {
            instance.removed(this.entity);
        }
        if (forgetData && !this.entity.m_9236_().f_46443_) {
            Palladium.child(Palladium.entityData(this.entity), "powers").m_128473_(this.power.getId().toString());
        }
    }
}
