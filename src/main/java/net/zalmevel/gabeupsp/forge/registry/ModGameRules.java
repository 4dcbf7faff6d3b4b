package net.zalmevel.gabeupsp.forge.registry;

import net.minecraft.world.level.GameRules;

/**
 * Custom GameRules. Calling {@link #init()} loads this class, which
 * registers the rules.
 *
 * <p>Usage: {@code /gamerule doGabeupVialCooldown false}</p>
 */
public final class ModGameRules {

    /**
     * Any first access to this class runs the registration, including reading
     * DO_GABEUP_VIAL_COOLDOWN. init() lets that happen at a fixed point during startup.
     */
    private ModGameRules() {
    }

    /** Whether the vial cooldown applies. Default true. */
    public static final GameRules.Key<GameRules.BooleanValue> DO_GABEUP_VIAL_COOLDOWN =
            GameRules.m_46189_("doGabeupVialCooldown",
                    GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

    /** No-op method to force class loading. */
    public static void init() {
        // Static field initialization handles rule registration.
    }
}
