// Stand-in for Minecraft 1.20.1's ServerPlayer (only what gabeupsp uses).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ServerPlayer extends Player implements CommandSource {
    private static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private final List<Component> receivedMessages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    public int f_8940_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    /**
     * In this stub, slot and data changes are written straight into the client player's open menu
     * in the same JVM when the player and container ids match, whereas Minecraft sends them to the
     * client as packets.
     */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.m_182406_(slot, 0, stack);
        }

        @Override
        public void m_142145_(AbstractContainerMenu menu, int dataSlot, int value) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.m_7511_(dataSlot, value);
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    private AbstractContainerMenu clientMenu(AbstractContainerMenu serverMenu) {
        if (FMLEnvironment.dist != Dist.CLIENT) return null;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_20148_().equals(m_20148_())) return null;
        AbstractContainerMenu client = minecraft.f_91074_.f_36096_;
        return client != null && client != serverMenu && client.f_38840_ == serverMenu.f_38840_ ? client : null;
    }

    public void m_9217_() {
        f_8940_ = f_8940_ % 100 + 1;
    }

    public void m_143399_(AbstractContainerMenu menu) {
        menu.m_150416_(containerSynchronizer);
    }

    public void m_9230_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        super.m_6915_();
    }

    @Override
    public void m_6915_() {
        m_9230_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null) {
            if (!f_36096_.m_6875_(this)) m_6915_();
            else f_36096_.m_38946_();
        }
    }

    public boolean m_143403_(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        gameMode.m_46398_(m_150110_());
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }

    @Override
    public void m_213846_(Component message) {
        m_240418_(message, false);
    }

    /**
     * In this stub the message is only stored in the list and overlay is ignored, whereas
     * Minecraft sends it to the client in a packet.
     */
    public void m_240418_(Component message, boolean overlay) {
        receivedMessages.add(message);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        m_240418_(message, actionBar);
    }

    @Override
    public boolean m_6999_() {
        return m_284548_().m_46469_().m_46207_(GameRules.f_46144_);
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return true;
    }

    public int m_8088_() {
        return f_8924_.m_129944_(m_36316_());
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_8088_(), m_5446_(), f_8924_, this);
    }

    /**
     * This stub copies only the inventory (under keepEverything or keepInventory), health, game
     * mode and the PlayerPersisted tag, whereas Minecraft's restoreFrom also carries over the
     * ender chest, experience and score.
     */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || m_284548_().m_46469_().m_46207_(GameRules.f_46133_)) {
            m_150109_().m_36006_(old.m_150109_());
        }
        if (keepEverything) {
            m_21153_(old.m_21223_());
        }
        m_143403_(old.gameMode);
        if (old.getPersistentData().m_128441_(PERSISTED_NBT_TAG)) {
            getPersistentData().m_128365_(PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(PERSISTED_NBT_TAG).m_6426_());
        }
    }

    public void m_8999_(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        ServerLevel oldLevel = m_284548_();
        if (newLevel == oldLevel) {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
            return;
        }
        oldLevel.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_284535_(newLevel);
        m_7678_(x, y, z, yRot, xRot);
        newLevel.m_8845_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, oldLevel.m_46472_(), newLevel.m_46472_()));
    }
}
