/*
 * Checks the player progression features that run through server commands and game events. The
 * first test sets alignment by command, kills a villager and trades to see how alignment shifts,
 * then checks whether an iron golem and an illager target the player at different alignments. The
 * second runs the admin commands as an operator, as the player and as a console source, checking
 * their replies, the clamps on stored values and tab completion. State is read back through
 * Prog.profile and Prog.roll.
 */
package net.zalmevel.gabeupsp.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.zalmevel.gabeupsp.TestGame;
import org.junit.jupiter.api.Test;

class AlignmentAndCommandsTest {
    @Test
    void killsShiftAlignmentWhichSetsPricesAndGolemTargets() {
        ServerPlayer p = TestGame.join("ProgAlign");
        // Starting from -120, killing a villager must shift alignment by -15 to -135 and report it
        // in the player's latest chat message.
        TestGame.run("gabeupspalignment set -120 ProgAlign");
        Prog.spawn(Villager::new, p).m_6667_(p.m_269291_().m_269075_(p));
        assertEquals(-135, Prog.profile(p).m_128451_("alignment"));
        assertEquals("Alignment shifted to Evil (-135)", last(p));
        Villager trader = Prog.spawn(Villager::new, p);
        // A single offer is added by hand so the value read after the interact event is known.
        MerchantOffer offer = new MerchantOffer(new ItemStack(Items.f_41996_), ItemStack.f_41583_, new ItemStack(Items.f_41996_), 4, 1, 0.05F);
        trader.m_6616_().add(offer);
        // The trade is opened by posting the Forge interact event directly rather than through a
        // player click.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, trader));
        assertEquals(4, offer.m_45375_());
        TestGame.run("gabeupspalignment set -400 ProgAlign");
        IronGolem golem = Prog.spawn(IronGolem::new, p);
        TestGame.tick(1);
        // At -400 a golem must pick the player as its target after one tick, while an illager must
        // refuse to target them even when told to.
        assertSame(p, golem.m_5448_());
        Prog.Illager illager = Prog.spawn(Prog.Illager::new, p);
        illager.m_6710_(p);
        assertNull(illager.m_5448_());
        TestGame.run("gabeupspalignment set 0 ProgAlign");
        TestGame.tick(1);
        // Back at 0, the golem must drop the player and refuse them when told, and the illager
        // must now accept them.
        assertNull(golem.m_5448_());
        golem.m_6710_(p);
        assertNull(golem.m_5448_());
        illager.m_6710_(p);
        assertSame(p, illager.m_5448_());
    }

    @Test
    void adminCommandsFromPlayerAndConsole() {
        ServerPlayer p = TestGame.join("ProgCmd");
        TestGame.tick(20);
        assertEquals(List.of("Updated skill points (set 5) for 1 player(s)."), TestGame.run("gabeupspskillpoint set 5 ProgCmd"));
        // Removing 7 from 5 leaves 0, so skill points cannot go below zero.
        TestGame.run("gabeupspskillpoint remove 7 ProgCmd");
        assertEquals(List.of("Updated level (set 150) for 1 player(s)."), TestGame.run("gabeupsplevel set 150 ProgCmd"));
        TestGame.run("gabeupspxp set 50 ProgCmd");
        assertEquals(List.of("Updated stat STR (set 50) for 1 player(s)."), TestGame.run("gabeupspstat str set 50 ProgCmd"));
        // The stored values show the caps: level set to 150 is kept as 100, and STR set to 50 is
        // kept as 35.
        assertEquals(List.of(0, 100, 50, 35), List.of(Prog.profile(p).m_128451_("skill_points"), Prog.profile(p).m_128451_("level"),
                Prog.profile(p).m_128451_("xp"), Prog.profile(p).m_128451_("str")));
        assertEquals(List.of("Unknown stat 'foo'. Use: str, dex, con, agi, foc, wil"), TestGame.run("gabeupspstat foo set 1 ProgCmd"));
        assertEquals(List.of("Updated alignment (set 200) for 1 player(s)."), TestGame.run("gabeupspalignment set 200 ProgCmd"));
        // Setting 600 must reply with a message containing the number, while the stored alignment
        // stays at 200.
        assertTrue(TestGame.run("gabeupspalignment set 600 ProgCmd").get(0).contains("600"));
        assertEquals(200, Prog.profile(p).m_128451_("alignment"));
        assertEquals(List.of("Updated race rolls (add 2) for 1 player(s)."), TestGame.run("gabeupsprolls add 2 ProgCmd"));
        // Adding 2 rolls must leave 5, so the player had 3 before.
        assertEquals(5, Prog.roll(p).m_128451_("rolls"));
        assertEquals(List.of("ProgCmd race: Human | power: gabeupheroes:powerless | label: Powerless"), TestGame.run("gabeupsprace ProgCmd"));
        assertEquals(List.of("Set trait to Fleet Footed (nimble) for 1 player(s)."), TestGame.run("gabeupsptrait set nimble ProgCmd"));
        assertEquals(List.of("Unknown trait id 'bogus'."), TestGame.run("gabeupsptrait set bogus ProgCmd"));
        assertEquals(List.of("ProgCmd Trait: Fleet Footed (nimble)"), TestGame.run(p, "gabeupsptrait check"));
        assertEquals(0, Prog.profile(p).m_128451_("skill_points"));
        // Run by the player, with no target, the add must leave skill points at 0.
        TestGame.run(p, "gabeupspskillpoint add 3");
        assertEquals(0, Prog.profile(p).m_128451_("skill_points"));

        List<String> console = new ArrayList<>();
        // Collects every message sent to the console source so the replies can be compared in
        // order.
        CommandSource sink = new CommandSource() {
            public void m_213846_(Component message) {
                console.add(message.getString());
            }

            public boolean m_6999_() {
                return true;
            }

            public boolean m_7028_() {
                return true;
            }

            public boolean m_6102_() {
                return false;
            }
        };
        // An operator console stack at permission level 4 with no entity, used for the commands
        // below.
        CommandSourceStack server = new CommandSourceStack(sink, Vec3.f_82478_, 4, Component.m_237113_("Server"), TestGame.SERVER, null);
        TestGame.SERVER.m_129892_().m_230957_(server, "gabeupspskillpoint add 1");
        TestGame.SERVER.m_129892_().m_230957_(server, "gabeupsprespec ProgCmd");
        // Without a target, the console add must be refused with this message; the respec must
        // then refund 34 points.
        assertEquals(List.of("This command requires a player target when run from console.",
                "Respec complete for 1 player(s). Refunded 34 skill point(s)."), console);
        // Stat names must be suggested in alphabetical order.
        assertEquals(List.of("agi", "con", "dex", "foc", "str", "wil"), suggest("gabeupspstat "));
        assertTrue(suggest("gabeupsptrait set ").containsAll(List.of("nimble", "peak_human", "sturdy")));
    }

    private static List<String> suggest(String input) {
        CommandDispatcher<CommandSourceStack> dispatcher = TestGame.SERVER.m_129892_().m_82094_();
        // Parses as the TestGame.DEV source and waits for the completion future before reading the
        // suggestion texts.
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, TestGame.DEV.m_20203_())).join().getList()
                .stream().map(Suggestion::getText).toList();
    }

    private static String last(ServerPlayer p) {
        // Returns the newest message the player received; the player must have been sent at least
        // one.
        return p.getReceivedMessages().get(p.getReceivedMessages().size() - 1).getString();
    }
}
