/*
 * Covers the combat of the mod's boss mobs and the strontian warrior in the shared level. Each
 * test places a mob and its players at fixed coordinates, often hits the mob first with
 * Mobs.provoked so it has a target, then measures results as the first health drop per victim from
 * Mobs.hits or as velocity and targets after a bounded number of ticks. Random draws are fixed
 * through Mobs.steer, so chance-based attacks such as the warpath's crit are checked with known
 * outcomes. toughen raises a player's health when the expected damage would exceed the default
 * amount.
 */
package net.zalmevel.gabeupsp.mobs;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.GladiatorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import org.junit.jupiter.api.Test;

class MobFightTest {
    @Test
    void blobHuntsTheNearestPlayerAndSlamsEveryoneAround() {
        // The target stands 2.5 blocks from the blob and the bystander 3 blocks, so the nearer one
        // must become the target while both take the slam.
        ServerPlayer target = Mobs.player("SlamTarget", 6200, 2.5);
        ServerPlayer bystander = Mobs.player("SlamBystander", 6203, 0);
        BlobEntity blob = Mobs.spawn(ModEntities.BLOB.get(), 6200, 0, 0.0F);
        float[] taken = Mobs.hits(20, target, bystander);
        assertSame(target, blob.m_5448_());
        // Each victim's first health drop must be 16.2 within 1.5%, about 0.24 either way.
        Mobs.assertHit(16.2F, taken[0]);
        Mobs.assertHit(16.2F, taken[1]);
        // Knockback follows each victim's offset from the blob: the target, placed along z, gets z
        // speed above 1, and the bystander, placed along x, gets x speed above 1.
        assertTrue(target.m_20184_().f_82481_ > 1.0);
        assertTrue(bystander.m_20184_().f_82479_ > 1.0);
        ServerBossEvent bar = Mobs.bossBar(blob);
        assertEquals(BossEvent.BossBarColor.RED, bar.m_18862_());
        // The boss bar must be red and include the targeted player.
        assertTrue(bar.m_8324_().contains(target));
        Mobs.clear(blob, target, bystander);
    }

    @Test
    void blobAndWarpathLeapAtADistantTarget() {
        // Each target stands 8 blocks ahead along z; the first tick with upward speed above 0.5
        // must show these exact upward and forward speeds.
        leap(ModEntities.BLOB.get(), 6200, 0.78, 1.15);
        leap(ModEntities.WARPATH.get(), 7800, 0.62, 1.05);
    }

    @Test
    void gladiatorFliesAndHuntsHostileMobsButPlayersOnlyWhenHurtByThem() {
        ServerPlayer player = Mobs.player("Gladiator", 6600, 4);
        // The calm gladiator gets roll 0.5 and the hunter roll 0.0; the player is 4 blocks from
        // both.
        GladiatorEntity calm = Mobs.spawn(ModEntities.GLADIATOR.get(), 6600, 0, 0.5F);
        GladiatorEntity hunter = Mobs.spawn(ModEntities.GLADIATOR.get(), 6604, 4, 0.0F);
        TestGame.tick(4);
        assertTrue(calm.m_20068_());
        // A player standing 4 blocks away is not chosen as a target by the gladiator.
        assertNull(hunter.m_5448_());
        // The blob is placed 10 blocks from the hunter, which must target it within 4 ticks.
        BlobEntity blob = Mobs.spawn(ModEntities.BLOB.get(), 6614, 4, 0.5F);
        assertTrue(Mobs.tickUntil(4, () -> hunter.m_5448_() == blob));
        calm.m_6469_(calm.m_269291_().m_269075_(player), 1.0F);
        assertTrue(Mobs.tickUntil(2, () -> calm.m_5448_() == player));
        TestGame.tick(1);
        // After being hit by the player, who is 4 blocks along z, the calm gladiator must move
        // towards them at more than 0.4 along z one tick later.
        assertTrue(calm.m_20184_().f_82481_ > 0.4);
        assertEquals(BossEvent.BossBarColor.BLUE, Mobs.bossBar(calm).m_18862_());
        Mobs.clear(calm, hunter, blob, player);
    }

    @Test
    void gladiatorFrostBreathSlowsWhatItHits() {
        ServerPlayer player = Mobs.player("Breathed", 6600, 308);
        // The player is 8 blocks from the gladiator, and the breath must take exactly 4 health
        // within 20 ticks.
        GladiatorEntity gladiator = Mobs.provoked(ModEntities.GLADIATOR.get(), 6600, 300, 0.0F, player);
        Mobs.assertHit(4.0F, Mobs.hits(20, player)[0]);
        MobEffectInstance slowness = player.m_21124_(MobEffects.f_19597_);
        assertEquals(1, slowness.m_19564_());
        // Besides its level, the effect's remaining duration must be more than 60 and at most 70,
        // which allows for ticks that pass after the hit lands.
        assertTrue(slowness.m_19557_() > 60 && slowness.m_19557_() <= 70);
        Mobs.clear(gladiator, player);
    }

