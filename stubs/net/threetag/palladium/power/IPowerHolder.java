// Stand-in for Palladium 2's IPowerHolder (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.ability.AbilityInstance;

public interface IPowerHolder {
    Power getPower();

    LivingEntity getEntity();

    Map<String, AbilityInstance> getAbilities();
}
