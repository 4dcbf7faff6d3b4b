/*
 * Draws a draggable, rotatable model of the local player in a framed panel beside the Palladium
 * powers screen, with an alignment meter on the panel's left edge, but only while the selected
 * power is in a fixed set. Palladium's power-screen render hook drives everything: each frame it
 * recomputes the panel bounds and stores them in static fields, then draws the frame, the meter
 * and the model in that order. Forge screen mouse events read those same fields, so input depends
 * on the most recent render. A left press inside the panel starts a drag, each drag event turns
 * the model, and a release ends the drag.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.Set;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.client.screen.power.PowersScreen;
import net.threetag.palladium.event.PalladiumClientEvents;

import org.joml.Quaternionf;

/**
 * Client-only static event holder; its state lives in static fields shared by the render hook and
 * the mouse handlers.
 */
@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class PowerScreenPlayerPreviewEvents {

    /**
     * Power ids that get the preview; Set.of makes it immutable and fails class initialisation if
     * an id is listed twice.
     */
    private static final Set<ResourceLocation> TARGET_POWERS = Set.of(
            new ResourceLocation("gabeupheroes", "strontian_dna"),
            new ResourceLocation("gabeupheroes", "daxamite"),
            new ResourceLocation("gabeupheroes", "werewolf"),
            new ResourceLocation("gabeupheroes", "immortal_evo"),
            new ResourceLocation("gabeupheroes", "blob_dna"),
            new ResourceLocation("gabeupheroes", "warpath_dna"),
            new ResourceLocation("gabeupheroes", "pseudo_vampire"),
                new ResourceLocation("gabeupheroes", "metallo"),
                new ResourceLocation("gabeupheroes", "lizard"),

            new ResourceLocation("gabeupheroes", "burstein_power"),
            new ResourceLocation("gabeupheroes", "atom_smasher"),
            new ResourceLocation("gabeupheroes", "ray_fishman"),
            new ResourceLocation("gabeupheroes", "octopus_fishman"),
            new ResourceLocation("gabeupheroes", "immortality"),
            new ResourceLocation("gabeupheroes", "thunderbird_dna"),
            new ResourceLocation("gabeupheroes", "atom_power"),
            new ResourceLocation("gabeupheroes", "powerless")
    );

    private static final ResourceLocation PREVIEW_FRAME_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/power_preview_frame.png");

    private static final ResourceLocation ALIGNMENT_BAR_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/alignment_bar.png");

    private static final ResourceLocation ALIGNMENT_MARKER_TEXTURE =
            new ResourceLocation("gabeupsp", "textures/gui/alignment_measurer.png");

    /**
     * The frame's size is both its drawn size and the clickable drag area.
     */
    private static final int FRAME_WIDTH = 104;
    private static final int FRAME_HEIGHT = 144;
    private static final int ALIGNMENT_BAR_WIDTH = 5;
    private static final int ALIGNMENT_BAR_HEIGHT = 102;
    private static final int ALIGNMENT_MARKER_SIZE = 8;
    /**
     * Offsets are relative to the frame's top-left, so a negative X places the bar just left of
     * the frame.
     */
    private static final int ALIGNMENT_BAR_OFFSET_X = -6;
    private static final int ALIGNMENT_BAR_OFFSET_Y = 20;

    /**
     * Rewritten on every render; the mouse handlers ignore input while it is false, so the preview
     * takes no clicks when hidden.
     */
    private static boolean shouldRenderPreview;
    /**
     * Bounds of the most recently drawn frame, read by isInsidePreview.
     */
    private static int previewX;
    private static int previewY;
    private static int previewWidth;
    private static int previewHeight;
    /**
     * Accumulated drag rotation; being static, it carries over when the screen is reopened. Yaw is
     * never clamped.
     */
    private static float dragYaw = 0.0F;
    private static float dragPitch = 0.0F;
    private static boolean dragging = false;
    /**
     * Previous drag position, so each drag event applies only the movement since the last one.
     */
    private static double lastMouseX;
    private static double lastMouseY;
    private static final float YAW_DRAG_SCALE = 2.0F;
    private static final float PITCH_DRAG_SCALE = 2.0F;
    private static final float MAX_DRAG_PITCH = 55.0F;
    /**
     * Subtracted from the scaled pitch, so at rest the model is tilted by -14 degrees.
     */
    private static final float BASE_PITCH_OFFSET = 14.0F;

    private PowerScreenPlayerPreviewEvents() {
    }

    /**
     * Until this is called, nothing is drawn, and the mouse handlers do nothing because
     * shouldRenderPreview stays false.
     */
    public static void registerPalladiumHooks() {
        PalladiumClientEvents.RENDER_POWER_SCREEN.register(PowerScreenPlayerPreviewEvents::onRenderPowerScreen);
    }

    /**
     * A null id returns false instead of querying the set.
     */
    public static boolean shouldRenderForPower(ResourceLocation powerId) {
        return powerId != null && TARGET_POWERS.contains(powerId);
    }

    /**
     * Hides the preview when there is no local player. When the power is not targeted it also ends
     * any drag, so switching powers mid-drag cannot leave rotation input active.
     */
    private static void onRenderPowerScreen(PowersScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, ResourceLocation powerId) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            shouldRenderPreview = false;
            return;
        }

        shouldRenderPreview = shouldRenderForPower(powerId);
        if (!shouldRenderPreview) {
            dragging = false;
            return;
        }

        // Place the panel to the left of the powers window.
        int guiWidth = guiGraphics.m_280182_();
        int guiHeight = guiGraphics.m_280206_();
        // Assumes a centred 252x196 powers window; for a 480-wide GUI, windowLeft is 114.
        int windowLeft = (guiWidth - 252) / 2;
        int windowTop = (guiHeight - 196) / 2;

        previewWidth = FRAME_WIDTH;
        previewHeight = FRAME_HEIGHT;
        // The panel overlaps the window by 11 px; with windowLeft 114, previewX = 114 - 104 + 11 =
        // 21.
        previewX = windowLeft - previewWidth + 11;
        previewY = windowTop + 28;

        // Region and texture sizes match, so the whole image is drawn once at 1:1.
        guiGraphics.m_280163_(PREVIEW_FRAME_TEXTURE, previewX, previewY, 0.0F, 0.0F, previewWidth, previewHeight, previewWidth, previewHeight);

        // Draw alignment meter at the left side of the frame.
        renderAlignmentMeter(guiGraphics, mc, player, mouseX, mouseY);


        // Center the model on top of the frame based on actual frame bounds.
        int modelCenterX = previewX + previewWidth / 2 - 3;
        // The model's feet sit 14 px above the frame bottom, and it is shifted 3 px left of
        // centre.
        int modelBaseY = previewY + previewHeight - 14;
        int modelScale = 51;

        // Drawn after the frame and meter so the model appears on top of them.
        renderPlayerPreview(guiGraphics, modelCenterX, modelBaseY, modelScale, player);
    }

    private static void renderAlignmentMeter(GuiGraphics guiGraphics, Minecraft mc, LocalPlayer player, int mouseX, int mouseY) {
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        int alignment = data.getAlignment();
        // Alignment is scaled to -1..1 and clamped, so out-of-range values pin the marker to an
        // end of the bar.
        float alignmentNormalized = Math.max(-1.0F, Math.min(1.0F, alignment / (float) PlayerProgressionData.ALIGNMENT_MAX));

        // Kept at x >= 1 so the bar stays on screen when the frame is near the left edge.
        int barX = Math.max(1, previewX + ALIGNMENT_BAR_OFFSET_X);
        int barY = previewY + ALIGNMENT_BAR_OFFSET_Y;

        guiGraphics.m_280163_(ALIGNMENT_BAR_TEXTURE, barX, barY, 0.0F, 0.0F, ALIGNMENT_BAR_WIDTH, ALIGNMENT_BAR_HEIGHT, ALIGNMENT_BAR_WIDTH, ALIGNMENT_BAR_HEIGHT);

        // Map -1..1 to bottom..top, so +500 sits at the top and -500 at the bottom.
        float t = (alignmentNormalized + 1.0F) * 0.5F;
        // Full positive alignment gives t=1 and the marker centre at barY; zero gives round(0.5 *
        // 101) = 51, so barY+51; full negative gives barY+101.
        int markerCenterY = barY + Math.round((1.0F - t) * (ALIGNMENT_BAR_HEIGHT - 1));
        // The 8 px marker starts 1 px left of the 5 px bar, so it overhangs both sides.
        int markerX = barX - 1;
        int markerY = markerCenterY - ALIGNMENT_MARKER_SIZE / 2;

        guiGraphics.m_280163_(ALIGNMENT_MARKER_TEXTURE, markerX, markerY, 0.0F, 0.0F, ALIGNMENT_MARKER_SIZE, ALIGNMENT_MARKER_SIZE, ALIGNMENT_MARKER_SIZE, ALIGNMENT_MARKER_SIZE);

        // The hover zone spans the whole bar height at the marker's width, not just the marker,
        // and its bounds are inclusive.
        int hoverX1 = markerX;
        int hoverY1 = barY;
        int hoverX2 = markerX + ALIGNMENT_MARKER_SIZE;
        int hoverY2 = barY + ALIGNMENT_BAR_HEIGHT;
        if (mouseX >= hoverX1 && mouseX <= hoverX2 && mouseY >= hoverY1 && mouseY <= hoverY2) {
            guiGraphics.m_280557_(mc.f_91062_, buildAlignmentTooltip(data), mouseX, mouseY);
        }
    }

    private static Component buildAlignmentTooltip(PlayerProgressionData data) {
        String tier = data.getAlignmentTier();
        // Only "Good" and "Evil" get their own colour; any other tier text shows purple.
        ChatFormatting formatting = switch (tier) {
            case "Good" -> ChatFormatting.BLUE;
            case "Evil" -> ChatFormatting.RED;
            default -> ChatFormatting.DARK_PURPLE;
        };

        int value = data.getAlignment();
        // Positive values get an explicit "+", e.g. 120 becomes "+120"; negative values already
        // carry "-", and zero shows as "0".
        String signValue = value > 0 ? "+" + value : String.valueOf(value);
        return Component.m_237113_("Alignment: " + tier + " (" + signValue + ")").m_130940_(formatting);
    }

    /**
     * Temporarily overwrites the live player's body and head rotations, renders through the
     * inventory entity renderer, then restores the saved values. Without the restore, the player's
     * real facing would be left at the preview angles.
     */
    private static void renderPlayerPreview(GuiGraphics guiGraphics, int x, int y, int scale, LocalPlayer player) {
        // A yaw of 180 faces the viewer; drag is damped by 0.35, so dragYaw -100 gives bodyYaw
        // 145.
        float bodyYaw = 180.0F + dragYaw * 0.35F;
        float headYaw = bodyYaw;
        // dragPitch 0 gives -14 degrees; the drag limits of +55 and -55 give -33.25 and 5.25.
        float previewTiltPitch = Math.max(-75.0F, Math.min(75.0F, (-dragPitch * 0.35F) - BASE_PITCH_OFFSET));

        float oldYBodyRot = player.f_20883_;
        float oldYRot = player.m_146908_();
        float oldXRot = player.m_146909_();
        float oldYHeadRotO = player.f_20886_;
        float oldYHeadRot = player.f_20885_;

        player.f_20883_ = bodyYaw;
        player.m_146922_(headYaw);
        // The head's own pitch is zeroed; all tilt comes from the pose quaternion instead.
        player.m_146926_(0.0F);
        player.f_20885_ = headYaw;
        player.f_20886_ = headYaw;

        // The Z half-turn flips the model upright for GUI coordinates, where y grows downward; the
        // pitch tilt is then multiplied into the same pose.
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf cameraOrientation = new Quaternionf().rotateX((float) Math.toRadians(previewTiltPitch));
        pose.mul(cameraOrientation);
        InventoryScreen.m_280432_(guiGraphics, x, y, scale, pose, null, player);

        player.f_20883_ = oldYBodyRot;
        player.m_146922_(oldYRot);
        player.m_146926_(oldXRot);
        player.f_20886_ = oldYHeadRotO;
        player.f_20885_ = oldYHeadRot;
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof PowersScreen)) {
            return;
        }
        // Relies on the last render's flag, so clicks are ignored when no targeted power was
        // drawn.
        if (!shouldRenderPreview) {
            return;
        }
        if (event.getButton() != 0) {
            return;
        }

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        if (!isInsidePreview(mouseX, mouseY)) {
            return;
        }

        dragging = true;
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // Cancelling keeps the powers screen from also receiving the press that started a drag.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        // A release on any other screen also clears the drag, so it cannot stay stuck on.
        if (!(event.getScreen() instanceof PowersScreen)) {
            dragging = false;
            return;
        }

        // A left release ends the drag even outside the panel.
        if (event.getButton() == 0) {
            dragging = false;
        }
    }

    @SubscribeEvent
    public static void onMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        if (!(event.getScreen() instanceof PowersScreen)) {
            return;
        }
        if (!shouldRenderPreview || !dragging) {
            return;
        }
        if (event.getMouseButton() != 0) {
            return;
        }

        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        // For example, dx = 10 lowers dragYaw by 20, which turns the body by -7 degrees.
        double dx = mouseX - lastMouseX;
        double dy = mouseY - lastMouseY;
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        dragYaw -= (float) dx * YAW_DRAG_SCALE;
        dragPitch += (float) dy * PITCH_DRAG_SCALE;
        // Pitch is clamped to ±55 here, while yaw keeps accumulating without limit.
        dragPitch = Math.max(-MAX_DRAG_PITCH, Math.min(MAX_DRAG_PITCH, dragPitch));
        event.setCanceled(true);
    }

    /**
     * Inclusive on all edges, using the bounds from the last render.
     */
    private static boolean isInsidePreview(double mouseX, double mouseY) {
        return mouseX >= previewX
                && mouseX <= previewX + previewWidth
                && mouseY >= previewY
                && mouseY <= previewY + previewHeight;
    }
}
