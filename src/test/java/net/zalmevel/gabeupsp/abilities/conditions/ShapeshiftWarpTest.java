/*
 * Runs the shapeshift and special-warp abilities on the server side. Each helper encodes a C2S
 * packet into a FriendlyByteBuf, decodes it back and passes the result to the packet's handle
 * method with a context naming the sending player. Every call therefore exercises encode, decode
 * and handle in that order before the test checks the player's state.
 */
package net.zalmevel.gabeupsp.abilities.conditions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.network.ShapeshiftSetUsernameC2SPacket;
import net.zalmevel.gabeupsp.forge.network.SpecialWarpTeleportC2SPacket;
import org.junit.jupiter.api.Test;

class ShapeshiftWarpTest {
    private static NetworkEvent.Context from(ServerPlayer player) {
        return new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player);
    }

    private static void shapeshift(ServerPlayer player, String name) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ShapeshiftSetUsernameC2SPacket.encode(new ShapeshiftSetUsernameC2SPacket(name), buf);
        // The supplier builds a PLAY_TO_SERVER context on each call, so handle sees the given
        // player as the sender.
        ShapeshiftSetUsernameC2SPacket.handle(ShapeshiftSetUsernameC2SPacket.decode(buf), () -> from(player));
    }

    private static void warp(ServerPlayer player, double x, double y, double z, String dimension) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SpecialWarpTeleportC2SPacket.encode(new SpecialWarpTeleportC2SPacket(x, y, z, dimension), buf);
        SpecialWarpTeleportC2SPacket.handle(SpecialWarpTeleportC2SPacket.decode(buf), () -> from(player));
    }

    private static String tabName(ServerPlayer player) {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(player);
        MinecraftForge.EVENT_BUS.post(event);
        // Posts a tab-list event and returns null when no listener set a display name, so null
        // here means no disguise is shown in the tab list.
        return event.getDisplayName() == null ? null : event.getDisplayName().getString();
    }

    @Test
    void shapeshiftSetsDisguiseAndRevertClearsIt() {
        ServerPlayer p = ConditionsTest.give("shapeshift", 7700);
        // "ab" is refused, so the name checked next is still the undisguised one.
        shapeshift(p, "ab");
        assertEquals("I5bshapeshift", p.m_5446_().getString());
        shapeshift(p, "Notch");
        assertEquals("Notch", p.m_5446_().getString());
        assertEquals("Notch", tabName(p));
        // Putting Items.f_42127_ in slot 0 of f_35974_ and ticking once is what drops the disguise
        // for both the m_5446_ name and the tab list.
        p.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42127_));
        TestGame.tick(1);
        assertEquals("I5bshapeshift", p.m_5446_().getString());
        assertEquals(null, tabName(p));
    }

    @Test
    void specialWarpAcrossDimensionsAndRefusesUnknown() {
        ServerPlayer p = ConditionsTest.give("special_warp", 7800);
        // The expected (10, 65, -3) shows each coordinate rounded half up: 10.4 becomes 10, 64.6
        // becomes 65, and -3.5 becomes -3.
        warp(p, 10.4, 64.6, -3.5, "nether");
        assertEquals(Level.f_46429_, p.m_9236_().m_46472_());
        assertEquals(new Vec3(10, 65, -3), p.m_20182_());
        // An unknown dimension id is refused and leaves the position unchanged.
        warp(p, 1, 2, 3, "foo:bar");
        assertEquals(new Vec3(10, 65, -3), p.m_20182_());
        // "the_nether" lands in the same dimension as "nether", changing only the position.
        warp(p, 5, 70, 6, "the_nether");
        assertEquals(new Vec3(5, 70, 6), p.m_20182_());
        warp(p, 0, -60, 0, "overworld");
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
    }
}
