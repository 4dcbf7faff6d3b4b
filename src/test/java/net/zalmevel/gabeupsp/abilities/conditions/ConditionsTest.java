/*
 * Each test gives a player the powerless race power plus a test power named cond_<condition>, then
 * changes one input and checks after a tick whether its abilities are enabled. Players stand at z
 * 7000, each with its own x, so the block and mob tests stay apart. The skill-point test uses the
 * dev player instead, whose purchase is sent with PalladiumNetwork.CHANNEL.sendToServer, and it
 * puts the dev's saved data back afterwards.
 */
package net.zalmevel.gabeupsp.abilities.conditions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.threetag.palladium.network.BuyAbilityUnlockMessage;
import net.threetag.palladium.network.PalladiumNetwork;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityReference;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import org.junit.jupiter.api.Test;

class ConditionsTest {
    static ResourceLocation id(String power) {
        return new ResourceLocation("gabeupsp_test", "cond_" + power);
    }

    static ServerPlayer give(String power, int x) {
        // The name is "I5b" plus the condition, so each test has its own player.
        ServerPlayer player = TestGame.join("I5b" + power);
        player.m_7678_(x, -60, 7000, 0, 0);
        grant(player, power);
        TestGame.tick(1);
        return player;
    }

    static void grant(ServerPlayer player, String power) {
        // POWERLESS_ID is added before the test power for every player.
        SuperpowerUtil.addSuperpower(player, RacePowerRegistry.POWERLESS_ID);
        SuperpowerUtil.addSuperpower(player, id(power));
    }

    static AbilityInstance ability(ServerPlayer player, String power, String key) {
        return AbilityUtil.getInstance(player, id(power), key);
    }

    static boolean on(ServerPlayer player, String power) {
        // Ticking first lets a change made just before the call be picked up; only ability "a" is
        // read.
        TestGame.tick(1);
        return ability(player, power, "a").isEnabled();
    }

    static void progress(ServerPlayer player, Consumer<PlayerProgressionData> change) {
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        change.accept(data);
        PlayerProgressionManager.set(player, data);
    }

    @Test
    void alignmentTier() {
        ServerPlayer p = give("alignment", 7000);
        assertFalse(on(p, "alignment"));
        // The starting state leaves "a" off; alignment 30 turns it on and -30 turns it off again.
        progress(p, d -> d.setAlignment(30));
        assertTrue(on(p, "alignment"));
        progress(p, d -> d.setAlignment(-30));
        assertFalse(on(p, "alignment"));
    }

    @Test
    void isLevel() {
        ServerPlayer p = give("is_level", 7100);
        // Level 4 keeps it off and 5 turns it on, so the threshold sits between them.
        progress(p, d -> d.setLevel(4));
        assertFalse(on(p, "is_level"));
        progress(p, d -> d.setLevel(5));
        assertTrue(on(p, "is_level"));
    }

    @Test
    void hasStats() {
        ServerPlayer p = give("has_stats", 7200);
        // DEX 20 enables it and 14 does not.
        progress(p, d -> d.setStat(ProgressionStat.DEX, 20));
        assertTrue(on(p, "has_stats"));
        progress(p, d -> d.setStat(ProgressionStat.DEX, 14));
        assertFalse(on(p, "has_stats"));
    }

    @Test
    void skillPointBuyableTakesPointsAndSyncs() {
        ServerPlayer dev = TestGame.DEV;
        // The dev's "PlayerPersisted" tag is captured first, so the finally block can put it back
        // even when an assertion fails.
        CompoundTag saved = persisted(dev).m_6426_();
        grant(dev, "skill_point_buyable");
        try {
            // With 1 point the purchase fails: points stay at 1 and "a" stays locked.
            progress(dev, d -> d.setSkillPoints(1));
            buy(dev);
            assertEquals(1, PlayerProgressionManager.get(dev).getSkillPoints());
            assertFalse(ability(dev, "skill_point_buyable", "a").isUnlocked());
            // With 3 points the purchase succeeds and leaves 1, so the price is 2, and "a" then
            // enables.
            progress(dev, d -> d.setSkillPoints(3));
            buy(dev);
            assertEquals(1, PlayerProgressionManager.get(dev).getSkillPoints());
            assertTrue(on(dev, "skill_point_buyable"));
            // The server dev's ROOT_TAG must equal the client player's, showing that the purchase
            // was synced.
            assertEquals(persisted(dev).m_128469_(PlayerProgressionManager.ROOT_TAG),
                    persisted(Minecraft.m_91087_().f_91074_).m_128469_(PlayerProgressionManager.ROOT_TAG));
        } finally {
            // Restores the saved tag, ticks, and syncs so the client side gets the restored data
            // too.
            dev.getPersistentData().m_128365_("PlayerPersisted", saved);
            TestGame.tick(1);
            PlayerProgressionManager.sync(dev);
        }
    }

