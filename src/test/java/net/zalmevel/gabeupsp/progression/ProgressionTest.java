/*
 * Exercises the progression system through commands, posted Forge events, packets and item use,
 * then reads the results from the profile and race-roll compounds that Prog exposes. Most tests
 * join their own named player so their state does not mix. The packet tests go through
 * TestGame.DEV, which is shared, and reset its skill points or game rule afterward. XP checks
 * often use ranges rather than exact values, and the exact values they do use come from fixed
 * sources such as crafting.
 */
package net.zalmevel.gabeupsp.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.config.GabeUpSPForgeCommonConfig;
import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.ProgressionUpgradeStatC2SPacket;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModGameRules;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import org.junit.jupiter.api.Test;

class ProgressionTest {
    @Test
    void loginKeepsAProfilePerRacePowerAndSyncsItToTheClient() {
        // A fresh player gets a powerless profile at level 1 with 0 xp, str 1 and agi 0.
        ServerPlayer p = TestGame.join("ProgLogin");
        CompoundTag profile = Prog.persisted(p).m_128469_("gabeupsp_progression").m_128469_("profiles").m_128469_("gabeupheroes:powerless");
        assertEquals(List.of(1, 0, 1, 0), List.of(profile.m_128451_("level"), profile.m_128451_("xp"), profile.m_128451_("str"), profile.m_128451_("agi")));
        // 150 XP is enough for level 2, and the level is read back from the player object m_11236_
        // returns.
        TestGame.run("gabeupspxp add 150 ProgLogin");
        ServerPlayer respawned = TestGame.SERVER.m_6846_().m_11236_(p, false);
        assertEquals(2, Prog.profile(respawned).m_128451_("level"));
        // Posting the login event for DEV must leave the client's gabeupsp_progression compound
        // equal to the server's.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(TestGame.DEV));
        CompoundTag client = Prog.persisted(Minecraft.m_91087_().f_91074_).m_128469_("gabeupsp_progression");
        assertEquals(Prog.persisted(TestGame.DEV).m_128469_("gabeupsp_progression"), client);
    }

    @Test
    void legacySingleProfileSurvivesLogin() {
        // The player is built by hand with the flat layout, level 5 and str 7 directly under
        // gabeupsp_progression, and placeNewPlayer must leave both values in the active profile.
        ServerPlayer p = new ServerPlayer(TestGame.SERVER, TestGame.SERVER.m_129783_(), new GameProfile(UUID.randomUUID(), "ProgLegacy"));
        CompoundTag legacy = new CompoundTag();
        legacy.m_128405_("level", 5);
        legacy.m_128405_("str", 7);
        CompoundTag persisted = new CompoundTag();
        persisted.m_128365_("gabeupsp_progression", legacy);
        p.getPersistentData().m_128365_("PlayerPersisted", persisted);
        TestGame.SERVER.m_6846_().placeNewPlayer(p);
        assertEquals(5, Prog.profile(p).m_128451_("level"));
        assertEquals(7, Prog.profile(p).m_128451_("str"));
    }

    @Test
    void xpLevelsUpWithSkillPointsRollsAndThePowerlessCap() {
        ServerPlayer p = TestGame.join("ProgLevel");
        // 1770 XP lands exactly on level 10 with 0 xp left, 12 skill points and 4 rolls. 2,000,000
        // more stops at level 100 with 9430 xp kept, 129 points and 13 rolls.
        TestGame.run("gabeupspxp add 1770 ProgLevel");
        CompoundTag profile = Prog.profile(p);
        assertEquals(List.of(10, 0, 12), List.of(profile.m_128451_("level"), profile.m_128451_("xp"), profile.m_128451_("skill_points")));
        assertEquals(4, Prog.roll(p).m_128451_("rolls"));
        TestGame.run("gabeupspxp add 2000000 ProgLevel");
        profile = Prog.profile(p);
        assertEquals(List.of(100, 9430, 129), List.of(profile.m_128451_("level"), profile.m_128451_("xp"), profile.m_128451_("skill_points")));
        assertEquals(13, Prog.roll(p).m_128451_("rolls"));
    }

