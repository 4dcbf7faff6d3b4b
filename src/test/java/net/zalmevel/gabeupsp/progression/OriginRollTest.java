/*
 * Drives the race-roll flow through client-to-server packets and checks the compound that
 * Prog.roll reads and the Palladium superpower list. The first test walks one character sheet
 * session in order: it opens the screen with the O key, rolls, reveals, rolls a trait, swaps into
 * storage slots, and finishes with an unrevealed roll. It then removes the keys it created and
 * puts TestGame.DEV back to powerless, because the other tests here use the same player. Other
 * tests sample 400 rolls for the odds, check that foreign genetics are stripped on tick, and check
 * the powerless skin tint packet.
 */
package net.zalmevel.gabeupsp.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.RaceRollDoneC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollRequestC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollRevealC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollStorageSwapC2SPacket;
import net.zalmevel.gabeupsp.forge.network.TraitRollRequestC2SPacket;
import net.zalmevel.gabeupsp.forge.network.UpdatePowerlessSkinColorC2SPacket;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.zalmevel.gabeupsp.forge.screen.RaceRollScreen;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class OriginRollTest {
    /**
     * Ids a rolled power is compared with; ROLLABLE holds bare names, which are matched against
     * m_135815_ of each result.
     */
    private static final ResourceLocation POWERLESS = new ResourceLocation("gabeupheroes", "powerless");
    private static final ResourceLocation THUNDERBIRD = new ResourceLocation("gabeupheroes", "thunderbird_dna");
    private static final List<String> ROLLABLE = List.of("powerless", "thunderbird_dna", "blob_dna", "warpath_dna",
            "ray_fishman", "octopus_fishman", "strontian_dna", "daxamite");

    @Test
    void characterSheetRollRevealTraitStorageAndDone() {
        ServerPlayer dev = TestGame.DEV;
        Minecraft mc = Minecraft.m_91087_();
        // Starts from thunderbird_dna with 4 rolls: the race request and the trait request each
        // spend one, which leaves the 2 asserted below.
        RaceRollManager.setRacePower(dev, THUNDERBIRD);
        TestGame.run("gabeupsprolls set 4");
        // Clearing the screen first lets the O key press reach the game instead of an open menu,
        // and the key press must end with RaceRollScreen shown.
        mc.m_91152_(null);
        mc.keyPressed(GLFW.GLFW_KEY_O, 0, 0);
        mc.m_91398_();
        assertInstanceOf(RaceRollScreen.class, mc.f_91080_);

        // The request only records a result in pending_result_power; reveal then makes it the
        // server player's only power, and the client player's list must contain it too.
        ModNetwork.CHANNEL.sendToServer(new RaceRollRequestC2SPacket());
        ResourceLocation rolled = new ResourceLocation(Prog.roll(dev).m_128461_("pending_result_power"));
        assertTrue(ROLLABLE.contains(rolled.m_135815_()), rolled.toString());
        ModNetwork.CHANNEL.sendToServer(new RaceRollRevealC2SPacket());
        assertEquals(List.of(rolled), SuperpowerUtil.getSuperpowerIds(dev));
        assertTrue(SuperpowerUtil.getSuperpowerIds(mc.f_91074_).contains(rolled));

        // The trait must be a registered one other than "none".
        ModNetwork.CHANNEL.sendToServer(new TraitRollRequestC2SPacket());
        String trait = Prog.roll(dev).m_128461_("current_trait");
        assertTrue(TraitRegistry.isKnownTrait(trait) && !trait.equals("none"), trait);
        assertEquals(2, Prog.roll(dev).m_128451_("rolls"));

        // Swapping into slot 1 stores the current power and trait there and leaves the player
        // powerless.
        ModNetwork.CHANNEL.sendToServer(new RaceRollStorageSwapC2SPacket(1));
        assertEquals(List.of(rolled.toString(), trait), List.of(Prog.roll(dev).m_128461_("storage_slot_1_power"), Prog.roll(dev).m_128461_("storage_slot_1_trait")));
        assertEquals(List.of(POWERLESS), SuperpowerUtil.getSuperpowerIds(dev));
        // Thunderbird goes into slot 2, is set again, and is offered to slot 1; that last swap
        // must be refused because slot 2 already holds it.
        RaceRollManager.setRacePower(dev, THUNDERBIRD);
        ModNetwork.CHANNEL.sendToServer(new RaceRollStorageSwapC2SPacket(2));
        RaceRollManager.setRacePower(dev, THUNDERBIRD);
        ModNetwork.CHANNEL.sendToServer(new RaceRollStorageSwapC2SPacket(1));
        assertEquals("You cannot store 2 of the same power.", dev.getReceivedMessages().get(dev.getReceivedMessages().size() - 1).getString());

        // Done without a reveal still grants the pending power and removes both the pending flag
        // and the pending result.
        ModNetwork.CHANNEL.sendToServer(new RaceRollRequestC2SPacket());
        ResourceLocation unrevealed = new ResourceLocation(Prog.roll(dev).m_128461_("pending_result_power"));
        ModNetwork.CHANNEL.sendToServer(new RaceRollDoneC2SPacket());
        assertTrue(SuperpowerUtil.getSuperpowerIds(dev).contains(unrevealed));
        assertFalse(Prog.roll(dev).m_128471_("pending"));
        assertFalse(Prog.roll(dev).m_128441_("pending_result_power"));
        // After Done, a further request neither spends a roll (still 1, that is 4 minus 3) nor
        // writes a pending result.
        ModNetwork.CHANNEL.sendToServer(new RaceRollRequestC2SPacket());
        assertEquals(1, Prog.roll(dev).m_128451_("rolls"));
        assertFalse(Prog.roll(dev).m_128441_("pending_result_power"));

        // Removes the storage and trait keys and resets the race so later tests start from
        // powerless.
        for (String key : List.of("storage_slot_1_power", "storage_slot_2_power", "storage_slot_1_trait", "storage_slot_2_trait", "current_trait")) {
            Prog.roll(dev).m_128473_(key);
        }
        RaceRollManager.setRacePower(dev, POWERLESS);
        mc.m_91152_(null);
    }

    @Test
    void raceRollOddsFollowTheTable() {
        ServerPlayer dev = TestGame.DEV;
        TestGame.run("gabeupsprolls set 400");
        int powerless = 0;
        for (int i = 0; i < 400; i++) {
            ModNetwork.CHANNEL.sendToServer(new RaceRollRequestC2SPacket());
            String rolled = RaceRollManager.consumePendingRollResult(dev).m_135815_();
            assertTrue(ROLLABLE.contains(rolled), rolled);
            powerless += rolled.equals("powerless") ? 1 : 0;
        }
        assertTrue(powerless > 180 && powerless < 260, "powerless " + powerless);
        assertEquals(0, Prog.roll(dev).m_128451_("rolls"));
        // Sends Done and closes the client screen so the next test starts without an open roll
        // session.
        ModNetwork.CHANNEL.sendToServer(new RaceRollDoneC2SPacket());
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void raceCompatibilityAddsPowerlessAndRemovesForeignGenetics() {
        ServerPlayer p = TestGame.join("ProgCompat");
        TestGame.tick(20);
        assertEquals(List.of(POWERLESS), SuperpowerUtil.getSuperpowerIds(p));
        SuperpowerUtil.addSuperpower(p, THUNDERBIRD);
        SuperpowerUtil.addSuperpower(p, new ResourceLocation("gabeupheroes", "daxamite"));
        TestGame.tick(20);
        assertEquals(List.of(THUNDERBIRD), SuperpowerUtil.getSuperpowerIds(p));
        assertTrue(p.getReceivedMessages().stream().anyMatch(m -> m.getString().equals("Genetics Not Compatible!")));
    }

    @Test
    void powerlessSkinTintIsSyncedClampedAndRefusedForOthers() {
        ServerPlayer dev = TestGame.DEV;
        RaceRollManager.setRacePower(dev, POWERLESS);
        ModNetwork.CHANNEL.sendToServer(new UpdatePowerlessSkinColorC2SPacket(300, -5, 128));
        assertEquals(List.of(255, 0, 128), skin(dev));
        assertEquals(List.of(255, 0, 128), skin(Minecraft.m_91087_().f_91074_));
        RaceRollManager.setRacePower(dev, THUNDERBIRD);
        ModNetwork.CHANNEL.sendToServer(new UpdatePowerlessSkinColorC2SPacket(1, 2, 3));
        assertEquals(List.of(255, 0, 128), skin(dev));
        RaceRollManager.setRacePower(dev, POWERLESS);
        ModNetwork.CHANNEL.sendToServer(new UpdatePowerlessSkinColorC2SPacket(170, 170, 170));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> skin(LivingEntity entity) {
        EntityPropertyHandler handler = EntityPropertyHandler.getHandler(entity).orElseThrow();
        return List.of("r", "g", "b").stream()
                .map(c -> handler.get((PalladiumProperty<Object>) handler.getPropertyByName("gabeupsp_skin_" + c))).toList();
    }
}
