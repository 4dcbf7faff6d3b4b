// Stand-in for Palladium 2's Abilities (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class Abilities {
    public static final DeferredRegister<Ability> ABILITIES = DeferredRegister.create("palladium", Ability.REGISTRY);

    public static final RegistrySupplier<Ability> ENERGY_BEAM = ABILITIES.register("energy_beam", EnergyBeamAbility::new);

    private Abilities() {
    }
}
