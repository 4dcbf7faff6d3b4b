/*
 * Adds a stats panel beside the Palladium powers screen on the client. Each time that screen
 * renders, the hook draws the viewed power's level, skill points, race, trait, a derived build
 * class, an XP bar and six stat rows with plus buttons, plus hover tooltips for them. Rendering
 * and clicking share static state: the render path rebuilds STAT_BUTTONS and STAT_ROWS and records
 * shouldHandleClicks and viewedPowerId, and the Forge mouse handler later tests clicks against the
 * rectangles from the most recent frame. An accepted left click plays a sound and sends an upgrade
 * packet to the server, and nothing in this class writes progression data itself.
 * registerPalladiumHooks must be called to connect the render hook, while the mouse handler is
 * registered through the client-side subscriber annotation.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.ProgressionUpgradeStatC2SPacket;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.zalmevel.gabeupsp.forge.screen.TraitUiHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.scores.Objective;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.client.screen.power.PowersScreen;
import net.threetag.palladium.event.PalladiumClientEvents;
import net.threetag.palladium.power.SuperpowerUtil;

/**
 * Static-only holder: the annotation subscribes the static onMousePressed handler on the client
 * dist, and the private constructor below blocks instantiation.
 */
@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class PowerScreenStatsPanelEvents {
    /**
     * Background texture, drawn at PANEL_WIDTH by PANEL_HEIGHT with the texture size passed as
     * that same size, so the whole image maps onto the panel without scaling.
     */
    private static final ResourceLocation STATUS_PANEL_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_panel.png");
    private static final ResourceLocation PLUS_BUTTON_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_plus_button.png");
    private static final ResourceLocation PLUS_BUTTON_HOVER_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_plus_button_hover.png");
    /**
     * Used whenever a stat cannot be upgraded, whatever the mouse position, so a hovered but
     * blocked button never shows the hover image.
     */
    private static final ResourceLocation PLUS_BUTTON_DISABLED_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_plus_button_disabled.png");
    private static final ResourceLocation XP_BAR_BG_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_xp_bar_bg.png");
    private static final ResourceLocation XP_BAR_FILL_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_xp_bar_fill.png");
    /**
     * Swapped in for the normal fill once the data reports the level cap, together with a
     * full-width fill.
     */
    private static final ResourceLocation XP_BAR_FILL_MAX_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/status_xp_bar_fill_max.png");
    /**
     * Entity tag checked case-insensitively by isDaxamiteLeadCured before the scoreboard fallback.
     */
    private static final String DAXAMITE_LEAD_CURED_TAG = "gabeupheroes.Lead.Cured";
    /**
     * Scoreboard objective name; a value above zero for the local player counts as cured.
     */
    private static final String DAXAMITE_LEAD_CURED_OBJECTIVE = "gabeupsp.DaxamiteLeadCured";

    /**
     * Also used to clamp the panel's left edge against the right side of the GUI and to place the
     * plus buttons 34 pixels in from the panel's right edge.
     */
    private static final int PANEL_WIDTH = 156;
    private static final int PANEL_HEIGHT = 216;
    /**
     * Pixels the panel's left edge is pulled back over the right edge of the 252-wide powers
     * window, so the two visibly join.
     */
    private static final int PANEL_ATTACH_OVERLAP_X = 29;
    /**
     * Negative, so the panel starts 11 pixels above the powers window's top edge.
     */
    private static final int PANEL_OFFSET_Y = -11;

    private static final int COLOR_TEXT = 0xFFF1F1F1;
    private static final int COLOR_MUTED = 0xFFBDBDBD;
    private static final int COLOR_BORDER = 0xFFE6E6E6;
    private static final int COLOR_BAR_BG = 0xFF1E1E1E;
    private static final int COLOR_BAR_FILL = 0xFF4DA6FF;
    private static final int COLOR_BAR_CAP = 0xFF8BC34A;
    /**
     * Square button edge; because ButtonRect.contains is inclusive on both ends, the clickable
     * area is 13 pixels wide and tall.
     */
    private static final int PLUS_BUTTON_SIZE = 12;
    /**
     * Drawing width of the XP bar background and the full fill; the fill is a left-anchored slice
     * of this width.
     */
    private static final int XP_BAR_WIDTH = 102;
    private static final int XP_BAR_HEIGHT = 5;

    /**
     * Key read from the "PlayerPersisted" compound of the player's persistent data to find the
     * current trait id.
     */
    private static final String CLIENT_TRAIT_ID_KEY = "gabeupsp_client_trait_id";

    /**
     * Plus-button rectangles by stat, cleared and refilled on every panel draw; onMousePressed
     * reads whatever the latest frame left here, so clicks only work after at least one render.
     */
    private static final EnumMap<ProgressionStat, ButtonRect> STAT_BUTTONS = new EnumMap<>(ProgressionStat.class);
    /**
     * Whole-row hover areas by stat, rebuilt alongside STAT_BUTTONS and used only for tooltips,
     * never for clicks.
     */
    private static final EnumMap<ProgressionStat, ButtonRect> STAT_ROWS = new EnumMap<>(ProgressionStat.class);
    /**
     * Keys go through StatPair.of, so a lookup with the two stats in either order hits the same
     * entry; no entry contains WIL, so a WIL-led pair never gets a dual title here. Map.ofEntries
     * would throw at class load if two entries normalized to the same pair.
     */
    private static final Map<StatPair, String> DUAL_BUILD_TITLES = Map.ofEntries(
            // Physical combinations
            Map.entry(StatPair.of(ProgressionStat.STR, ProgressionStat.CON), "Bruiser"),      // Tanky melee
            Map.entry(StatPair.of(ProgressionStat.STR, ProgressionStat.AGI), "Assassin"),     // Fast strikes
            Map.entry(StatPair.of(ProgressionStat.STR, ProgressionStat.DEX), "Fighter"),      // Balanced fighter

            Map.entry(StatPair.of(ProgressionStat.DEX, ProgressionStat.CON), "Vanguard"),     // Durable duelist
            Map.entry(StatPair.of(ProgressionStat.DEX, ProgressionStat.AGI), "Rapid"),        // High mobility and speed
            Map.entry(StatPair.of(ProgressionStat.CON, ProgressionStat.AGI), "Juggernaut"),   // Disgustingly tanky

            // Mental combinations
            Map.entry(StatPair.of(ProgressionStat.FOC, ProgressionStat.DEX), "Tactician"),    // Control and precision
            Map.entry(StatPair.of(ProgressionStat.FOC, ProgressionStat.AGI), "Scout"),        // Agile intel
            Map.entry(StatPair.of(ProgressionStat.FOC, ProgressionStat.STR), "Enforcer"),     // Power and command
            Map.entry(StatPair.of(ProgressionStat.FOC, ProgressionStat.CON), "Survivor")      // Focused resilience
    );

    /**
     * Set true only after a successful render with a player and a power that
     * PowerScreenPlayerPreviewEvents accepts; false stops onMousePressed from consuming clicks on
     * powers screens without the panel.
     */
    private static boolean shouldHandleClicks;
    /**
     * Power id of the last panel drawn; the click handler reuses it for both the data lookup and
     * the upgrade packet, so it must match what the player saw.
     */
    private static ResourceLocation viewedPowerId;

    private PowerScreenStatsPanelEvents() {
    }

    /**
     * Must be called once during client setup; without it the panel is never drawn, STAT_BUTTONS
     * stays empty and clicks are never consumed.
     */
    public static void registerPalladiumHooks() {
        PalladiumClientEvents.RENDER_POWER_SCREEN.register(PowerScreenStatsPanelEvents::onRenderPowerScreen);
    }

    /**
     * Computes the panel position from the centered powers window and draws it, or clears
     * shouldHandleClicks when there is nothing to show. Example with a 480x270 GUI: windowLeft
     * 114, windowTop 37, panelX 114+252-29 = 337, panelY 26; maxPanelX is 480-156-2 = 322, so
     * panelX is clamped to 322.
     */
    private static void onRenderPowerScreen(PowersScreen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, ResourceLocation powerId) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Without a local player there is no data to show; clearing the flag keeps stale
        // rectangles from catching clicks.
        if (player == null) {
            shouldHandleClicks = false;
            return;
        }

        // Powers this preview class rejects get no panel, and clicks are released back to the
        // screen.
        if (!PowerScreenPlayerPreviewEvents.shouldRenderForPower(powerId)) {
            shouldHandleClicks = false;
            return;
        }

        Font font = mc.f_91062_;
        // Data is per power, so the level, points and stats shown change with the power the screen
        // is viewing.
        PlayerProgressionData data = PlayerProgressionManager.getForPower(player, powerId);
        int guiWidth = guiGraphics.m_280182_();
        int guiHeight = guiGraphics.m_280206_();
        // Powers screen window is 252x196, centered.
        int windowLeft = (guiWidth - 252) / 2;
        int windowTop = (guiHeight - 196) / 2;
        // Starts the panel at the window's right edge minus the overlap.
        int panelX = windowLeft + 252 - PANEL_ATTACH_OVERLAP_X;
        int panelY = windowTop + PANEL_OFFSET_Y;

        // Keeps a 2-pixel margin from the right of the GUI; only the right side is clamped, so on
        // very narrow GUIs the panel can slide left over the window.
        int maxPanelX = guiWidth - PANEL_WIDTH - 2;
        if (panelX > maxPanelX) {
            panelX = maxPanelX;
        }

        // Both fields are set before drawPanel so the click handler and the rectangles it fills
        // describe the same frame.
        shouldHandleClicks = true;
        viewedPowerId = powerId;
        drawPanel(guiGraphics, font, panelX, panelY, data, mouseX, mouseY, player, powerId);
    }

    /**
     * Lays out rows top to bottom from a running lineY (14-pixel gaps after headings and the class
     * line, 12 between ordinary rows, 18 for the XP bar), filling the hit rectangles on the way,
     * then draws tooltips last so they sit above everything else in the panel.
     */
    private static void drawPanel(GuiGraphics guiGraphics, Font font, int x, int y, PlayerProgressionData data, int mouseX, int mouseY, LocalPlayer player, ResourceLocation powerId) {
        // Cleared first so rectangles from a previous frame, or from another power, cannot linger
        // if a row is not drawn.
        STAT_ROWS.clear();
        STAT_BUTTONS.clear();

        guiGraphics.m_280163_(STATUS_PANEL_TEXTURE, x, y, 0.0f, 0.0f, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);

        // Text column starts 32 pixels into the panel, clearing the left decoration of the
        // background texture.
        int textX = x + 32;
        int lineY = y + 24;
        guiGraphics.m_280614_(font, Component.m_237113_("Attributes").m_130940_(net.minecraft.ChatFormatting.GOLD), textX, lineY, COLOR_TEXT, false);
        lineY += 14;

        // Cap comes from the profile of the viewed power, not from the data object.
        int levelCap = PlayerProgressionManager.getLevelCapForProfile(powerId);
        guiGraphics.m_280614_(font, Component.m_237113_("Level: " + data.getLevel() + " / " + levelCap), textX, lineY, COLOR_TEXT, false);
        lineY += 12;
        guiGraphics.m_280614_(font, Component.m_237113_("Skill Pts: " + data.getSkillPoints()), textX, lineY, COLOR_TEXT, false);
        lineY += 12;
        RaceInfo raceInfo = getRaceInfo(player, powerId);
        Component raceLine = Component.m_237113_("Race: " + raceInfo.title()).m_130940_(raceInfo.color());
        guiGraphics.m_280614_(font, raceLine, textX, lineY, COLOR_TEXT, false);
        // Hover box is one pixel up and left of the text, as wide as the rendered race text and 10
        // pixels tall; it is consumed by renderRaceTooltip after the stats are drawn.
        ButtonRect raceLineRect = new ButtonRect(textX - 1, lineY - 1, font.m_92852_(raceLine), 10);
        lineY += 12;
        // The full display string is kept for the tooltip and rarity color, while only its compact
        // form is printed on the row.
        String traitDisplay = getCurrentTraitDisplay(player);
        String compactTraitDisplay = TraitUiHelper.getCompactTraitDisplay(traitDisplay);
        Component traitLine = Component.m_237113_("Trait: " + compactTraitDisplay)
                .m_130940_(TraitUiHelper.getRarityColorByDisplay(traitDisplay));
        guiGraphics.m_280614_(font, traitLine, textX, lineY, COLOR_TEXT, false);
        ButtonRect traitLineRect = new ButtonRect(textX - 1, lineY - 1, font.m_92852_(traitLine), 10);
        lineY += 12;
        // Class title and color are recomputed from the stat spread every frame; see
        // getBuildIdentity.
        BuildIdentity buildIdentity = getBuildIdentity(data);
        guiGraphics.m_280614_(font, Component.m_237113_("Class: " + buildIdentity.title()).m_130940_(buildIdentity.color()), textX, lineY, COLOR_TEXT, false);
        lineY += 14;

        // Bar sits two pixels below the class line's gap, two pixels right of the text column.
        drawXpBar(guiGraphics, font, x + 34, lineY + 2, XP_BAR_WIDTH + 2, data, mouseX, mouseY);
        lineY += 18;

        guiGraphics.m_280614_(font, Component.m_237113_("Stats").m_130940_(net.minecraft.ChatFormatting.AQUA), textX, lineY, COLOR_TEXT, false);
        lineY += 14;

        // Each stat row is 12 pixels below the previous one and queries its own cap from the
        // viewed power's profile; the row order here decides the on-screen order, while
        // STAT_BUTTONS iteration follows enum order.
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.STR, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.STR));
        lineY += 12;
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.DEX, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.DEX));
        lineY += 12;
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.CON, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.CON));
        lineY += 12;
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.AGI, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.AGI));
        lineY += 12;
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.FOC, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.FOC));
        lineY += 12;
        // No lineY step after the last row, since nothing is drawn below it.
        drawStatLine(guiGraphics, font, textX, lineY, ProgressionStat.WIL, data, x, mouseX, mouseY, PlayerProgressionManager.getStatCapForProfile(powerId, ProgressionStat.WIL));

        // Only one of these three can trigger per frame in practice, since the stat, race and
        // trait hit boxes sit on different rows.
        renderStatTooltip(guiGraphics, font, mouseX, mouseY, data, player, powerId);
        renderRaceTooltip(guiGraphics, font, mouseX, mouseY, raceLineRect, raceInfo);
        renderTraitTooltip(guiGraphics, font, mouseX, mouseY, traitLineRect, traitDisplay);
    }

    /**
     * Fill width is XP_BAR_WIDTH times xp over xpToNext, rounded down and clamped to the bar.
     * Example: 250 of 400 XP gives floor(102 * 0.625) = 63 pixels; at the level cap the full 102
     * pixels are drawn with the max texture.
     */
    private static void drawXpBar(GuiGraphics guiGraphics, Font font, int x, int y, int width, PlayerProgressionData data, int mouseX, int mouseY) {
        guiGraphics.m_280163_(XP_BAR_BG_TEXTURE, x, y, 0.0f, 0.0f, XP_BAR_WIDTH, XP_BAR_HEIGHT, XP_BAR_WIDTH, XP_BAR_HEIGHT);

        // Floor of 1 prevents division by zero when the data reports zero or a negative
        // requirement.
        int xpToNext = Math.max(1, data.getXpToNextLevel());
        // Surplus XP is clamped so the ratio never exceeds 1 and the label never shows more than
        // the requirement.
        int xp = Math.min(data.getXp(), xpToNext);
        int fill = data.isAtLevelCap() ? XP_BAR_WIDTH : (int) Math.floor(XP_BAR_WIDTH * ((double) xp / xpToNext));
        // Guards negative XP and any rounding overshoot so the fill stays within 0..XP_BAR_WIDTH.
        fill = Math.max(0, Math.min(XP_BAR_WIDTH, fill));

        ResourceLocation fillTexture = data.isAtLevelCap() ? XP_BAR_FILL_MAX_TEXTURE : XP_BAR_FILL_TEXTURE;
        // An empty fill is skipped rather than drawn with zero width.
        if (fill > 0) {
            guiGraphics.m_280163_(fillTexture, x, y, 0.0f, 0.0f, fill, XP_BAR_HEIGHT, XP_BAR_WIDTH, XP_BAR_HEIGHT);
        }

        // Label uses the clamped xp, so 450 against 400 prints "400 / 400".
        String xpText = data.isAtLevelCap() ? "MAX" : xp + " / " + xpToNext;
        int textWidth = font.m_92895_(xpText);
        // Centered under the bar: with a 30-pixel label the text starts at x + 36.
        guiGraphics.m_280056_(font, xpText, x + (XP_BAR_WIDTH - textWidth) / 2, y + 8, COLOR_MUTED, false);
        // Hover test uses the bar's own 102x5 box, inclusive on both edges, independent of the
        // ButtonRect records.
        if (mouseX >= x && mouseX <= x + XP_BAR_WIDTH && mouseY >= y && mouseY <= y + XP_BAR_HEIGHT) {
            guiGraphics.m_280557_(font, Component.m_237113_("Experience Bar"), mouseX, mouseY);
        }
    }

    /**
     * Draws "LABEL: value / cap" and the plus button, and records both the button and the full row
     * as hit areas for later tooltip and click handling.
     */
    private static void drawStatLine(GuiGraphics guiGraphics, Font font, int x, int y, ProgressionStat stat, PlayerProgressionData data, int panelX, int mouseX, int mouseY, int statCap) {
        int value = data.getStat(stat);
        String text = stat.getShortLabel() + ": " + value + " / " + statCap;
        guiGraphics.m_280056_(font, text, x, y, COLOR_TEXT, false);

        int buttonSize = PLUS_BUTTON_SIZE;
        // Button column is fixed relative to the panel, not the text, so all six buttons line up
        // whatever the label width.
        int buttonX = panelX + PANEL_WIDTH - 34;
        int buttonY = y - 1;

        // Upgradeable needs enough skill points for this stat's cost and a value strictly below
        // the cap; onMousePressed repeats the same test before sending, so button state and click
        // behavior agree.
        boolean canUpgrade = data.getSkillPoints() >= stat.getSkillPointCost() && value < statCap;
        // Hover is only tracked when upgradeable, which is why a blocked button keeps the disabled
        // texture under the mouse.
        boolean hovered = canUpgrade
                && mouseX >= buttonX
                && mouseX <= buttonX + buttonSize
                && mouseY >= buttonY
                && mouseY <= buttonY + buttonSize;

        ResourceLocation buttonTexture = !canUpgrade
                ? PLUS_BUTTON_DISABLED_TEXTURE
                : hovered ? PLUS_BUTTON_HOVER_TEXTURE : PLUS_BUTTON_TEXTURE;

        guiGraphics.m_280163_(buttonTexture, buttonX, buttonY, 0.0f, 0.0f, buttonSize, buttonSize, buttonSize, buttonSize);
        // The stored rectangle matches the drawn button exactly, so clicks land only where the
        // button appears.
        STAT_BUTTONS.put(stat, new ButtonRect(buttonX, buttonY, buttonSize, buttonSize));
        // Row box spans 112 pixels from just left of the text, wide enough to overlap the button
        // column, so hovering either the text or the button shows the same stat's tooltip.
        STAT_ROWS.put(stat, new ButtonRect(x - 2, y - 1, 112, 11));
    }

    /**
     * Finds the hovered stat by checking button boxes first, then row boxes, in enum order, and
     * stops at the first hit.
     */
    private static void renderStatTooltip(GuiGraphics guiGraphics, Font font, int mouseX, int mouseY, PlayerProgressionData data, LocalPlayer player, ResourceLocation powerId) {
        ProgressionStat hoveredStat = null;
        for (Map.Entry<ProgressionStat, ButtonRect> entry : STAT_BUTTONS.entrySet()) {
            if (entry.getValue().contains(mouseX, mouseY)) {
                hoveredStat = entry.getKey();
                break;
            }
        }
        // Row areas are only searched when no button matched; both maps key the same stat per row,
        // so the result only differs where boxes of adjacent rows overlap.
        if (hoveredStat == null) {
            for (Map.Entry<ProgressionStat, ButtonRect> entry : STAT_ROWS.entrySet()) {
                if (entry.getValue().contains(mouseX, mouseY)) {
                    hoveredStat = entry.getKey();
                    break;
                }
            }
        }
        if (hoveredStat == null) {
            return;
        }

        // drawPanel passes the screen's power id, so the profile cap is used there; the per-player
        // cap is the path for a null id.
        int statCap = powerId != null
                ? PlayerProgressionManager.getStatCapForProfile(powerId, hoveredStat)
                : PlayerProgressionManager.getStatCapForPlayer(player, hoveredStat);
        // Tooltip components are converted to visual order sequences because the multi-line
        // tooltip call takes FormattedCharSequence lines.
        List<FormattedCharSequence> lines = buildStatTooltip(hoveredStat, data, statCap).stream()
                .map(Component::m_7532_)
                .toList();
        guiGraphics.m_280245_(font, lines, mouseX, mouseY);
    }

    /**
     * Builds a title, an effect description, current and next effect lines and a cost line for
     * each stat, with effects as linear multiples of the stat value.
     */
    private static List<Component> buildStatTooltip(ProgressionStat stat, PlayerProgressionData data, int statCap) {
        int value = data.getStat(stat);
        // Next is clamped to the cap, so at the cap the "Next" line repeats the current value.
        int nextValue = Math.min(statCap, value + 1);
        // Controls only color: next-value lines are green while an increase is possible and dark
        // gray once at the cap; skill points are not considered here.
        boolean canIncrease = value < statCap;
        Component title = Component.m_237113_(stat.getShortLabel() + " (" + getStatFullName(stat) + ")").m_130940_(net.minecraft.ChatFormatting.GOLD);
        // Plural "s" is dropped only when the cost is exactly 1.
        Component cost = Component.m_237113_("Cost: " + stat.getSkillPointCost() + " skill point"
                + (stat.getSkillPointCost() == 1 ? "" : "s")).m_130940_(net.minecraft.ChatFormatting.GRAY);

        // Switch must stay exhaustive over the six stats; adding a stat without a case breaks
        // compilation of this expression.
        return switch (stat) {
            // 0.15 melee damage per point: 10 STR shows +1.5, next +1.7 (1.65 rounded to one
            // decimal by the format).
            case STR -> List.of(
                    title,
                    Component.m_237113_("Increases melee attack damage.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    Component.m_237113_(String.format("Current: +%.1f melee damage", value * 0.15D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.1f melee damage", nextValue * 0.15D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    cost
            );
            case DEX -> {
                // Reduction is 0.5% per point, capped at 50%: 120 DEX computes 60 and shows 50.0,
                // matching the fixed "Cap: 50.0%" line.
                double currentPct = Math.min(50.0D, value * 0.5D);
                double nextPct = Math.min(50.0D, nextValue * 0.5D);
                yield List.of(
                        title,
                        Component.m_237113_("Increases attack speed and defense.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                        Component.m_237113_(String.format("Current: +%.2f attack speed", value * 0.006D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                        Component.m_237113_(String.format("Next: +%.2f attack speed", nextValue * 0.006D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                        Component.m_237113_(String.format("Current: %.1f%% physical reduction", currentPct)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                        Component.m_237113_(String.format("Next: %.1f%% physical reduction", nextPct)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                        Component.m_237113_("Cap: 50.0%").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY),
                        cost
                );
            }
            // 0.4 max health per point: 15 CON shows +6.0.
            case CON -> List.of(
                    title,
                    Component.m_237113_("Increases maximum health.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    Component.m_237113_(String.format("Current: +%.1f max health", value * 0.4D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.1f max health", nextValue * 0.4D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    cost
            );
            // Three effects from one value: 0.6% movement, 0.7% swim and 1% flight speed per
            // point; 20 AGI shows +12.0%, +14.0% and +20.0%.
            case AGI -> List.of(
                    title,
                    Component.m_237113_("Increases movement speed.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    Component.m_237113_(String.format("Current: +%.1f%% movement speed", value * 0.6D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.1f%% movement speed", nextValue * 0.6D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    Component.m_237113_(String.format("Current: +%.1f%% swim speed", value * 0.7D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.1f%% swim speed", nextValue * 0.7D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    Component.m_237113_(String.format("Current: +%.1f%% Flight Speed (Palladium)", value * 1.0D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.1f%% Flight Speed (Palladium)", nextValue * 1.0D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    cost
            );
            // 3% XP gain per point with no decimals: 7 FOC shows +21%.
            case FOC -> List.of(
                    title,
                    Component.m_237113_("Increases XP gained.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                    Component.m_237113_(String.format("Current: +%.0f%% XP gain", value * 3.0D)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                    Component.m_237113_(String.format("Next: +%.0f%% XP gain", nextValue * 3.0D)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                    cost
            );
            // Damage bonus has no cap, while the reduction reaches its 40% cap at 80 WIL.
            case WIL -> {
                double currentDmg = value * 0.5D;
                double nextDmg = nextValue * 0.5D;
                // Example: 90 WIL shows +45.0% non-physical damage but 40.0% reduction.
                double currentRes = Math.min(40.0D, value * 0.5D);
                double nextRes = Math.min(40.0D, nextValue * 0.5D);

                yield List.of(
                        title,
                        Component.m_237113_("Increases non-physical power and resistance.").m_130940_(net.minecraft.ChatFormatting.GRAY),
                        Component.m_237113_(String.format("Current: +%.1f%% non-physical damage", currentDmg)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                        Component.m_237113_(String.format("Next: +%.1f%% non-physical damage", nextDmg)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                        Component.m_237113_(String.format("Current: %.1f%% non-physical reduction", currentRes)).m_130940_(net.minecraft.ChatFormatting.AQUA),
                        Component.m_237113_(String.format("Next: %.1f%% non-physical reduction", nextRes)).m_130940_(canIncrease ? net.minecraft.ChatFormatting.GREEN : net.minecraft.ChatFormatting.DARK_GRAY),
                        Component.m_237113_("Cap: 40.0% reduction").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY),
                        cost
                );
            }
        };
    }

    /**
     * Resolves the race in priority order: the preferred race anchor among the player's owned
     * superpowers, then the power open on the screen, then "Unknown" with a single fallback
     * tooltip line.
     */
    private static RaceInfo getRaceInfo(LocalPlayer player, ResourceLocation selectedPowerId) {
        // Race must come from an actual owned superpower, not just the open power screen.
        ResourceLocation preferredOwned = RacePowerRegistry.getPreferredRaceAnchor(SuperpowerUtil.getSuperpowerIds(player));
        // A null anchor, or an anchor with no mapped race, falls through to the open power.
        if (preferredOwned != null) {
            String race = RacePowerRegistry.getRace(preferredOwned);
            if (race != null) {
                return buildRaceInfo(player, race, preferredOwned);
            }
        }

        // Fallback to the currently open power screen.
        if (selectedPowerId != null) {
            String race = RacePowerRegistry.getRace(selectedPowerId);
            if (race != null) {
                return buildRaceInfo(player, race, selectedPowerId);
            }
        }

        // Unknown uses its registry color when one is mapped and dark gray otherwise.
        return new RaceInfo("Unknown", RacePowerRegistry.RACE_COLORS.getOrDefault("Unknown", net.minecraft.ChatFormatting.DARK_GRAY),
                List.of(Component.m_237113_("No mapped race power detected.").m_130940_(net.minecraft.ChatFormatting.GRAY)));
    }

    /**
     * Tooltip order is the race line, the matched power's display name, that power's passives,
     * then the race-wide passives.
     */
    private static RaceInfo buildRaceInfo(LocalPlayer player, String race, ResourceLocation matchedPowerId) {
        List<Component> tooltip = new ArrayList<>();
        // Races missing from RACE_COLORS render white on both the row and the tooltip.
        ChatFormatting raceColor = RacePowerRegistry.RACE_COLORS.getOrDefault(race, ChatFormatting.WHITE);
        tooltip.add(Component.m_237113_("Race: " + race).m_130940_(raceColor));

        // Both callers pass a non-null id, so this branch runs for every race resolved from a
        // power.
        if (matchedPowerId != null) {
            String display = RacePowerRegistry.getDisplayName(matchedPowerId);
            tooltip.add(Component.m_237113_(display).m_130940_(net.minecraft.ChatFormatting.AQUA));
            tooltip.addAll(getPowerPassiveTooltipLines(player, matchedPowerId));
        }

        // Race passives come after power passives, so power-specific lines appear first.
        tooltip.addAll(getRacePassiveTooltipLines(race));
        return new RaceInfo(race, raceColor, tooltip);
    }

    /**
     * Switch on the exact race string: case and spelling must match these four labels, and any
     * other race gets no passive lines.
     */
    private static List<Component> getRacePassiveTooltipLines(String race) {
        return switch (race) {
            case "Human" -> List.of(
                    Component.m_237113_("Passive: +5% XP gain").m_130940_(ChatFormatting.GREEN));
            case "Mutant" -> List.of(
                    Component.m_237113_("Passive: +5% Melee Damage").m_130940_(ChatFormatting.GREEN),
                    Component.m_237113_("Passive: +5% Attack Speed").m_130940_(ChatFormatting.GREEN));
            case "Alien" -> List.of(
                    Component.m_237113_("Passive: +10% Flight Speed (Palladium)").m_130940_(ChatFormatting.GREEN),
                    Component.m_237113_("Passive: +5% Max Health").m_130940_(ChatFormatting.GREEN));
            case "Other" -> List.of(
                    Component.m_237113_("Passive: +5% Movement Speed").m_130940_(ChatFormatting.GREEN),
                    Component.m_237113_("Passive: +3% Physical Damage Reduction").m_130940_(ChatFormatting.GREEN));
            default -> List.of();
        };
    }

    /**
     * Compares the id against a fixed set of powers in order and returns the first match's lines;
     * unmatched or null ids return an empty list, so the race tooltip simply omits power passives.
     */
    private static List<Component> getPowerPassiveTooltipLines(LocalPlayer player, ResourceLocation powerId) {
        if (powerId == null) {
            return List.of();
        }

        // A new ResourceLocation is built per comparison on every tooltip draw; equals compares
        // namespace and path.
        if (powerId.equals(new ResourceLocation("gabeupheroes", "thunderbird_dna"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +7% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +8% Max Health").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +12% Knockback Resistance").m_130940_(ChatFormatting.GOLD)
            );
        }

        // Two lines change with the lead-cured state: the melee range (85% cap when cured, 120%
        // otherwise) and the bonus-or-debuff line with its color.
        if (powerId.equals(new ResourceLocation("gabeupheroes", "daxamite"))) {
            boolean leadCured = isDaxamiteLeadCured(player);
            return List.of(
                    Component.m_237113_(leadCured ? "Power Passive: +0-85% Melee Damage (Solar)" : "Power Passive: +0-120% Melee Damage (Solar)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Attack Speed +0-12% (Solar)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Max Health +0-15% (Solar)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Flight Speed +0-20% (Solar)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +0-35% Physical Damage Reduction (Solar)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Mechanic: Solar Absorption").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Cost: Solar Drain (Using Powers)").m_130940_(ChatFormatting.RED),
                    Component.m_237113_(leadCured ? "Power Bonus: Lead Cured" : "Power Debuff: Lead Allergy").m_130940_(leadCured ? ChatFormatting.GOLD : ChatFormatting.RED),
                    Component.m_237113_("Solar Rejuvenation (0.5H/2s)").m_130940_(ChatFormatting.GOLD)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "strontian_dna"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +0-130% Melee Damage (Confidence)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +0-40% Physical Damage Reduction (Confidence)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +0-14% Attack Speed (Confidence)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +0-18% Max Health (Confidence)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Flight Speed (Confidence)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -20% Melee Damage at <=20% Confidence").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Debuff: +15% Non-Physical Damage Taken at <=20% Confidence").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Cost: Ego Blows").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Mechanic: Charismatic").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Mechanic: Confidence Scaling").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Confident Recovery (0.5H/2s)").m_130940_(ChatFormatting.GOLD)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "warpath_dna"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +16% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +10% Attack Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +12% Knockback Resistance").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +4% Physical Damage Reduction").m_130940_(ChatFormatting.GOLD)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "blob_dna"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +14% Max Health").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +100% Knockback Resistance").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +14% Physical Damage Reduction").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -25% Movement Speed").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "octopus_fishman"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +30% Swim Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Water Breathing").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +10% Physical Reduction (in water)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: Land Suffocation").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "ray_fishman"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +8% Melee Damage (in water)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +10% Attack Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +15% Swim Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Water Breathing").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +5% Physical Reduction (in water)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: Land Suffocation").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "lizard"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +7% Melee Damage (while transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +7% Movement Speed (while transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +4% Physical Damage Reduction (while transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Scaled Recovery (out of combat, while transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: +8% Fire/Freeze Damage Taken (while transformed)").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "metallo"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +8% Physical Damage Reduction").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +8% Knockback Resistance").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +5% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -6% Movement Speed").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "atom_smasher"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +8% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +6% Max Health").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +6% Knockback Resistance").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -6% Attack Speed").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "burstein_power"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +10% Physical Damage Reduction").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +12% Knockback Resistance").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +5% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Accelerated Recovery").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -6% Movement Speed").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Debuff: +8% Non-Physical Damage Taken").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "pseudo_vampire"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +6% Melee Damage").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +0-8% Melee / Reduction from Blood").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: Light Lifesteal on Melee").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +5% Movement Speed (night)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -5% Movement Speed (direct daylight)").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Debuff: Weakened Damage/Resistance (direct daylight)").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Debuff: +10% Fire Damage Taken").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "werewolf"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +14% Melee Damage (When Transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +10% Attack Speed (When Transformed)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +12% Movement Speed (nighttime)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +8% Melee Damage (nighttime)").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -8% Movement Speed (daytime)").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Debuff: -10% Outgoing Melee Damage (daytime)").m_130940_(ChatFormatting.RED)
            );
        }

        if (powerId.equals(new ResourceLocation("gabeupheroes", "atom_power"))) {
            return List.of(
                    Component.m_237113_("Power Passive: +0-8% Melee Damage from Atomic Count").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Cost: -2 to -12 Atomic Count per direct melee hit").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("Power Passive: +4% Attack Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Passive: +4% Movement Speed").m_130940_(ChatFormatting.GOLD),
                    Component.m_237113_("Power Debuff: -6% Physical Reduction").m_130940_(ChatFormatting.RED)
            );
        }

        // Both immortality variants read the player's general progression level rather than the
        // per-power data used by the panel rows.
        if (powerId.equals(new ResourceLocation("gabeupheroes", "immortality"))) {
            // A null player is treated as level 1, so the locked variant of the healing lines is
            // shown.
            int level = player == null ? 1 : PlayerProgressionManager.get(player).getLevel();
            // Threshold is inclusive: level 39 lists LVL 1 plus the gray unlock hint, level 40
            // lists LVL 2 only.
            boolean healingLevel2Unlocked = level >= 40;
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237113_("Power Passive: +12% Max Health").m_130940_(ChatFormatting.GOLD));
            if (healingLevel2Unlocked) {
                lines.add(Component.m_237113_("Power Passive: Healing LVL 2").m_130940_(ChatFormatting.GOLD));
            } else {
                lines.add(Component.m_237113_("Power Passive: Healing LVL 1").m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237113_("Power Passive: Healing LVL 2 (Unlocks at Level 40)").m_130940_(ChatFormatting.DARK_GRAY));
            }
            lines.add(Component.m_237113_("Power Passive: Experienced (+5% XP gain)").m_130940_(ChatFormatting.GOLD));
            lines.add(Component.m_237113_("Power Debuff: -6% Melee Damage").m_130940_(ChatFormatting.RED));
            return lines;
        }

        // Same level gate as immortality, with a different set of fixed passives around it.
        if (powerId.equals(new ResourceLocation("gabeupheroes", "immortal_evo"))) {
            int level = player == null ? 1 : PlayerProgressionManager.get(player).getLevel();
            boolean healingLevel2Unlocked = level >= 40;
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237113_("Power Passive: +14% Melee Damage").m_130940_(ChatFormatting.GOLD));
            lines.add(Component.m_237113_("Power Passive: +14% Max Health").m_130940_(ChatFormatting.GOLD));
            lines.add(Component.m_237113_("Power Passive: +10% Physical Damage Reduction").m_130940_(ChatFormatting.GOLD));
            if (healingLevel2Unlocked) {
                lines.add(Component.m_237113_("Power Passive: Healing LVL 2").m_130940_(ChatFormatting.GOLD));
            } else {
                lines.add(Component.m_237113_("Power Passive: Healing LVL 1").m_130940_(ChatFormatting.GOLD));
                lines.add(Component.m_237113_("Power Passive: Healing LVL 2 (Unlocks at Level 40)").m_130940_(ChatFormatting.DARK_GRAY));
            }
            lines.add(Component.m_237113_("Power Debuff: -4% Attack Speed").m_130940_(ChatFormatting.RED));
            return lines;
        }

        // Reached for any power not listed above.
        return List.of();
    }

    /**
     * Reports the cured state from either source: a matching entity tag, or a positive value on
     * the scoreboard objective.
     */
    private static boolean isDaxamiteLeadCured(LocalPlayer player) {
        if (player == null) {
            return false;
        }

        // Tag check ignores case, so any capitalization of DAXAMITE_LEAD_CURED_TAG counts.
        for (String tag : player.m_19880_()) {
            if (DAXAMITE_LEAD_CURED_TAG.equalsIgnoreCase(tag)) {
                return true;
            }
        }

        // A missing objective means no cured state can be recorded, so the answer is false.
        Objective objective = player.m_36329_().m_83477_(DAXAMITE_LEAD_CURED_OBJECTIVE);
        if (objective == null) {
            return false;
        }
        // Zero or negative values count as not cured.
        return player.m_36329_().m_83471_(player.m_6302_(), objective).m_83400_() > 0;
    }

    /**
     * Shows the tooltip precomputed in RaceInfo, only while the mouse is inside the race row's
     * box.
     */
    private static void renderRaceTooltip(GuiGraphics guiGraphics, Font font, int mouseX, int mouseY, ButtonRect raceLineRect, RaceInfo raceInfo) {
        if (!raceLineRect.contains(mouseX, mouseY)) {
            return;
        }

        List<FormattedCharSequence> lines = raceInfo.tooltip().stream()
                .map(Component::m_7532_)
                .toList();
        guiGraphics.m_280245_(font, lines, mouseX, mouseY);
    }

    /**
     * Tooltip lines come from TraitUiHelper for the full display string, not the compacted one
     * shown on the row.
     */
    private static void renderTraitTooltip(GuiGraphics guiGraphics, Font font, int mouseX, int mouseY, ButtonRect traitLineRect, String traitDisplay) {
        if (!traitLineRect.contains(mouseX, mouseY)) {
            return;
        }

        List<FormattedCharSequence> lines = TraitUiHelper.getTraitTooltip(traitDisplay).stream()
                .map(Component::m_7532_)
                .toList();
        guiGraphics.m_280245_(font, lines, mouseX, mouseY);
    }

    /**
     * Returns "No Trait" when there is no player or no "PlayerPersisted" compound; otherwise the
     * stored id is normalized before its display name is looked up.
     */
    private static String getCurrentTraitDisplay(LocalPlayer player) {
        if (player == null) {
            return "No Trait";
        }

        // Persistent data on the client player is what this reads; nothing here requests a copy
        // from the server.
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.m_128441_("PlayerPersisted")) {
            return "No Trait";
        }

        CompoundTag persisted = persistentData.m_128469_("PlayerPersisted");
        // A missing key reads as the compound's default string, and normalization plus the
        // registry decide what that displays as.
        String traitId = TraitRegistry.normalizeTraitId(persisted.m_128461_(CLIENT_TRAIT_ID_KEY));
        return TraitRegistry.getDisplayName(traitId);
    }

    /**
     * Names the build from points invested above each stat's default, checked in order: under 10
     * total is Initiate; a top stat 12 ahead of the second is a specialist; a close top pair well
     * ahead of the third uses DUAL_BUILD_TITLES; then Paragon, Adaptive, and Hybrid as the
     * fallback.
     */
    private static BuildIdentity getBuildIdentity(PlayerProgressionData data) {
        EnumMap<ProgressionStat, Integer> invested = new EnumMap<>(ProgressionStat.class);
        int totalInvested = 0;
        for (ProgressionStat stat : ProgressionStat.values()) {
            // Values below the default count as zero, so a lowered stat cannot reduce the total.
            int value = Math.max(0, data.getStat(stat) - stat.getDefaultValue());
            invested.put(stat, value);
            totalInvested += value;
        }

        // Example: 4 STR and 5 DEX above default total 9, which stays Initiate regardless of
        // spread.
        if (totalInvested < 10) {
            return new BuildIdentity("Initiate", net.minecraft.ChatFormatting.GRAY);
        }

        // Sorted by invested points descending, ties broken by enum order, so the ranking is
        // deterministic and the lower-ordinal stat wins a tie.
        List<ProgressionStat> ranked = invested.entrySet().stream()
                .sorted((a, b) -> {
                    int cmp = Integer.compare(b.getValue(), a.getValue());
                    if (cmp != 0) {
                        return cmp;
                    }
                    return a.getKey().ordinal() - b.getKey().ordinal();
                })
                .map(Map.Entry::getKey)
                .toList();

        // Safe to index three places because the enum has exactly six constants, as the exhaustive
        // switches in this class require.
        ProgressionStat top1 = ranked.get(0);
        ProgressionStat top2 = ranked.get(1);
        ProgressionStat top3 = ranked.get(2);

        int v1 = invested.get(top1);
        int v2 = invested.get(top2);
        int v3 = invested.get(top3);

        // Dominant single-stat specialization.
        if (v1 >= v2 + 12) {
            // Example: STR 30, DEX 10 gives 30 >= 22, so the title is Berserker in red.
            String title = switch (top1) {
                case STR -> "Berserker";
                case DEX -> "Duelist";
                case CON -> "Tank";
                case AGI -> "Skirmisher";
                case FOC -> "Prodigy";
                case WIL -> "Esper";
            };
            return new BuildIdentity(title, net.minecraft.ChatFormatting.RED);
        }
        // Two-stat combination build names.
        if (Math.abs(v1 - v2) <= 8 && v2 >= v3 + 8) {
            // Example: STR 20, CON 15, AGI 3 gives a gap of 5 (<= 8) and 15 >= 11, so the pair
            // maps to Bruiser; a pair with no entry, such as any with WIL, falls through to the
            // checks below.
            String dualTitle = DUAL_BUILD_TITLES.get(StatPair.of(top1, top2));
            if (dualTitle != null) {
                return new BuildIdentity(dualTitle, net.minecraft.ChatFormatting.GOLD);
            }
        }

        // Balanced high level builds.
        if (totalInvested >= 120 && v1 - v3 <= 10) {
            // Needs at least 120 invested points with the top and third stats within 10 of each
            // other.
            return new BuildIdentity("Paragon", net.minecraft.ChatFormatting.LIGHT_PURPLE);
        }
        // Example: STR 20, DEX 18, CON 16 totals 54, too low for Paragon, but the third is 16 and
        // the spread is 4, so the result is Adaptive.
        if (v3 >= 15 && v1 - v3 <= 8) {
            return new BuildIdentity("Adaptive", net.minecraft.ChatFormatting.AQUA);
        }
        // Everything else, such as one large stat with two moderate ones that fit no rule above.
        return new BuildIdentity("Hybrid", net.minecraft.ChatFormatting.YELLOW);
    }

    /**
     * Long names shown in stat tooltip titles after the short label.
     */
    private static String getStatFullName(ProgressionStat stat) {
        return switch (stat) {
            case STR -> "Strength";
            case DEX -> "Dexterity";
            case CON -> "Constitution";
            case AGI -> "Agility";
            case FOC -> "Focus";
            case WIL -> "Willpower";
        };
    }

    /**
     * Consumes left clicks on the panel's plus buttons before the powers screen sees them, using
     * the rectangles and power id from the last render.
     */
    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        // Other screens, and powers screens for which no panel was drawn, keep their normal click
        // handling.
        if (!(event.getScreen() instanceof PowersScreen) || !shouldHandleClicks) {
            return;
        }
        // Only button 0 is handled; other buttons pass through even over a plus button.
        if (event.getButton() != 0) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // Data is fetched fresh so the upgrade test uses current values, not the ones the button
        // was drawn with.
        PlayerProgressionData data = PlayerProgressionManager.getForPower(mc.f_91074_, viewedPowerId);
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();

        // Each stat has its own button rectangle, and the loop returns on the first one containing
        // the click.
        for (Map.Entry<ProgressionStat, ButtonRect> entry : STAT_BUTTONS.entrySet()) {
            ProgressionStat stat = entry.getKey();
            ButtonRect rect = entry.getValue();
            if (!rect.contains(mouseX, mouseY)) {
                continue;
            }

            // Cap uses the same profile lookup as the drawn row, so a click is accepted exactly
            // when the button would show as enabled.
            int statCap = PlayerProgressionManager.getStatCapForProfile(viewedPowerId, stat);
            // Repeats the client-side checks only to decide whether to send; the server receives
            // the stat id and power id and applies or rejects the upgrade itself.
            if (data.getSkillPoints() >= stat.getSkillPointCost() && data.getStat(stat) < statCap) {
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                // No local data is changed here, so the panel shows the new value only once the
                // data it reads is updated.
                ModNetwork.CHANNEL.sendToServer(new ProgressionUpgradeStatC2SPacket(stat.getId(), viewedPowerId));
                event.setCanceled(true);
                return;
            }
            // A click on a disabled button is still consumed, so it does nothing instead of
            // reaching whatever the powers screen has beneath the panel.
            event.setCanceled(true);
            return;
        }
    }

    /**
     * Rectangle in GUI coordinates whose bounds are inclusive on all sides, so the covered area is
     * width + 1 by height + 1 pixels.
     */
    private record ButtonRect(int x, int y, int width, int height) {
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
    }

    /**
     * Build title and the chat color used to draw the class line.
     */
    private record BuildIdentity(String title, ChatFormatting color) {
    }

    /**
     * Race label, its row color, and the full tooltip lines, built once per frame by getRaceInfo.
     */
    private record RaceInfo(String title, ChatFormatting color, List<Component> tooltip) {
    }

    /**
     * Unordered pair of stats used as a map key; record equality on the normalized fields makes
     * (A, B) and (B, A) equal.
     */
    private record StatPair(ProgressionStat first, ProgressionStat second) {
        /**
         * Puts the lower-ordinal stat first; equal stats yield a pair of the same stat twice.
         */
        private static StatPair of(ProgressionStat first, ProgressionStat second) {
            return first.ordinal() <= second.ordinal() ? new StatPair(first, second) : new StatPair(second, first);
        }
    }
}