    @Test
    void gladiatorUppercutTeleportsInFrontAndLaunches() {
        ServerPlayer player = Mobs.player("Uppercut", 6600, 604);
        // The expected 27.6 damage exceeds the 20 health a player starts with, so health is raised
        // to 100 to let the whole drop be measured.
        toughen(player);
        GladiatorEntity gladiator = Mobs.provoked(ModEntities.GLADIATOR.get(), 6600, 600, 0.0F, player);
        // The value compared is squared, as the square root below shows: 2.25 is 1.5 blocks, and
        // the gladiator must stop about 1.15 blocks from the player.
        assertTrue(Mobs.tickUntil(4, () -> gladiator.m_20280_(player) < 2.25));
        assertEquals(1.15, Math.sqrt(gladiator.m_20280_(player)), 0.01);
        Mobs.assertHit(27.6F, Mobs.hits(8, player)[0]);
        assertTrue(player.m_20184_().f_82480_ > 1.0);
        Mobs.clear(gladiator, player);
    }

    @Test
    void thunderbirdChargeHitsEverythingInItsPath() {
        ServerPlayer first = Mobs.player("DashTarget", 7400, 6);
        ServerPlayer second = Mobs.player("DashBystander", 7400, 3);
        // The second player at z 3 stands between the thunderbird at z 0 and its target at z 6, so
        // one charge must hit both for 11.2.
        ThunderbirdEntity thunderbird = Mobs.provoked(ModEntities.THUNDERBIRD.get(), 7400, 0, 0.0F, first);
        float[] taken = Mobs.hits(30, first, second);
        Mobs.assertHit(11.2F, taken[0]);
        Mobs.assertHit(11.2F, taken[1]);
        Mobs.clear(thunderbird, first, second);
    }

    @Test
    void warpathChopCritsOnItsChance() {
        // Roll 0.0 must land the crit: 22 × 1.85 × 1.45 ≈ 59.0 damage, compared with 22 × 1.85 =
        // 40.7 when roll 0.5 misses it.
        Mobs.assertHit(22.0F * 1.85F * 1.45F, chop(300, 0.0F));
        Mobs.assertHit(22.0F * 1.85F, chop(600, 0.5F));
    }

    private static void leap(EntityType<? extends Mob> type, double x, double up, double forward) {
        ServerPlayer target = Mobs.player("Leap" + x, x, 308);
        Mob boss = Mobs.provoked(type, x, 300, 0.0F, target);
        // Waits up to 10 ticks for the jump, then the upward and forward speeds must match
        // exactly, within 0.000001.
        assertTrue(Mobs.tickUntil(10, () -> boss.m_20184_().f_82480_ > 0.5));
        assertEquals(up, boss.m_20184_().f_82480_, 1.0E-6);
        assertEquals(forward, boss.m_20184_().f_82481_, 1.0E-6);
        Mobs.clear(boss, target);
    }

    private static float chop(double z, float critRoll) {
        ServerPlayer player = Mobs.player("Chopped" + (int) z, 7800, z + 2.5);
        toughen(player);
        WarpathEntity warpath = Mobs.provoked(ModEntities.WARPATH.get(), 7800, z, 0.0F, player);
        // The crit roll is set only after one tick, so that first tick still draws 0.0 from the
        // roll set by provoked.
        TestGame.tick(1);
        Mobs.steer(warpath, critRoll);
        float taken = Mobs.hits(8, player)[0];
        Mobs.clear(warpath, player);
        return taken;
    }

    private static void toughen(ServerPlayer player) {
        // Raises the max health base to 100 and fills health to match, so large hits are not
        // capped by the default health.
        player.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        player.m_21153_(100.0F);
    }

    @Test
    void picksAVariantAndTargetsEvilPlayersAndHostileMobs() {
        StrontianWarriorEntity warrior = Mobs.spawn(ModEntities.STRONTIAN_WARRIOR.get(), 8200, 0, 0.5F);
        // A spawn-egg finalise with roll 0.5 must pick variant 4.
        warrior.m_6518_(Mobs.LEVEL, Mobs.LEVEL.m_6436_(warrior.m_20183_()), MobSpawnType.SPAWN_EGG, null, null);
        assertEquals(4, warrior.getVariant());
        Mobs.steer(warrior, 0.0F);
        // Alignment -100 does not draw the warrior but -125 does within 2 ticks, so the cut-off
        // lies between the two.
        ServerPlayer neutral = aligned("Neutral", 5, -100);
        TestGame.tick(4);
        assertNull(warrior.m_5448_());
        Mobs.clear(neutral);
        ServerPlayer evil = aligned("Evil", 6, -125);
        assertTrue(Mobs.tickUntil(2, () -> warrior.m_5448_() == evil));
        // Replacing the data with a fresh default must make the warrior drop the player within 2
        // ticks.
        PlayerProgressionManager.set(evil, new PlayerProgressionData());
        assertTrue(Mobs.tickUntil(2, () -> warrior.m_5448_() == null));
        // A hostile mob 8 blocks away must become the target once no player qualifies.
        BlobEntity blob = Mobs.spawn(ModEntities.BLOB.get(), 8200, -8, 0.5F);
        assertTrue(Mobs.tickUntil(2, () -> warrior.m_5448_() == blob));
        Mobs.clear(blob, evil, warrior);
    }

    private static ServerPlayer aligned(String name, double z, int alignment) {
        ServerPlayer player = Mobs.player(name, 8200, z);
        // The player's progression is replaced with fresh data that sets only the alignment.
        PlayerProgressionData data = new PlayerProgressionData();
        data.setAlignment(alignment);
        PlayerProgressionManager.set(player, data);
        return player;
    }
}
