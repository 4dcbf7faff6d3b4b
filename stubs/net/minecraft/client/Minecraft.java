// Stand-in for Minecraft 1.20.1's Minecraft client (only what gabeupsp uses).
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import mezz.jei.library.StandInJeiRuntime;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Minecraft {
    /**
     * A fixed GUI size; Minecraft takes its scaled GUI size from the window.
     */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    private boolean tickingWithServer;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(f_91062_, new EntityModelSet());

    public static Minecraft m_91087_() {
        // Created lazily and only on the client dist; Minecraft sets its instance when the client
        // is constructed.
        if (instance == null && FMLEnvironment.dist == Dist.CLIENT) instance = new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ServerPlayer joinServer(MinecraftServer server, String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        ServerLevel serverLevel = server.m_129783_();
        ServerPlayer serverPlayer = new ServerPlayer(server, serverLevel, profile);
        this.f_91073_ = new ClientLevel(serverLevel, server.m_129894_());
        this.f_91074_ = new LocalPlayer(this, f_91073_, profile);
        f_91074_.m_20234_(serverPlayer.m_19879_());
        f_91074_.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        f_91073_.m_7967_(f_91074_);
        if (!tickingWithServer) {
            tickingWithServer = true;
            // Client ticks are driven from the end phase of the server tick here; Minecraft ticks
            // the client in its own loop.
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ServerTickEvent.class, event -> {
                if (event.phase == TickEvent.Phase.END && f_91074_ != null) m_91398_();
            });
        }
        server.m_6846_().placeNewPlayer(serverPlayer);
        StandInJeiRuntime.start(StandInLoader.modClasses());
        return serverPlayer;
    }

    /**
     * Forge's screen opening and closing events are not posted here. A null screen also stays null
     * instead of falling back to a title or death screen as in Minecraft.
     */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && screen != old) old.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void m_91398_() {
        followServerPlayer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        } else if (f_91074_ != null) {
            while (f_91066_.f_92096_.m_90859_()) m_91277_();
            while (f_91066_.f_92095_.m_90859_()) m_91386_();
        }
        if (f_91074_ != null) f_91074_.getAnimationStack().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void followServerPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer serverPlayer = server == null || f_91074_ == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (serverPlayer == null) return;
        if (serverPlayer.m_9236_().m_46472_() != f_91073_.m_46472_()) {
            f_91073_.removeEntityImmediately(f_91074_);
            f_91073_ = new ClientLevel(serverPlayer.m_9236_(), server.m_129894_());
            f_91074_.m_284535_(f_91073_);
            f_91073_.m_7967_(f_91074_);
        }
        f_91074_.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
    }

    public GuiGraphics renderFrame(int mouseX, int mouseY, float partialTick) {
        GuiGraphics guiGraphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(guiGraphics, partialTick, overlay.type()))) continue;
                // Records the overlay id instead of drawing it as Forge's overlays would.
                guiGraphics.recordOverlay(overlay.id());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(guiGraphics, partialTick, overlay.type()));
            }
        }
        Screen screen = f_91080_;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, guiGraphics, mouseX, mouseY, partialTick))) {
                screen.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            }
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, guiGraphics, mouseX, mouseY, partialTick));
        }
        return guiGraphics;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Screen screen = f_91080_;
        if (screen == null) {
            KeyMapping.m_90835_(InputConstants.Type.MOUSE.m_84895_(button));
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button))) return true;
        boolean handled = screen.m_6375_(mouseX, mouseY, button);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, mouseX, mouseY, button, handled));
        return handled;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        Screen screen = f_91080_;
        if (screen == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, mouseX, mouseY, button))) return true;
        boolean handled = screen.m_6348_(mouseX, mouseY, button);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Post(screen, mouseX, mouseY, button, handled));
        return handled;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        Screen screen = f_91080_;
        if (screen == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Pre(screen, mouseX, mouseY, button, dragX, dragY))) return true;
        boolean handled = screen.m_7979_(mouseX, mouseY, button, dragX, dragY);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseDragged.Post(screen, mouseX, mouseY, button, dragX, dragY));
        return handled;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        Screen screen = f_91080_;
        if (screen == null) {
            KeyMapping.m_90835_(InputConstants.Type.KEYSYM.m_84895_(keyCode));
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, scanCode, modifiers))) return true;
        boolean handled = screen.m_7933_(keyCode, scanCode, modifiers);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Post(screen, keyCode, scanCode, modifiers));
        return handled;
    }

    public boolean charTyped(char codePoint, int modifiers) {
        Screen screen = f_91080_;
        if (screen == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, codePoint, modifiers))) return true;
        boolean handled = screen.m_5534_(codePoint, modifiers);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Post(screen, codePoint, modifiers));
        return handled;
    }

    private void m_91277_() {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    private void m_91386_() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            ServerPlayer user = server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
            // Only block targets are tried here; in Minecraft this action also falls back to
            // entity interaction and to using the held item.
            if (user != null && f_91074_.m_19907_(4.5D, 1.0F, false) instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
                InteractionResult result = user.f_8941_.m_7179_(user, user.m_9236_(), user.m_21120_(hand), hand, hit);
                if (result != InteractionResult.PASS && result != InteractionResult.FAIL) {
                    if (result == InteractionResult.SUCCESS) f_91074_.m_6674_(hand);
                    return;
                }
            }
        }
    }
}
