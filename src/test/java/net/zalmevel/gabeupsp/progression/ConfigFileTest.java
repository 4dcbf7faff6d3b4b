/*
 * Checks that a damage-type list written to the common config file changes how a mob's melee hit
 * is treated. The @BeforeAll step writes a toml file under a temporary game directory that adds
 * minecraft:mob_attack to nonPhysicalDamageTypes, and publishes that directory through the
 * gabeupsp.gamedir system property before any test method touches TestGame. The test then lets one
 * lizard hit three players, each with 40 in a different stat, and compares what each one loses.
 */
package net.zalmevel.gabeupsp.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @BeforeAll
    static void ownerListsMobAttackBeforeTheServerStarts() throws IOException {
        Path gameDir = Files.createTempDirectory("gabeupsp-config");
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/gabeupsp-common.toml"), "[progression.willpower]\n"
                + "nonPhysicalDamageTypes = [\"minecraft:magic\", \"palladium:energy_beam\", \"minecraft:mob_attack\"]\n");
        System.setProperty("gabeupsp.gamedir", gameDir.toString());
    }

    /**
     * Joins a fresh player and raises one stat to 40 through a get, setStat, set round trip, so
     * the change is written back through PlayerProgressionManager.set.
     */
    private static ServerPlayer victim(String name, ProgressionStat stat) {
        ServerPlayer p = TestGame.join(name);
        PlayerProgressionData data = PlayerProgressionManager.get(p);
        data.setStat(stat, 40);
        PlayerProgressionManager.set(p, data);
        return p;
    }

    /**
     * Returns how far m_21223_ drops across one m_7327_ call of the mob on p, so a positive value
     * is what p lost to that hit.
     */
    private static float loss(Mob mob, ServerPlayer p) {
        float before = p.m_21223_();
        mob.m_7327_(p);
        return before - p.m_21223_();
    }

    @Test
    void listedMobAttackMakesAMeleeHitNonPhysical() {
        // The STR player is the baseline: WIL at 40 must cut the loss by more than 0.1, while DEX
        // at 40 must stay within 0.001 of the baseline.
        ServerPlayer control = victim("CfgControl", ProgressionStat.STR);
        ServerPlayer wil = victim("CfgWil", ProgressionStat.WIL);
        ServerPlayer dex = victim("CfgDex", ProgressionStat.DEX);
        Mob lizard = ModEntities.LIZARD.get().m_20615_(TestGame.SERVER.m_129783_());
        float full = loss(lizard, control);
        assertTrue(loss(lizard, wil) < full - 0.1f);
        assertEquals(full, loss(lizard, dex), 1e-3);
    }
}
