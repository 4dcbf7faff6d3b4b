// Stand-in for Palladium 2's AbilityReference (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import net.minecraft.resources.ResourceLocation;

public record AbilityReference(ResourceLocation powerId, String abilityKey) {
    @Override
    public String toString() {
        return this.powerId + "#" + this.abilityKey;
    }
}
