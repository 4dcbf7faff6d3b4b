// Stand-in for Palladium 2's DataContext (only what gabeupsp uses).
package net.threetag.palladium.util.context;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.power.ability.AbilityInstance;

public class DataContext {
    private final Entity entity;
    private final AbilityInstance abilityInstance;

    private DataContext(Entity entity, AbilityInstance abilityInstance) {
        this.entity = entity;
        this.abilityInstance = abilityInstance;
    }

    public static DataContext forAbility(LivingEntity entity, AbilityInstance abilityInstance) {
        return new DataContext(entity, abilityInstance);
    }

    public LivingEntity getLivingEntity() {
        return this.entity instanceof LivingEntity living ? living : null;
    }

    public Player getPlayer() {
        return this.entity instanceof Player player ? player : null;
    }

    public AbilityInstance getAbilityInstance() {
        return this.abilityInstance;
    }
}
