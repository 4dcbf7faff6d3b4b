/*
 * Holds the mod's shared "gabeupsp" logger and an init entry point that registers abilities first
 * and conditions second.
 */
package net.zalmevel.gabeupsp;

import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.zalmevel.gabeupsp.condition.ModConditions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GabeUpSPMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("gabeupsp");

    private GabeUpSPMod() {
    }

    public static void init() {
        ModAbilities.register();
        ModConditions.register();
    }
}
