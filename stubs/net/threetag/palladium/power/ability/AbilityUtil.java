// Stand-in for Palladium 2's AbilityUtil (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.PowerHandler;

public final class AbilityUtil {
    private AbilityUtil() {
    }

    public static List<AbilityInstance> getInstances(LivingEntity entity) {
        List<AbilityInstance> instances = new ArrayList<>();
        for (IPowerHolder holder : PowerHandler.get(entity).getPowerHolders()) {
            instances.addAll(holder.getAbilities().values());
        }
        return instances;
    }

    public static List<AbilityInstance> getInstances(LivingEntity entity, ResourceLocation abilityId) {
        Ability ability = Ability.REGISTRY.get(abilityId);
        return ability == null ? List.of() : getInstances(entity, ability);
    }

    public static List<AbilityInstance> getInstances(LivingEntity entity, Ability ability) {
        return getInstances(entity).stream().filter(instance -> instance.getConfiguration().getAbility() == ability).toList();
    }

    public static List<AbilityInstance> getEnabledInstances(LivingEntity entity, ResourceLocation abilityId) {
        return getInstances(entity, abilityId).stream().filter(AbilityInstance::isEnabled).toList();
    }

    public static List<AbilityInstance> getEnabledInstances(LivingEntity entity, Ability ability) {
        return getInstances(entity, ability).stream().filter(AbilityInstance::isEnabled).toList();
    }

    public static boolean isTypeEnabled(LivingEntity entity, ResourceLocation abilityId) {
        return !getEnabledInstances(entity, abilityId).isEmpty();
    }

    public static AbilityInstance getInstance(LivingEntity entity, ResourceLocation powerId, String abilityKey) {
        IPowerHolder holder = PowerHandler.get(entity).getPowerHolder(powerId);
        return holder == null ? null : holder.getAbilities().get(abilityKey);
    }
}