    @Test
    void hitsKillsMiningAndCraftingGiveXp() {
        ServerPlayer p = TestGame.join("ProgXpSrc");
        Prog.Foe foe = Prog.spawn(Prog.Foe::new, p);
        DamageSource hit = p.m_269291_().m_269075_(p);
        // Twenty 1-damage hurt events from the player add between 1 and 80 XP in total.
        for (int i = 0; i < 20; i++) {
            MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(foe, hit, 1F));
        }
        int xp = xp(p);
        assertTrue(xp >= 1 && xp <= 80, "hits " + xp);
        // A plain kill adds 8 to 14; a foe whose f_22276_ base is set to 60 adds 14 to 20.
        foe.m_6667_(hit);
        assertTrue(xp(p) - xp >= 8 && xp(p) - xp <= 14, "kill");
        xp = xp(p);
        Prog.Foe elite = Prog.spawn(Prog.Foe::new, p);
        elite.m_21051_(Attributes.f_22276_).m_22100_(60);
        elite.m_6667_(hit);
        assertTrue(xp(p) - xp >= 14 && xp(p) - xp <= 20, "elite kill " + (xp(p) - xp));
        xp = xp(p);
        // Breaking NTH ore adds 3 to 8.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(p.m_284548_(), BlockPos.f_121853_, ModBlocks.NTH_ORE.get().m_49966_(), p));
        assertTrue(xp(p) - xp >= 3 && xp(p) - xp <= 8, "mining");
        xp = xp(p);
        // A copper circuit craft adds exactly 6, and with foc 10 plus the prodigy trait the same
        // craft adds 11. Crafting raw NTH adds nothing.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(ModItems.COPPER_CIRCUIT.get()), null));
        assertEquals(xp + 6, xp(p));
        TestGame.run("gabeupspstat foc set 10 ProgXpSrc");
        TestGame.run("gabeupsptrait set prodigy ProgXpSrc");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(ModItems.COPPER_CIRCUIT.get()), null));
        assertEquals(xp + 6 + 11, xp(p));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(ModItems.RAW_NTH.get()), null));
        assertEquals(xp + 6 + 11, xp(p));
    }

    @Test
    void bossXpGoesToEveryoneWhoDealtATenth() {
        ServerPlayer a = TestGame.join("ProgBossA");
        ServerPlayer b = TestGame.join("ProgBossB");
        LivingEntity boss = Prog.spawnAt(ModEntities.THUNDERBIRD.get().m_20615_(a.m_284548_()), a);
        // B deals 20% of the boss's m_21233_ and A deals 1 before making the kill. Only B gets an
        // award message, of 1300 to 1999 XP by the regex, and must pass level 5.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(boss, b.m_269291_().m_269075_(b), boss.m_21233_() * 0.2F));
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(boss, a.m_269291_().m_269075_(a), 1F));
        boss.m_6667_(a.m_269291_().m_269075_(a));
        assertTrue(b.getReceivedMessages().stream().anyMatch(m -> m.getString().matches("You have been awarded 1[3-9]\\d\\d XP!")));
        assertFalse(a.getReceivedMessages().stream().anyMatch(m -> m.getString().startsWith("You have been awarded")));
        assertTrue(Prog.profile(b).m_128451_("level") > 5);
        // After thirty gladiator kills, at least one gene template item must lie within 8 of A.
        for (int i = 0; i < 30; i++) {
            Prog.spawnAt(ModEntities.GLADIATOR.get().m_20615_(a.m_284548_()), a).m_6667_(a.m_269291_().m_269075_(a));
        }
        assertTrue(a.m_284548_().m_45976_(ItemEntity.class, a.m_20191_().m_82400_(8)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(ModItems.GENE_TEMPLATE.get())));
    }

    @Test
    void statPointsAreSpentByPacketAndRefundedByRespec() {
        ServerPlayer dev = TestGame.DEV;
        ResourceLocation powerless = new ResourceLocation("gabeupheroes", "powerless");
        RaceRollManager.setRacePower(dev, powerless);
        // After a respec and 4 points, the three packets ("FOC" in upper case among them) must end
        // at str 2, foc 1 and 1 point left.
        TestGame.run("gabeupsprespec");
        TestGame.run("gabeupspskillpoint set 4");
        ModNetwork.CHANNEL.sendToServer(new ProgressionUpgradeStatC2SPacket("str", powerless));
        ModNetwork.CHANNEL.sendToServer(new ProgressionUpgradeStatC2SPacket("FOC", powerless));
        ModNetwork.CHANNEL.sendToServer(new ProgressionUpgradeStatC2SPacket("foc", powerless));
        CompoundTag profile = Prog.profile(dev);
        assertEquals(List.of(2, 1, 1), List.of(profile.m_128451_("str"), profile.m_128451_("foc"), profile.m_128451_("skill_points")));
        // At str 35 the upgrade packet changes neither str nor points. Respec then refunds 36,
        // giving str 1, foc 0 and 1 + 36 = 37 points.
        TestGame.run("gabeupspstat str set 35");
        ModNetwork.CHANNEL.sendToServer(new ProgressionUpgradeStatC2SPacket("str", powerless));
        assertEquals(List.of(35, 1), List.of(Prog.profile(dev).m_128451_("str"), Prog.profile(dev).m_128451_("skill_points")));
        assertEquals(List.of("Respec complete for 1 player(s). Refunded 36 skill point(s)."), TestGame.run("gabeupsprespec"));
        assertEquals(List.of(1, 0, 37), List.of(Prog.profile(dev).m_128451_("str"), Prog.profile(dev).m_128451_("foc"), Prog.profile(dev).m_128451_("skill_points")));
        TestGame.run("gabeupspskillpoint set 0");
    }

    @Test
    void vialCooldownRuleAndNonPhysicalDamageConfigWrittenWithDefaults() throws Exception {
        // The rule starts true and is set back to true after the toggle. The config must read back
        // only magic and energy_beam, and the file on disk must hold that same default line.
        assertTrue(TestGame.SERVER.m_129783_().m_46469_().m_46207_(ModGameRules.DO_GABEUP_VIAL_COOLDOWN));
        TestGame.run("gamerule doGabeupVialCooldown false");
        assertFalse(TestGame.SERVER.m_129783_().m_46469_().m_46207_(ModGameRules.DO_GABEUP_VIAL_COOLDOWN));
        TestGame.run("gamerule doGabeupVialCooldown true");
        assertEquals(List.of(new ResourceLocation("minecraft:magic"), new ResourceLocation("palladium:energy_beam")),
                GabeUpSPForgeCommonConfig.getConfiguredNonPhysicalDamageTypes().stream().map(ResourceKey::m_135782_).toList());
        assertTrue(Files.readString(FMLPaths.GAMEDIR.get().resolve("config/gabeupsp-common.toml"))
                .contains("nonPhysicalDamageTypes = [\"minecraft:magic\", \"palladium:energy_beam\"]"));
    }

    @Test
    void geneTemplateGivesARollAndRebirthingAgentRespecs() {
        ServerPlayer p = TestGame.join("ProgItems");
        // With 0 rolls, using one of two gene templates gives 1 roll, sets pending, leaves one
        // template in hand and sends the gain message.
        TestGame.run("gabeupsprolls set 0 ProgItems");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GENE_TEMPLATE.get(), 2));
        p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
        assertEquals(1, Prog.roll(p).m_128451_("rolls"));
        assertTrue(Prog.roll(p).m_128471_("pending"));
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals("Genetic roll gained (+1).", last(p));
        // str 5 with a rebirthing agent, after 32 ticks, refunds 4 points (5 back to 1) and uses
        // up the item.
        TestGame.run("gabeupspstat str set 5 ProgItems");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REBIRTHING_AGENT.get()));
        p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
        TestGame.tick(32);
        assertEquals("Rebirthing complete. Refunded 4 skill point(s).", last(p));
        assertTrue(p.m_21205_().m_41619_());
        assertEquals(1, Prog.profile(p).m_128451_("str"));
    }

    private static int xp(ServerPlayer p) {
        return Prog.profile(p).m_128451_("xp");
    }

    /**
     * Returns the newest chat line the player received.
     */
    private static String last(ServerPlayer p) {
        return p.getReceivedMessages().get(p.getReceivedMessages().size() - 1).getString();
    }
}
