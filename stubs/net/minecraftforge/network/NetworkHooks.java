// Stand-in for Forge 47's NetworkHooks (only what gabeupsp uses).
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        player.m_9230_();
        player.m_9217_();
        int windowId = player.f_8940_;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        }
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        Component title = containerSupplier.m_5446_();
        player.f_36096_ = menu;
        // No packet is sent: the menu goes straight to the local client's screen code. Forge sends
        // an open-container packet to the player's client and posts a container-open event after
        // setting up the menu, and this stub posts no event.
        openOnClient(player, menu.m_6772_(), windowId, title, extraData.copy());
        player.m_143399_(menu);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openOnClient(ServerPlayer player, MenuType<?> type, int windowId, Component title, FriendlyByteBuf data) {
        Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
        // A player on a dedicated server, or one whose client is not this process, gets the
        // server-side menu but never a screen.
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            return;
        }
        MenuScreens.getScreenFactory((MenuType) type, mc, windowId, title).ifPresent(factory -> {
            AbstractContainerMenu clientMenu = type.create(windowId, mc.f_91074_.m_150109_(), data);
            Screen screen = (Screen) ((MenuScreens.ScreenConstructor) factory).m_96214_(clientMenu, mc.f_91074_.m_150109_(), title);
            mc.f_91074_.f_36096_ = clientMenu;
            mc.m_91152_(screen);
        });
    }
}
