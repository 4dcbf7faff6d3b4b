/*
 * Checks each ability on the shared TestGame server. Players join at -60 with x from x(), which
 * moves 64 further per call so tests stay apart. give() adds a test power from the gabeupsp_test
 * namespace and records the player, and the @AfterEach hook clears those powers and ticks once.
 * Most tests place blocks or control players first, then grant the power, tick, and compare
 * against a powerless control or exact numbers.
 */
package net.zalmevel.gabeupsp.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbilityJobsTest {
    /**
     * Players whose powers must be cleared after the current test; join with a null power never
     * adds to it.
     */
    private static final List<ServerPlayer> GIVEN = new ArrayList<>();
    /**
     * Never reset, so x() keeps counting up across all tests of the class.
     */
    private static int slot;

    /**
     * The name gets an "abil_" prefix, and x + 0.5, -60, z + 0.5 are passed to m_7678_, so x 2000
     * and z 0 give 2000.5 and 0.5.
     */
    private static ServerPlayer join(String name, double x, double z, String power) {
        ServerPlayer p = TestGame.join("abil_" + name);
        p.m_7678_(x + 0.5, -60, z + 0.5, 0, 0);
        return power == null ? p : give(p, power);
    }

    /**
     * Recording the player here lets takePowersBack strip this power even when the test fails
     * before removing it.
     */
    private static ServerPlayer give(ServerPlayer p, String power) {
        SuperpowerUtil.addSuperpower(p, new ResourceLocation("gabeupsp_test", power));
        GIVEN.add(p);
        return p;
    }

    private static double x() {
        // The first call gives 2000, then 2064, 2128 and so on.
        return 2000 + 64 * slot++;
    }

    private static void set(ServerPlayer p, double dx, double y, double dz, Block block) {
        // dx and dz are added to p.m_20185_() and p.m_20189_(), while y is used as given; set and
        // at build the position the same way, so equal arguments read back what was written.
        p.m_9236_().m_7731_(BlockPos.m_274561_(p.m_20185_() + dx, y, p.m_20189_() + dz), block.m_49966_(), 3);
    }

    private static Block at(ServerPlayer p, double dx, double y, double dz) {
        return p.m_9236_().m_8055_(BlockPos.m_274561_(p.m_20185_() + dx, y, p.m_20189_() + dz)).m_60734_();
    }

    private static float loss(ServerPlayer p, DamageSource source, float amount) {
        // Returns the drop in p.m_21223_() across one m_6469_ call; 0 means the call changed
        // nothing.
        float before = p.m_21223_();
        p.m_6469_(source, amount);
        return before - p.m_21223_();
    }

    private static void stat(ServerPlayer p, ProgressionStat stat, int value) {
        PlayerProgressionData data = PlayerProgressionManager.get(p);
        data.setStat(stat, value);
        PlayerProgressionManager.set(p, data);
    }

    @AfterEach
    void takePowersBack() {
        // Empties each recorded player's power list, then ticks once so the removal is processed
        // before the next test; the players themselves stay on the server.
        GIVEN.forEach(p -> SuperpowerUtil.setSuperpowerIds(p, List.of()));
        GIVEN.clear();
        TestGame.tick(1);
    }

    @Test
    void gluttonyEatsWhenFullAndFaster() {
        ServerPlayer p = join("glutton", x(), 0, "gluttony");
        TestGame.tick(1);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND);
        // post returns true only if a listener canceled the event; the power must cancel it and
        // still leave m_6117_() true and m_21212_() at 16.
        assertTrue(MinecraftForge.EVENT_BUS.post(event));
        assertTrue(p.m_6117_());
        assertEquals(16, p.m_21212_());
    }

    @Test
    void damageReductionHalvesDamage() {
        double x = x();
        ServerPlayer p = join("reduce", x, 0, "damage_reduction");
        // The control has no power and stands 8 away; it takes the same source and amount, so if
        // it loses 10 the powered player must lose 5.
        ServerPlayer control = join("reduce_ctl", x + 8, 0, null);
        TestGame.tick(1);
        float full = loss(control, control.m_269291_().m_269425_(), 10);
        assertEquals(full / 2, loss(p, p.m_269291_().m_269425_(), 10), 1e-3);
    }

    @Test
    void dexPhysicalReductionScalesWithDex() {
        double x = x();
        ServerPlayer p = join("dex", x, 0, "dex_physical_reduction");
        ServerPlayer control = join("dex_ctl", x + 8, 0, null);
        ServerPlayer attacker = join("dex_att", x + 4, 0, null);
        TestGame.tick(1);
        // Both players get DEX 20, so only the power differs.
        stat(p, ProgressionStat.DEX, 20);
        stat(control, ProgressionStat.DEX, 20);
        float full = loss(control, control.m_269291_().m_269333_(attacker), 10);
        // Attacker-sourced damage is cut to 0.8 of the control's, e.g. 10 becomes 8 within 0.1,
        // while the m_269425_ source at 12 must hurt both players equally.
        assertEquals(full * 0.8f, loss(p, p.m_269291_().m_269333_(attacker), 10), 0.1);
        assertEquals(loss(control, control.m_269291_().m_269425_(), 12), loss(p, p.m_269291_().m_269425_(), 12), 1e-3);
    }

    @Test
    void effectImmunityRemovesPoison() {
        ServerPlayer p = join("immune", x(), 0, "effect_immunity");
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        TestGame.tick(1);
        assertFalse(p.m_21023_(MobEffects.f_19614_));
    }

    private static List<Item> drops(ServerPlayer p) {
        // Every ItemEntity in the region from p.m_20191_().m_82400_(4), mapped to its item; the
        // list order is whatever m_6443_ returns.
        return p.m_9236_().m_6443_(ItemEntity.class, p.m_20191_().m_82400_(4), e -> true).stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    @Test
    void destroyBlockBreaksTheLookedAtBlockAndDropsItsLoot() {
        double x = x();
        ServerPlayer p = join("destroy", x, 0, null);
        // The silk player stands 16 further along x and gets the same two blocks, and each drops()
        // list is expected to hold exactly its own single item.
        ServerPlayer silk = join("destroy_silk", x + 16, 0, null);
        for (ServerPlayer q : List.of(p, silk)) {
            set(q, 0, -59, 2, ModBlocks.NTH_ORE.get());
            set(q, 1, -59, 2, Blocks.f_50069_);
        }
        give(p, "destroy_block");
        give(silk, "destroy_block_silk");
        TestGame.tick(2);
        // Only the block at dz 2 becomes f_50016_; the one at dx 1 must stay, so one block is
        // broken, not its neighbor.
        assertEquals(Blocks.f_50016_, at(p, 0, -59, 2));
        assertEquals(Blocks.f_50069_, at(p, 1, -59, 2));
        assertEquals(List.of(ModItems.RAW_NTH.get()), drops(p));
        // The plain power drops RAW_NTH from the ore, while the silk variant drops the NTH_ORE
        // item itself.
        assertEquals(List.of(ModItems.NTH_ORE.get()), drops(silk));
    }

    @Test
    void areaDestroyBlockBreaksTheCubeAroundAndDropsEachBlock() {
        ServerPlayer p = join("areadestroy", x(), 0, null);
        set(p, 0, -59, 2, Blocks.f_50069_);
        set(p, 1, -58, 3, ModBlocks.SYNTHESIZER_BENCH.get());
        give(p, "area_destroy_block");
        TestGame.tick(2);
        assertEquals(Blocks.f_50016_, at(p, 0, -59, 2));
        assertEquals(Blocks.f_50016_, at(p, 1, -58, 3));
        // Both blocks are gone, and the drops, in the order m_6443_ returns them, are f_41905_
        // then the SYNTHESIZER_BENCH item.
        assertEquals(List.of(Items.f_41905_, ModItems.SYNTHESIZER_BENCH.get()), drops(p));
    }

    @Test
    void damageReflectHurtsTheAttacker() {
        double x = x();
        ServerPlayer p = join("reflect", x, 0, "damage_reflect");
        ServerPlayer attacker = join("reflect_att", x + 2, 0, null);
        TestGame.tick(1);
        float dealt = loss(p, p.m_269291_().m_269333_(attacker), 4);
        // 20 - attacker.m_21223_() must be half of what the holder lost, within 0.25; for 4 dealt,
        // that is 2.
        assertEquals(dealt * 0.5f, 20 - attacker.m_21223_(), 0.25);
    }

    @Test
    void aoeDamageHurtsEntitiesInTheBox() {
        double x = x();
        ServerPlayer near = join("aoe_near", x + 2, 0, null);
        ServerPlayer far = join("aoe_far", x + 8, 0, null);
        ServerPlayer p = join("aoe", x, 0, "aoe_damage");
        TestGame.tick(2);
        // near, 2 along x, must drop below 20, while far, 8 along x, and the holder itself stay at
        // exactly 20.
        assertTrue(near.m_21223_() < 20);
        assertEquals(20, far.m_21223_());
        assertEquals(20, p.m_21223_());
    }

    @Test
    void advancedProjectileShootsArrows() {
        ServerPlayer p = join("projectile", x(), 0, "advanced_projectile");
        TestGame.tick(1);
        // Arrows are counted by owner via m_19749_ in the holder's region, and at least two are
        // needed.
        List<Arrow> arrows = p.m_9236_().m_6443_(Arrow.class, p.m_20191_().m_82400_(8), a -> a.m_19749_() == p);
        assertTrue(arrows.size() >= 2);
        ServerPlayer runner = join("projectile_run", x(), 0, null);
        // The runner's m_20334_ is set to 0.8, 0, 0 before the still variant is given; every arrow
        // it owns must then have an f_82479_ of 0 within 1e-6.
        runner.m_20334_(0.8, 0, 0);
        give(runner, "advanced_projectile_still");
        TestGame.tick(1);
        for (Arrow arrow : p.m_9236_().m_6443_(Arrow.class, runner.m_20191_().m_82400_(8), a -> a.m_19749_() == runner)) {
            assertEquals(0, arrow.m_20184_().f_82479_, 1e-6);
        }
    }

    @Test
    void growthAuraGrowsCrops() {
        ServerPlayer p = join("growth", x(), 0, null);
        set(p, 1, -60, 1, Blocks.f_50092_);
        give(p, "growth_aura");
        TestGame.tick(2);
        BlockPos crop = BlockPos.m_274561_(p.m_20185_() + 1, -60, p.m_20189_() + 1);
        // The crop sits at dx 1, dz 1 at y -60, and its CropBlock.f_52244_ must be above 0 after
        // two ticks.
        assertTrue(p.m_9236_().m_8055_(crop).m_61143_(CropBlock.f_52244_) > 0);
    }

    @Test
    void glideTurnsAFallIntoAGlide() {
        ServerPlayer p = join("glide", x(), 0, "glide");
        // With -40 passed to m_6034_, one tick must give f_82480_ of -0.08 and f_82481_ of 0.99,
        // and four more ticks leave f_82481_ at 0.99.
        p.m_6034_(p.m_20185_(), -40, 0.5);
        TestGame.tick(1);
        assertEquals(-0.08, p.m_20184_().f_82480_, 1e-6);
        assertEquals(0.99, p.m_20184_().f_82481_, 1e-3);
        TestGame.tick(4);
        assertEquals(0.99, p.m_20184_().f_82481_, 1e-3);
    }

    @Test
    void elytraGlideTradesAFallForSpeedLikeAnElytra() {
        ServerPlayer p = join("elytra", x(), 0, "glide_elytra");
        p.m_7678_(p.m_20185_(), -40, 0.5, 0, 10);
        TestGame.tick(1);
        // The elytra variant, with 10 as the last m_7678_ argument, must give f_82480_ -0.08868
        // and f_82481_ 0.00866, within 1e-4, after one tick.
        assertEquals(-0.08868, p.m_20184_().f_82480_, 1e-4);
        assertEquals(0.00866, p.m_20184_().f_82481_, 1e-4);
    }

    @Test
    void multimovementPushesRight() {
        ServerPlayer p = join("multimove", x(), 0, "multimovement");
        TestGame.tick(1);
        // A single tick must set f_82479_ to -0.12, within 1e-3.
        assertEquals(-0.12, p.m_20184_().f_82479_, 1e-3);
    }

    @Test
    void entityMotionLiftsTheLookedAtEntity() {
        double x = x();
        // The target stands 5 along z from the holder, who joins second; after one tick the
        // target's f_82480_ must be positive.
        ServerPlayer target = join("motion_target", x, 5, null);
        join("motion", x, 0, "entity_motion");
        TestGame.tick(1);
        assertTrue(target.m_20184_().f_82480_ > 0);
    }

    @Test
    void entityDamageHurtsAlongTheLook() {
        double x = x();
        ServerPlayer target = join("edmg_target", x, 8, null);
        ServerPlayer side = join("edmg_side", x + 4, 8, null);
        join("edmg", x, 0, "entity_damage");
        TestGame.tick(1);
        // Only the target 8 along z is hit, ending at 16 within 0.25; the side player, 4 further
        // along x, keeps 20.
        assertEquals(16, target.m_21223_(), 0.25);
        assertEquals(20, side.m_21223_());
    }

    @Test
    void lookTargetsBehindAWallAreLeftAlone() {
        // Both look-based powers are run in turn, each with new players at a fresh x, so the two
        // rounds stay apart.
        for (String power : List.of("entity_motion", "telekinesis")) {
            double x = x();
            ServerPlayer target = join(power + "_hidden", x, 5, null);
            ServerPlayer p = join(power + "_walled", x, 0, null);
            set(p, 0, -59, 2, Blocks.f_50069_);
            // The block at dz 2 sits between the holder at z 0 and the target at z 5, and it is
            // placed before the power is given.
            give(p, power);
            TestGame.tick(1);
            // With the block in the way, the target's f_82480_ must be negative and its f_82481_
            // exactly 0.
            assertTrue(target.m_20184_().f_82480_ < 0);
            assertEquals(0, target.m_20184_().f_82481_);
        }
    }

    @Test
    void telekinesisPullsTheTargetToTheHoldPoint() {
        double x = x();
        ServerPlayer target = join("tk_target", x, 6, null);
        join("tk", x, 0, "telekinesis");
        TestGame.tick(1);
        // The target at z 6 must get an f_82481_ below -0.1.
        assertTrue(target.m_20184_().f_82481_ < -0.1);
    }

    @Test
    void telekinesisRingPullsNearbyEntities() {
        double x = x();
        ServerPlayer a = join("ring_a", x + 6, 0, null);
        ServerPlayer b = join("ring_b", x - 6, 0, null);
        join("ring", x, 0, "telekinesis_ring");
        TestGame.tick(1);
        // a at +6 must get a negative f_82479_ and b at -6 a positive one, so the signs are
        // opposite for the two sides.
        assertTrue(a.m_20184_().f_82479_ < 0);
        assertTrue(b.m_20184_().f_82479_ > 0);
    }

    @Test
    void twoHoldersOfOneTargetLetGoWithoutFailingTheTick() {
        for (String power : List.of("telekinesis", "telekinesis_ring")) {
            double x = x();
            ServerPlayer target = join(power + "_held", x, 6, null);
            ServerPlayer a = join(power + "_a", x, 0, power);
            ServerPlayer b = join(power + "_b", x, 12, power);
            // b stands at z 12 with 180 passed to m_7678_, while a is at z 0, so the target at z 6
            // lies between both holders.
            b.m_7678_(x + 0.5, -60, 12.5, 180, 0);
            TestGame.tick(1);
            // After one tick the target must be found by the team lookup m_6188_().m_83500_ with
            // target.m_20149_().
            assertNotNull(a.m_284548_().m_6188_().m_83500_(target.m_20149_()));
            // Both powers are cleared before the same tick, and that tick must complete and leave
            // the lookup null.
            SuperpowerUtil.setSuperpowerIds(a, List.of());
            SuperpowerUtil.setSuperpowerIds(b, List.of());
            TestGame.tick(1);
            assertNull(a.m_284548_().m_6188_().m_83500_(target.m_20149_()));
        }
    }

    @Test
    void ringLetsGoOfTargetsThatLeaveItsReach() {
        double x = x();
        ServerPlayer target = join("ring_leaver", x + 6, 0, null);
        join("ring_reach", x, 0, "telekinesis_ring");
        TestGame.tick(1);
        // The team lookup shows the ring took the target at +6; moving it to z 40.5 must clear the
        // lookup on the next tick.
        assertNotNull(target.m_284548_().m_6188_().m_83500_(target.m_20149_()));
        target.m_6034_(x + 6.5, -60, 40.5);
        TestGame.tick(1);
        assertNull(target.m_284548_().m_6188_().m_83500_(target.m_20149_()));
    }

    @Test
    void heldPlayersGoBackToTheirOwnTeam() {
        Scoreboard board = TestGame.SERVER.m_129896_();
        // red is obtained once from board.m_83492_("red") and reused by both rounds.
        PlayerTeam red = board.m_83492_("red");
        for (String power : List.of("telekinesis", "telekinesis_ring")) {
            double x = x();
            ServerPlayer target = join(power + "_red", x, 6, null);
            board.m_6546_(target.m_20149_(), red);
            ServerPlayer p = join(power + "_holder", x, 0, power);
            TestGame.tick(1);
            // While held, the target's team is something other than red; after the holder's power
            // is removed and a tick passes, it must be red again.
            assertNotSame(red, board.m_83500_(target.m_20149_()));
            SuperpowerUtil.setSuperpowerIds(p, List.of());
            TestGame.tick(1);
            assertSame(red, board.m_83500_(target.m_20149_()));
        }
    }

    @Test
    void telekinesisBlockCarriesTheBlock() {
        ServerPlayer p = join("tkblock", x(), 0, null);
        set(p, 0, -59, 2, Blocks.f_50493_);
        give(p, "telekinesis_block");
        // Three ticks are given before the block at dz 2 must be f_50016_ and a FallingBlockEntity
        // must exist near the holder.
        TestGame.tick(3);
        assertEquals(Blocks.f_50016_, at(p, 0, -59, 2));
        assertFalse(p.m_9236_().m_6443_(FallingBlockEntity.class, p.m_20191_().m_82400_(6), e -> true).isEmpty());
        SuperpowerUtil.setSuperpowerIds(p, List.of());
        TestGame.tick(1);
        // After the power is removed, the block reappears one step further along z, at dz 3.
        assertEquals(Blocks.f_50493_, at(p, 0, -59, 3));
    }

    @Test
    void carriedBlocksLeaveTheBlocksInTheirWayStanding() {
        ServerPlayer p = join("tkblock_wall", x(), 0, null);
        set(p, 0, -59, 2, Blocks.f_50493_);
        set(p, 0, -59, 3, Blocks.f_50069_);
        // The block at dz 3 stands in the carried block's way and must still be there after two
        // ticks.
        give(p, "telekinesis_block");
        TestGame.tick(2);
        assertEquals(Blocks.f_50069_, at(p, 0, -59, 3));
        set(p, 0, -59, 1, Blocks.f_50752_);
        // Both telekinesis_block and telekinesis_throw are now given; the block placed at dz 1
        // must survive, and an item entity of Items.f_42329_ must be near the holder.
        give(p, "telekinesis_throw");
        TestGame.tick(1);
        assertEquals(Blocks.f_50752_, at(p, 0, -59, 1));
        assertFalse(p.m_9236_().m_6443_(ItemEntity.class, p.m_20191_().m_82400_(2), e -> e.m_32055_().m_150930_(Items.f_42329_)).isEmpty());
    }

    @Test
    void telekinesisThrowHurtsWhatTheBlockHits() {
        double x = x();
        ServerPlayer target = join("throw_target", x, 6, null);
        ServerPlayer p = join("throw", x, 0, null);
        set(p, 0, -59, 2, Blocks.f_50493_);
        give(p, "telekinesis_throw");
        TestGame.tick(8);
        // After eight ticks the target at z 6 must read 12, within 0.25.
        assertEquals(12, target.m_21223_(), 0.25);
    }

    @Test
    void wallCrawlClimbsAndLetsGo() {
        ServerPlayer p = join("crawl", x(), 0, "wall_crawl");
        set(p, 0, -59, 1, Blocks.f_50069_);
        // With a block at dz 1, one tick must turn m_20068_ on and set f_82480_ to 0.18; removing
        // the block must turn it off after the next tick.
        TestGame.tick(1);
        assertTrue(p.m_20068_());
        assertEquals(0.18, p.m_20184_().f_82480_, 1e-3);
        set(p, 0, -59, 1, Blocks.f_50016_);
        TestGame.tick(1);
        assertFalse(p.m_20068_());
    }

    @Test
    void wallCrawlTakesSettingsBelowTheDefaults() {
        ServerPlayer p = join("crawl_low", x(), 0, "wall_crawl_low");
        set(p, 0, -59, 1, Blocks.f_50069_);
        // With the low settings, 0.2 as the third m_7678_ argument leaves m_20068_ false, while
        // 0.7 with 40 as the last argument gives an f_82480_ of -0.18.
        p.m_7678_(p.m_20185_(), -60, 0.2, 0, 0);
        TestGame.tick(1);
        assertFalse(p.m_20068_());
        p.m_7678_(p.m_20185_(), -60, 0.7, 0, 40);
        TestGame.tick(1);
        assertEquals(-0.18, p.m_20184_().f_82480_, 1e-3);
    }

    @Test
    void scaledEnergyBeamAddsStrength() {
        double x = x();
        ServerPlayer target = join("beam_target", x, 5, null);
        ServerPlayer p = join("beam", x, 0, "scaled_energy_beam");
        // STR 10 is set before the tick, and the target at z 5 must end at exactly 10, within
        // 1e-3.
        stat(p, ProgressionStat.STR, 10);
        TestGame.tick(1);
        assertEquals(10, target.m_21223_(), 1e-3);
    }
}