    private static CompoundTag persisted(net.minecraft.world.entity.player.Player player) {
        return player.getPersistentData().m_128469_("PlayerPersisted");
    }

    private static void buy(ServerPlayer dev) {
        // Sent from the client to the server through Palladium's channel, then one tick lets the
        // server handle it.
        PalladiumNetwork.CHANNEL.sendToServer(new BuyAbilityUnlockMessage(new AbilityReference(id("skill_point_buyable"), "a")));
        TestGame.tick(1);
    }

    @Test
    void itemInInventory() {
        ServerPlayer p = give("item_in_inventory", 7300);
        assertFalse(on(p, "item_in_inventory"));
        // Slot 5 of f_35974_ enables "a", emptying it disables "a", and index 0 of f_35976_
        // enables it as well.
        p.m_150109_().f_35974_.set(5, new ItemStack(Items.f_42545_));
        assertTrue(on(p, "item_in_inventory"));
        p.m_150109_().f_35974_.set(5, ItemStack.f_41583_);
        assertFalse(on(p, "item_in_inventory"));
        p.m_150109_().f_35976_.set(0, new ItemStack(Items.f_42545_));
        assertTrue(on(p, "item_in_inventory"));
    }

    @Test
    void blockNearbyAnyAndAll() {
        ServerPlayer p = give("block_nearby", 7400);
        // tuff is 3 along x and granite 3 along negative z from the player.
        BlockPos tuff = p.m_20183_().m_7918_(3, 0, 0);
        BlockPos granite = p.m_20183_().m_7918_(0, 0, -3);
        assertFalse(on(p, "block_nearby"));
        p.m_9236_().m_7731_(tuff, Blocks.f_152496_.m_49966_(), 3);
        assertTrue(on(p, "block_nearby"));
        // One block is enough for "a", while "all" needs both; removing both turns "a" off again.
        assertFalse(ability(p, "block_nearby", "all").isEnabled());
        p.m_9236_().m_7731_(granite, Blocks.f_50122_.m_49966_(), 3);
        assertTrue(on(p, "block_nearby"));
        assertTrue(ability(p, "block_nearby", "all").isEnabled());
        p.m_9236_().m_7731_(tuff, Blocks.f_50016_.m_49966_(), 3);
        p.m_9236_().m_7731_(granite, Blocks.f_50016_.m_49966_(), 3);
        assertFalse(on(p, "block_nearby"));
    }

    @Test
    void isHurtWithinWindow() {
        ServerPlayer p = give("is_hurt", 7500);
        assertFalse(on(p, "is_hurt"));
        // A hit of 5 enables "a" but not "big"; by the twelfth tick after the hit, counting the
        // tick inside on, "a" is off again.
        p.m_6469_(p.m_269291_().m_269264_(), 5);
        assertTrue(on(p, "is_hurt"));
        assertFalse(ability(p, "is_hurt", "big").isEnabled());
        TestGame.tick(10);
        assertFalse(on(p, "is_hurt"));
    }

    @Test
    void mobProximityRadiusAndFront() {
        ServerPlayer p = give("mob_proximity", 7600);
        Mob lizard = ModEntities.LIZARD.get().m_20615_(p.m_9236_());
        // The lizard starts at z 7005, 5 from the player: "a" stays off while "front" is on; moved
        // to 6998, 2 the other way, "a" turns on and "front" off.
        lizard.m_7678_(7600, -60, 7005, 0, 0);
        p.m_9236_().m_7967_(lizard);
        try {
            assertFalse(on(p, "mob_proximity"));
            assertTrue(ability(p, "mob_proximity", "front").isEnabled());
            lizard.m_6034_(7600, -60, 6998);
            assertTrue(on(p, "mob_proximity"));
            assertFalse(ability(p, "mob_proximity", "front").isEnabled());
        } finally {
            // Runs even if an assertion fails, so lizard.m_146870_() is called in both cases.
            lizard.m_146870_();
        }
    }
}
