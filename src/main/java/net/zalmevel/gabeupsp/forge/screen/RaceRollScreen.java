/*
 * Shows an origin sheet where the player rolls a race or a trait, watches a short random name
 * cycle, and can open a side panel with two stored power and trait slots. Clicks on roll, trait
 * roll, swap and done send packets through ModNetwork instead of changing the shown fields.
 * Results are fed in through setBaseState, startRollAnimation and startTraitRollAnimation. A roll
 * stores a pending final value and starts a 60-step countdown: each m_86600_ call shows a random
 * placeholder, and at zero the pending value moves into the current fields. m_88315_ redraws
 * everything and rebuilds the hover rectangles that the tooltip methods test, while refreshButtons
 * keeps the button flags in step with the countdown, the remaining rolls and the panel toggle.
 */
package net.zalmevel.gabeupsp.forge.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.RaceRollDoneC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollRequestC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollRevealC2SPacket;
import net.zalmevel.gabeupsp.forge.network.RaceRollStorageSwapC2SPacket;
import net.zalmevel.gabeupsp.forge.network.TraitRollRequestC2SPacket;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollTables;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

public class RaceRollScreen extends Screen {
    /**
     * Placeholder names cycled while a race roll animates; a random one is picked each step, and
     * the revealed race always comes from pendingFinalRace instead.
     */
    private static final String[] CYCLE_RACES = new String[]{"Human", "Mutant", "Other", "Alien"};
    /**
     * Placeholder names cycled while a trait roll animates; like CYCLE_RACES, they are only for
     * show, since the revealed trait comes from pendingFinalTrait.
     */
    private static final String[] CYCLE_TRAITS = new String[]{
        "Sturdy Frame", "Fleet Footed", "Gifted", "Crippled", "Energy Burner",
        "Hot Blooded", "Floating Butterfly", "Heavy Handed", "Photosynthesis", "Hellish Boy",
        "Frosted Wanderer", "Fear Of Creepy Crawlies", "Stunted Body", "Goliath Body",
        "Overbearing Strikes", "Needle Savant", "Stinging Bee", "Iron Frame",
        "Bolt Sprinter", "Prodigy", "Lightning Reflexes", "Genetically Blessed",
        "Nocturnal", "Daywalker", "Quick Twitches", "Acupuncturist", "Athletic Build"
    };
    /**
     * Countdown length in m_86600_ calls. With the every-fifth-step click there are 11 clicks (at
     * 55, 50, … 5) before the reveal on the 60th call.
     */
    private static final int ANIMATION_TICKS = 60;
    private static final ResourceLocation ORIGIN_SHEET_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/origin_sheet.png");
    private static final ResourceLocation ORIGIN_STORAGE_PANEL_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/origin_storage_panel.png");
    private static final ResourceLocation ORIGIN_STORAGE_TAB_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/origin_storage_tab.png");
    private static final ResourceLocation ORIGIN_STORAGE_TAB_SELECTED_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/origin_storage_tab_selected.png");
    private static final ResourceLocation ROLL_BUTTON_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/roll_button.png");
    private static final ResourceLocation ROLL_BUTTON_HOVER_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/roll_button_hover.png");
    private static final ResourceLocation ROLL_BUTTON_DISABLED_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/roll_button_disabled.png");
    private static final ResourceLocation ROLLING_BUTTON_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/rolling_button.png");
    private static final ResourceLocation DONE_BUTTON_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/done_button.png");
    private static final ResourceLocation DONE_BUTTON_HOVER_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/done_button_hover.png");
    private static final ResourceLocation SWAP_BUTTON_BASE_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/swap_button_base.png");
    private static final ResourceLocation SWAP_BUTTON_HOVER_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/swap_button_hover.png");
    private static final ResourceLocation TRAIT_ROLL_BUTTON_BASE_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/trait_roll_button_base.png");
    private static final ResourceLocation TRAIT_ROLL_BUTTON_HOVER_TEXTURE = new ResourceLocation("gabeupsp", "textures/gui/trait_roll_button_hover.png");
    private static final ResourceLocation GENETIC_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/genetic_icon.png");
    private static final ResourceLocation POWERLESS_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/powerless_icon.png");
    private static final ResourceLocation THUNDERBIRD_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/thunderbird_icon.png");
    private static final ResourceLocation WARPATH_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/warpath_icon.png");
    private static final ResourceLocation BLOB_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/blob_icon.png");
    private static final ResourceLocation SEAFOLK_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/seafolk_logo.png");
    private static final ResourceLocation STRONTIAN_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/strontian_icon2.png");
    private static final ResourceLocation DAXAMITE_ICON_TEXTURE = new ResourceLocation("gabeupsp", "textures/icon/mon_el_logo3.png");
    /**
     * The sheet is 256 square, and panelX = width / 2 - 128 centres it; for a width of 480 that
     * gives panelX 112.
     */
    private static final int PANEL_WIDTH = 256;
    private static final int PANEL_HEIGHT = 256;
    private static final int STORAGE_PANEL_WIDTH = 156;
    private static final int STORAGE_PANEL_HEIGHT = 216;
    private static final int STORAGE_TAB_WIDTH = 32;
    private static final int STORAGE_TAB_HEIGHT = 28;
    /**
     * The tab X is the storage base minus this shift, so -8 moves the tab 8 pixels right of the
     * base.
     */
    private static final int STORAGE_TAB_LEFT_SHIFT = -8;
    /**
     * The storage base X is panelX + 256 - 20 = panelX + 236, so the side panel tucks 20 pixels
     * under the sheet's right edge.
     */
    private static final int STORAGE_PANEL_ATTACH_OVERLAP = 20;
    /**
     * Negating the tab shift gives +8, so the panel's left edge (base + 8) and the tab's left edge
     * (base - (-8)) both land at panelX + 244.
     */
    private static final int STORAGE_PANEL_OFFSET_X = -STORAGE_TAB_LEFT_SHIFT;
    private static final int STORAGE_PANEL_OFFSET_Y = 8;
    private static final int STORAGE_CONTENT_PADDING_X = 12;
    /**
     * Vertical offsets inside the storage panel, measured from its top. Slot 2 starts 76 + (-4) =
     * 72 below slot 1, which must match the 72 passed in renderStoragePanelContents so the swap
     * button lines up with its slot text.
     */
    private static final int STORAGE_CONTENT_TOP_Y = 42;
    private static final int STORAGE_SLOT_BLOCK_HEIGHT = 76;
    private static final int STORAGE_SLOT_2_OFFSET_Y = -4;
    private static final int STORAGE_SLOT_POWER_OFFSET_Y = 18;
    private static final int STORAGE_SLOT_TRAIT_OFFSET_Y = 30;
    private static final int STORAGE_SLOT_SWAP_OFFSET_Y = 38;
    /**
     * Shared left shift applied to the swap buttons in m_7856_ and to the slot text centre in
     * renderStorageSlot; change both uses together.
     */
    private static final int STORAGE_CONTENT_SHIFT_X = -18;
    /**
     * Long texts picked by getDescriptionForSelection; the first matching power name wins, and
     * HUMAN_DESCRIPTION is used only when no power name matched.
     */
    private static final String HUMAN_DESCRIPTION = "Your lineage traces back to the Planet Earth. The beings who live on there are not very remarkable, save for a few who have been blessed with otherworldly abilities. You however, have not been blessed with such. You are as normal as they come.";
    private static final String RAY_SEAFOLK_DESCRIPTION = "Your origins come from the deepest oceans on Earth, while not exactly like your more famous Atlantean cousins, your kind was there first. Seafolk are an underwater dwelling peoples that tend to keep to themselves, away from the surface. You belong to the Ray subspecies. Your skin thick and leathery, and your muscles naturally more refined than a surface dweller, with arm fins that help you soar through the water.";
    private static final String OCTOPUS_SEAFOLK_DESCRIPTION = "Your origins come from the deepest oceans on Earth, while not exactly like your more famous Atlantean cousins, your kind was there first. Seafolk are an underwater dwelling peoples that tend to keep to themselves, away from the surface. You belong to the Octopus subspecies, your physiology mirroring your multi-limbed less evolved ancestors. While not exactly built for combat, you're a perfect utility species.";
    private static final String THUNDERBIRD_DESCRIPTION = "An evolutionary offshoot of Homo sapiens, you are a Mutant, Homo superior. Mutants are individuals born with superhuman abilities which can vary widely between each individual. By default, you are hardier and more able than a typical human. Your mutation gives you a unique muscle structure. Your muscles are denser and more efficient, allowing you to exert more power.";
    private static final String WARPATH_DESCRIPTION = "An evolutionary offshoot of Homo sapiens, you are a Mutant, Homo superior. Mutants are individuals born with superhuman abilities which can vary widely between each individual. By default, you are hardier and more able than a typical human. Your mutation bestows you with a truly superhuman physique. You're larger and more powerful compared to your musclely counterpart. Everything perfectly evolved for battle.";
    private static final String BLOB_DESCRIPTION = "An evolutionary offshoot of Homo sapiens, you are a Mutant, Homo superior. Mutants are individuals born with superhuman abilities which can vary widely between each individual. By default, you are hardier and more able than a typical human. Your mutation has altered your body to make you an immovable object as long as you touch the ground. As well as giving your body a generous amount of adipose to tank all forms of attack.";
    private static final String DAXAMITE_DESCRIPTION = "Your lineage traces back to the far reaches of the universe. You are a Daxamite, a result of a Kryptonian colony mixing with the natives of the Planet Daxam. Like your more famous cousins, you share all of the same god-like abilities. As long as solar energy is in your cells, there's not much you can't do! Your physiology also lets you process solar energy much more efficiently, letting it stay in your system for longer, and with slightly more potency. While you're immune to kryptonite, lead is much more dangerous to your kind. It is advised to steer clear.";
    private static final String STRONTIAN_DESCRIPTION = "Your lineage traces back to the far reaches of the universe. You blood belongs to an esteemed yet also extinct race known as the Strontians. Hailing from Strontia, your kind are small in numbers, but with much influence in the galaxy. Due to your developed prefrontal cortex, your kind has the ability to grow more powerful the more confident they feel in themselves! Your power is only limited by the size of your ego, harness this for good or for ill.";
    /**
     * Kept at zero or above wherever it is set (Math.max(0, …)); both roll buttons need it above
     * zero.
     */
    private int rollsRemaining;
    private String currentRace;
    /**
     * Unlike the stored slot values, this one is not passed through normalizePowerDisplay, so an
     * unmatched or null value simply shows no icon.
     */
    private String currentPowerDisplay;
    private String currentTraitDisplay;
    private String storedPowerDisplaySlot1;
    private String storedTraitDisplaySlot1;
    private String storedPowerDisplaySlot2;
    private String storedTraitDisplaySlot2;
    /**
     * Names shown while the countdown runs; between animations they are reset to the current race
     * and trait.
     */
    private String animationRace;
    private String animationTrait;
    /**
     * Greater than zero means an animation is running, which turns off the roll, done and swap
     * buttons through refreshButtons.
     */
    private int animationTicksRemaining;
    /**
     * A non-null pendingFinalRace marks a race animation, and a non-null pendingFinalTrait marks a
     * trait animation. Each start method clears the other kind, so only one drives m_86600_ at a
     * time.
     */
    private String pendingFinalRace;
    private String pendingFinalPower;
    private String pendingFinalTrait;
    /**
     * Used only to pick placeholder names; it has no effect on any result.
     */
    private final Random random = new Random();
    private Button rollButton;
    private Button traitRollButton;
    private Button doneButton;
    private Button storageTabButton;
    private Button storageSwapButtonSlot1;
    private Button storageSwapButtonSlot2;
    /**
     * Hit areas rebuilt on every m_88315_ call and read by the tooltip methods later in the same
     * call; null before the first draw.
     */
    private Rect humanRow;
    private Rect mutantRow;
    private Rect otherRow;
    private Rect alienRow;
    private Rect currentPowerIconRect;
    private Rect currentTraitRect;
    /**
     * Set only while the storage panel is drawn, so they keep their last values after the panel is
     * closed; renderTraitTooltip checks storagePanelSelected for that reason.
     */
    private Rect storageTraitRectSlot1;
    private Rect storageTraitRectSlot2;
    /**
     * Flipped by the storage tab; it decides whether the panel is drawn and whether the swap
     * buttons are shown and usable.
     */
    private boolean storagePanelSelected;

    /**
     * Starts with no trait and both storage slots set to "Powerless" and "No Trait".
     */
    public RaceRollScreen(int rollsRemaining, String currentRace, String currentPowerDisplay) {
        this(rollsRemaining, currentRace, currentPowerDisplay, "No Trait", "Powerless", "No Trait", "Powerless", "No Trait");
    }

    /**
     * Clamps the rolls, normalizes the trait and slot strings, and starts both animation names at
     * the current values. refreshButtons is not called here because the buttons are only built in
     * m_7856_.
     */
    public RaceRollScreen(int rollsRemaining, String currentRace, String currentPowerDisplay, String currentTraitDisplay, String storedPowerDisplaySlot1, String storedTraitDisplaySlot1, String storedPowerDisplaySlot2, String storedTraitDisplaySlot2) {
        super(Component.m_237113_("Origin Roll"));
        this.rollsRemaining = Math.max(0, rollsRemaining);
        this.currentRace = currentRace;
        this.currentPowerDisplay = currentPowerDisplay;
        this.currentTraitDisplay = TraitUiHelper.normalizeTraitDisplay(currentTraitDisplay);
        this.storedPowerDisplaySlot1 = this.normalizePowerDisplay(storedPowerDisplaySlot1);
        this.storedTraitDisplaySlot1 = TraitUiHelper.normalizeTraitDisplay(storedTraitDisplaySlot1);
        this.storedPowerDisplaySlot2 = this.normalizePowerDisplay(storedPowerDisplaySlot2);
        this.storedTraitDisplaySlot2 = TraitUiHelper.normalizeTraitDisplay(storedTraitDisplaySlot2);
        this.animationRace = currentRace;
        this.animationTrait = this.currentTraitDisplay;
    }

    /**
     * Updates rolls, race and power only, passing the screen's current trait and slot values back
     * through the full overload.
     */
    public void setBaseState(int rollsRemaining, String currentRace, String currentPowerDisplay) {
        this.setBaseState(rollsRemaining, currentRace, currentPowerDisplay, this.currentTraitDisplay, this.storedPowerDisplaySlot1, this.storedTraitDisplaySlot1, this.storedPowerDisplaySlot2, this.storedTraitDisplaySlot2);
    }

    /**
     * Replaces the whole shown state. If an animation is running, the placeholder names are left
     * alone so the cycle keeps going. The pending result still overwrites currentRace or
     * currentTraitDisplay when the countdown ends.
     */
    public void setBaseState(int rollsRemaining, String currentRace, String currentPowerDisplay, String currentTraitDisplay, String storedPowerDisplaySlot1, String storedTraitDisplaySlot1, String storedPowerDisplaySlot2, String storedTraitDisplaySlot2) {
        this.rollsRemaining = Math.max(0, rollsRemaining);
        this.currentRace = currentRace;
        this.currentPowerDisplay = currentPowerDisplay;
        this.currentTraitDisplay = TraitUiHelper.normalizeTraitDisplay(currentTraitDisplay);
        this.storedPowerDisplaySlot1 = this.normalizePowerDisplay(storedPowerDisplaySlot1);
        this.storedTraitDisplaySlot1 = TraitUiHelper.normalizeTraitDisplay(storedTraitDisplaySlot1);
        this.storedPowerDisplaySlot2 = this.normalizePowerDisplay(storedPowerDisplaySlot2);
        this.storedTraitDisplaySlot2 = TraitUiHelper.normalizeTraitDisplay(storedTraitDisplaySlot2);
        // Only sync the animation names when idle; otherwise the value set here would flash in
        // place of the cycling placeholder.
        if (this.animationTicksRemaining <= 0) {
            this.animationRace = currentRace;
            this.animationTrait = this.currentTraitDisplay;
        }
        // Calling this before m_7856_ is harmless, because refreshButtons skips buttons that are
        // still null.
        this.refreshButtons();
    }

    /**
     * Same as startTraitRollAnimation; the trait is revealed only after the countdown, not
     * straight away.
     */
    public void applyTraitRollResult(int rollsRemaining, String traitDisplay) {
        this.startTraitRollAnimation(rollsRemaining, traitDisplay);
    }

    /**
     * Starts a trait countdown. The pending race and power are cleared so m_86600_ takes the trait
     * branch, and the first placeholder is drawn at once rather than on the next step.
     */
    public void startTraitRollAnimation(int rollsRemaining, String finalTraitDisplay) {
        this.rollsRemaining = Math.max(0, rollsRemaining);
        this.pendingFinalTrait = TraitUiHelper.normalizeTraitDisplay(finalTraitDisplay);
        this.pendingFinalRace = null;
        this.pendingFinalPower = null;
        this.animationTicksRemaining = ANIMATION_TICKS;
        this.animationTrait = CYCLE_TRAITS[this.random.nextInt(CYCLE_TRAITS.length)];
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
        this.refreshButtons();
    }

    /**
     * Starts a race countdown. A null finalPowerDisplay keeps the current power at reveal. A null
     * finalRace leaves isRaceAnimationActive false, so the countdown runs without cycling and ends
     * without a reveal packet.
     */
    public void startRollAnimation(int rollsRemaining, String finalRace, String finalPowerDisplay) {
        this.rollsRemaining = Math.max(0, rollsRemaining);
        this.pendingFinalRace = finalRace;
        this.pendingFinalPower = finalPowerDisplay;
        this.pendingFinalTrait = null;
        this.animationTicksRemaining = ANIMATION_TICKS;
        // Picks a placeholder right away so the first frame already shows a cycling name instead
        // of the old race.
        this.animationRace = CYCLE_RACES[this.random.nextInt(CYCLE_RACES.length)];
        this.refreshButtons();
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
    }

    /**
     * Builds every button against the current screen size; the buttons are new objects on each
     * call. panelBottom is height / 2 + 100, that is panelY + 228. The roll button sits at
     * panelBottom - 46, done at panelBottom - 20 (a 6 pixel gap), and trait roll at panelBottom +
     * 4.
     */
    protected void m_7856_() {
        int panelX = this.f_96543_ / 2 - 128;
        int panelBottom = this.f_96544_ / 2 + 100;
        int storagePanelX = this.panelXForStoragePanel(panelX);
        int storagePanelY = this.panelYForStoragePanel();
        // With the constants this works out to tabX = panelX + 244 and tabY = panelY + 20 + 8 =
        // panelY + 28, the same corner as the storage panel.
        int tabX = this.panelXForStoragePanelBase(panelX) - STORAGE_TAB_LEFT_SHIFT;
        int tabY = this.panelYForStoragePanelBase() + 8;
        int rollButtonWidth = 72;
        int rollButtonHeight = 20;
        int doneButtonWidth = 72;
        int doneButtonHeight = 20;
        int buttonX = panelX + 12;
        // The click check repeats the refreshButtons rule, so a request is never sent
        // mid-animation or with no rolls left, even if the flag is out of date.
        Button.Builder rollBuilder = Button.m_253074_(Component.m_237113_("Roll Race"), button -> {
            if (this.animationTicksRemaining > 0 || this.rollsRemaining <= 0) {
                return;
            }
            ModNetwork.CHANNEL.sendToServer(new RaceRollRequestC2SPacket());
        }).m_252987_(buttonX, panelBottom - 46, rollButtonWidth, rollButtonHeight);
        this.rollButton = new Button(rollBuilder){

            // Hover uses half-open bounds, so a button at x 124 with width 72 counts x 124 through
            // 195 as inside. The text colour is -1 when f_93623_ is set and the fixed darker value
            // otherwise.
            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean mouseHover = mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
                ResourceLocation texture = mouseHover ? TRAIT_ROLL_BUTTON_HOVER_TEXTURE : TRAIT_ROLL_BUTTON_BASE_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
                int textColor = this.f_93623_ ? -1 : -6250336;
                guiGraphics.m_280653_(RaceRollScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, textColor);
            }
        };
        this.m_142416_(this.rollButton);
        int traitButtonWidth = 72;
        int traitButtonHeight = 20;
        // Trait roll follows the same gate as race roll: no request while counting down or with
        // zero rolls.
        Button.Builder traitRollBuilder = Button.m_253074_(Component.m_237113_("Roll Trait"), button -> {
            if (this.animationTicksRemaining > 0 || this.rollsRemaining <= 0) {
                return;
            }
            ModNetwork.CHANNEL.sendToServer(new TraitRollRequestC2SPacket());
        }).m_252987_(buttonX, panelBottom + 4, traitButtonWidth, traitButtonHeight);
        this.traitRollButton = new Button(traitRollBuilder){

            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean mouseHover = mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
                ResourceLocation texture = mouseHover ? TRAIT_ROLL_BUTTON_HOVER_TEXTURE : TRAIT_ROLL_BUTTON_BASE_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
                int textColor = this.f_93623_ ? -1 : -6250336;
                guiGraphics.m_280653_(RaceRollScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, textColor);
            }
        };
        this.m_142416_(this.traitRollButton);
        // Done has no check in its handler; it relies on refreshButtons clearing f_93623_ during
        // an animation. It sends RaceRollDoneC2SPacket before calling m_7379_ on this screen.
        Button.Builder doneBuilder = Button.m_253074_(Component.m_237113_("Done"), button -> {
            ModNetwork.CHANNEL.sendToServer(new RaceRollDoneC2SPacket());
            this.m_7379_();
        }).m_252987_(buttonX, panelBottom - 20, doneButtonWidth, doneButtonHeight);
        this.doneButton = new Button(doneBuilder){

            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean mouseHover = mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
                ResourceLocation texture = mouseHover ? TRAIT_ROLL_BUTTON_HOVER_TEXTURE : TRAIT_ROLL_BUTTON_BASE_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
                int textColor = this.f_93623_ ? -1 : -6250336;
                guiGraphics.m_280653_(RaceRollScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, textColor);
            }
        };
        this.m_142416_(this.doneButton);
        int swapButtonWidth = 72;
        int swapButtonHeight = 20;
        // Centres the 72-wide button in the 156-wide panel and then applies the shift:
        // storagePanelX + 42 - 18 = storagePanelX + 24.
        int swapButtonX = storagePanelX + (STORAGE_PANEL_WIDTH - swapButtonWidth) / 2 + STORAGE_CONTENT_SHIFT_X;
        // Slot 1 swap: storagePanelY + 42 + 38 = storagePanelY + 80, which is 38 below that slot's
        // title.
        int swapButtonYSlot1 = storagePanelY + STORAGE_CONTENT_TOP_Y + STORAGE_SLOT_SWAP_OFFSET_Y;
        // Slot 2 swap: storagePanelY + 42 + 76 - 4 + 38 = storagePanelY + 152, which is 72 lower
        // than slot 1, matching the slot 2 text offset.
        int swapButtonYSlot2 = storagePanelY + STORAGE_CONTENT_TOP_Y + STORAGE_SLOT_BLOCK_HEIGHT + STORAGE_SLOT_2_OFFSET_Y + STORAGE_SLOT_SWAP_OFFSET_Y;
        // The packet carries the slot number, 1 or 2; clicks are ignored while any animation runs.
        Button.Builder slot1SwapBuilder = Button.m_253074_(Component.m_237113_("[Swap]"), button -> {
            if (this.animationTicksRemaining > 0) {
                return;
            }
            ModNetwork.CHANNEL.sendToServer(new RaceRollStorageSwapC2SPacket(1));
        }).m_252987_(swapButtonX, swapButtonYSlot1, swapButtonWidth, swapButtonHeight);
        this.storageSwapButtonSlot1 = new Button(slot1SwapBuilder){

            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean mouseHover = mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
                ResourceLocation texture = mouseHover ? SWAP_BUTTON_HOVER_TEXTURE : SWAP_BUTTON_BASE_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
                int textColor = this.f_93623_ ? -1 : -6250336;
                guiGraphics.m_280653_(RaceRollScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, textColor);
            }
        };
        this.m_142416_(this.storageSwapButtonSlot1);
        Button.Builder slot2SwapBuilder = Button.m_253074_(Component.m_237113_("[Swap]"), button -> {
            if (this.animationTicksRemaining > 0) {
                return;
            }
            ModNetwork.CHANNEL.sendToServer(new RaceRollStorageSwapC2SPacket(2));
        }).m_252987_(swapButtonX, swapButtonYSlot2, swapButtonWidth, swapButtonHeight);
        this.storageSwapButtonSlot2 = new Button(slot2SwapBuilder){

            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                boolean mouseHover = mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_ && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
                ResourceLocation texture = mouseHover ? SWAP_BUTTON_HOVER_TEXTURE : SWAP_BUTTON_BASE_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
                int textColor = this.f_93623_ ? -1 : -6250336;
                guiGraphics.m_280653_(RaceRollScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + 6, textColor);
            }
        };
        this.m_142416_(this.storageSwapButtonSlot2);
        // The tab toggles the storage panel on and off.
        this.storageTabButton = new Button(Button.m_253074_(Component.m_237119_(), button -> {
            // Toggling must be followed by refreshButtons so the swap buttons' f_93624_ and
            // f_93623_ flags follow the new panel state.
            this.storagePanelSelected = !this.storagePanelSelected;
            this.refreshButtons();
        }).m_252987_(tabX, tabY, STORAGE_TAB_WIDTH, STORAGE_TAB_HEIGHT)){

            protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                // The tab has no label; only its texture changes with storagePanelSelected.
                ResourceLocation texture = RaceRollScreen.this.storagePanelSelected ? ORIGIN_STORAGE_TAB_SELECTED_TEXTURE : ORIGIN_STORAGE_TAB_TEXTURE;
                guiGraphics.m_280163_(texture, this.m_252754_(), this.m_252907_(), 0.0f, 0.0f, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_);
            }
        };
        this.m_142416_(this.storageTabButton);
        // The new buttons start from the Button defaults, so the flags must be reapplied from the
        // current countdown, rolls and panel state.
        this.refreshButtons();
    }

    /**
     * Each call moves the countdown one step. An idle screen returns early, so this does nothing
     * unless a start method has set the counter.
     */
    public void m_86600_() {
        super.m_86600_();
        if (this.animationTicksRemaining <= 0) {
            return;
        }
        --this.animationTicksRemaining;
        // While steps remain, only the active kind's placeholder is reshuffled; a race animation
        // takes priority if both pending fields were somehow set.
        if (this.animationTicksRemaining > 0) {
            if (this.isRaceAnimationActive()) {
                this.animationRace = CYCLE_RACES[this.random.nextInt(CYCLE_RACES.length)];
            } else if (this.isTraitAnimationActive()) {
                this.animationTrait = CYCLE_TRAITS[this.random.nextInt(CYCLE_TRAITS.length)];
            }
            // Plays a quiet click on every fifth remaining step (55, 50, … 5); the last step is
            // skipped because the reveal plays its own sound.
            if (this.animationTicksRemaining % 5 == 0) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11871_, 0.45f));
            }
            return;
        }
        // Animation finished: reveal the pending result.
        if (this.isRaceAnimationActive()) {
            // The reveal copies the pending race into currentRace and syncs animationRace, then
            // clears both pending fields, so isRaceAnimationActive turns false.
            this.currentRace = this.pendingFinalRace;
            this.currentPowerDisplay = this.pendingFinalPower == null ? this.currentPowerDisplay : this.pendingFinalPower;
            this.animationRace = this.currentRace;
            this.pendingFinalRace = null;
            this.pendingFinalPower = null;
            // Only the race reveal sends a packet; the trait branch below updates the display and
            // plays a sound without telling the server.
            ModNetwork.CHANNEL.sendToServer(new RaceRollRevealC2SPacket());
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12275_, 0.8f));
        } else if (this.isTraitAnimationActive()) {
            this.currentTraitDisplay = this.pendingFinalTrait;
            this.animationTrait = this.currentTraitDisplay;
            this.pendingFinalTrait = null;
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11871_, 0.8f));
        }
        // With the counter now zero, this turns the roll, done and swap buttons back on as rolls
        // and the panel allow.
        this.refreshButtons();
    }

    /**
     * Draws the whole sheet each frame. It also rebuilds the hover rectangles, so the tooltip
     * calls near the end must stay after the drawing that sets them.
     */
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int panelX = this.f_96543_ / 2 - 128;
        int panelY = this.f_96544_ / 2 - 128;
        int storagePanelX = this.panelXForStoragePanel(panelX);
        int storagePanelY = this.panelYForStoragePanel();
        guiGraphics.m_280163_(ORIGIN_SHEET_TEXTURE, panelX, panelY, 0.0f, 0.0f, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);
        // The storage panel and its slot text are drawn only while the tab is toggled on, which is
        // also the only time the storage trait rectangles are refreshed.
        if (this.storagePanelSelected) {
            guiGraphics.m_280163_(ORIGIN_STORAGE_PANEL_TEXTURE, storagePanelX, storagePanelY, 0.0f, 0.0f, STORAGE_PANEL_WIDTH, STORAGE_PANEL_HEIGHT, STORAGE_PANEL_WIDTH, STORAGE_PANEL_HEIGHT);
            this.renderStoragePanelContents(guiGraphics, storagePanelX, storagePanelY);
        }
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("Character Sheet"), panelX + 84, panelY + 24, -1915269, false);
        int infoX = panelX + 20;
        int infoY = panelY + 46;
        int rollBarX = panelX + 30;
        int rollBarY = panelY + 160;
        int racesX = infoX - 6;
        int poolHeaderY = infoY + 48;
        int poolStartY = infoY + 62;
        int poolLineSpacing = 13;
        // Roll counter: a 16 by 16 icon at panelX + 30, panelY + 160, with "x N" 20 pixels to its
        // right.
        guiGraphics.m_280163_(GENETIC_ICON_TEXTURE, rollBarX, rollBarY, 0.0f, 0.0f, 16, 16, 16, 16);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_("x " + this.rollsRemaining), rollBarX + 20, rollBarY + 4, -1, false);
        // The race label follows the counter, not the pending fields, so during a trait animation
        // it shows whatever animationRace last held.
        String raceDisplay = this.animationTicksRemaining > 0 ? this.animationRace : this.currentRace;
        Component raceLabel = Component.m_237113_("Current Race:").m_130938_(style -> style.m_131162_(true).m_178520_(-14249));
        guiGraphics.m_280614_(this.f_96547_, raceLabel, infoX, infoY + 10, -1, false);
        // The value starts 4 pixels after the measured label, so it keeps up with label text
        // changes.
        int raceValueX = infoX + this.f_96547_.m_92895_("Current Race:") + 4;
        Component raceValue = Component.m_237113_(raceDisplay).m_130940_(this.getRaceFormatting(raceDisplay)).m_130940_(ChatFormatting.BOLD);
        guiGraphics.m_280614_(this.f_96547_, raceValue, raceValueX, infoY + 10, -1, false);
        Component traitLabel = Component.m_237113_("Current Trait:").m_130938_(style -> style.m_131162_(true).m_178520_(-6564353));
        guiGraphics.m_280614_(this.f_96547_, traitLabel, infoX, infoY + 24, -1, false);
        int traitValueX = infoX + this.f_96547_.m_92895_("Current Trait:") + 4;
        // The trait value switches to the placeholder only during a trait animation; the colour is
        // taken from the full display string, and the drawn text is the compact form.
        String traitDisplay = this.isTraitAnimationActive() ? this.animationTrait : this.currentTraitDisplay;
        String compactTraitDisplay = TraitUiHelper.getCompactTraitDisplay(traitDisplay);
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(compactTraitDisplay).m_130940_(TraitUiHelper.getRarityColorByDisplay(traitDisplay)), traitValueX, infoY + 24, -1, false);
        // The hit area is sized to the compact text just drawn, so hovering over the blank space
        // after a short trait shows no tooltip.
        this.currentTraitRect = new Rect(traitValueX, infoY + 24, this.f_96547_.m_92895_(compactTraitDisplay), this.f_96547_.f_92713_);
        ResourceLocation powerIcon = this.getPowerResultIcon(this.currentPowerDisplay);
        // Cleared every frame so an unmatched power name leaves no stale hover area from an
        // earlier frame.
        this.currentPowerIconRect = null;
        if (powerIcon != null) {
            int iconX = infoX;
            int iconY = infoY + 40;
            // Drawn through drawHalfSizeIcon, so it covers 16 by 16 at (infoX, infoY + 40),
            // matching the Rect below.
            this.drawHalfSizeIcon(guiGraphics, powerIcon, iconX, iconY);
            this.currentPowerIconRect = new Rect(iconX, iconY, 16, 16);
        }
        // The player model is drawn only when both f_96541_ and its f_91074_ are present.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            int modelX = panelX + 188;
            int modelY = panelY + 166;
            int modelScale = 56;
            int clipLeft = panelX + 152;
            int clipTop = panelY + 52;
            int clipRight = panelX + 230;
            int clipBottom = panelY + 122;
            // Passes the clip bounds panelX + 152..230 by panelY + 52..122 before drawing the
            // model, and calls m_280618_ right after so later drawing is not limited to that box.
            guiGraphics.m_280588_(clipLeft, clipTop, clipRight, clipBottom);
            // The model's look offsets are measured from a point 70 pixels above modelY, so the
            // model reacts to the mouse relative to that point.
            InventoryScreen.m_274545_(guiGraphics, modelX, modelY, modelScale, modelX - mouseX, modelY - 70 - mouseY, this.f_96541_.f_91074_);
            guiGraphics.m_280618_();
        }
        Component racesHeader = Component.m_237113_("Races").m_130938_(style -> style.m_131162_(true).m_178520_(-1915269));
        guiGraphics.m_280614_(this.f_96547_, racesHeader, racesX, poolHeaderY, -1, false);
        // Percentages come from RaceRollTables at draw time, so changes to the tables show up
        // without rebuilding the screen.
        String humanLine = "Human " + RaceRollTables.getRaceChancePercent("Human") + "%";
        String mutantLine = "Mutant " + RaceRollTables.getRaceChancePercent("Mutant") + "%";
        String otherLine = "Other " + RaceRollTables.getRaceChancePercent("Other") + "%";
        String alienLine = "Alien " + RaceRollTables.getRaceChancePercent("Alien") + "%";
        float raceLineScale = 0.9f;
        // Row height is at least 10; if f_92713_ is 9, the scaled value rounds to 8 and the floor
        // of 10 is used.
        int raceLineHeight = Math.max(10, Math.round(this.f_96547_.f_92713_ * raceLineScale));
        // The four races form a 2 by 2 grid: Human and Other on the top row, Mutant and Alien 13
        // pixels lower, with the right column 56 pixels across.
        int leftColX = racesX;
        int rightColX = racesX + 56;
        int topRowY = poolStartY;
        int bottomRowY = poolStartY + poolLineSpacing;
        this.drawScaledText(guiGraphics, Component.m_237113_(humanLine), leftColX, topRowY, -1052689, raceLineScale);
        this.drawScaledText(guiGraphics, Component.m_237113_(mutantLine), leftColX, bottomRowY, -6490753, raceLineScale);
        this.drawScaledText(guiGraphics, Component.m_237113_(otherLine), rightColX, topRowY, -4726529, raceLineScale);
        this.drawScaledText(guiGraphics, Component.m_237113_(alienLine), rightColX, bottomRowY, -25701, raceLineScale);
        // Hit widths are scaled by 0.9 to match the scaled drawing. humanRow is stored, but
        // renderRacePoolTooltip tests only the other three rows.
        this.humanRow = new Rect(leftColX, topRowY, Math.round(this.f_96547_.m_92895_(humanLine) * raceLineScale), raceLineHeight);
        this.mutantRow = new Rect(leftColX, bottomRowY, Math.round(this.f_96547_.m_92895_(mutantLine) * raceLineScale), raceLineHeight);
        this.otherRow = new Rect(rightColX, topRowY, Math.round(this.f_96547_.m_92895_(otherLine) * raceLineScale), raceLineHeight);
        this.alienRow = new Rect(rightColX, bottomRowY, Math.round(this.f_96547_.m_92895_(alienLine) * raceLineScale), raceLineHeight);
        // The tooltips come after all hit areas for this frame are set.
        this.renderDescription(guiGraphics, panelX, panelY);
        this.renderRacePoolTooltip(guiGraphics, mouseX, mouseY);
        this.renderCurrentPowerTooltip(guiGraphics, mouseX, mouseY);
        this.renderTraitTooltip(guiGraphics, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public boolean m_6913_() {
        return true;
    }

    public boolean m_7043_() {
        return false;
    }

    /**
     * Buttons may still be null when this runs from setBaseState or a start method before m_7856_,
     * hence each null check.
     */
    private void refreshButtons() {
        if (this.rollButton != null) {
            // Both roll buttons need an idle countdown and at least one roll left; done needs only
            // the idle countdown.
            this.rollButton.f_93623_ = this.animationTicksRemaining <= 0 && this.rollsRemaining > 0;
        }
        if (this.traitRollButton != null) {
            this.traitRollButton.f_93623_ = this.animationTicksRemaining <= 0 && this.rollsRemaining > 0;
        }
        if (this.doneButton != null) {
            this.doneButton.f_93623_ = this.animationTicksRemaining <= 0;
        }
        if (this.storageTabButton != null) {
            this.storageTabButton.f_93623_ = true;
        }
        if (this.storageSwapButtonSlot1 != null) {
            // f_93624_ follows the panel toggle, while f_93623_ also needs the countdown to be
            // idle.
            this.storageSwapButtonSlot1.f_93624_ = this.storagePanelSelected;
            this.storageSwapButtonSlot1.f_93623_ = this.storagePanelSelected && this.animationTicksRemaining <= 0;
        }
        if (this.storageSwapButtonSlot2 != null) {
            this.storageSwapButtonSlot2.f_93624_ = this.storagePanelSelected;
            this.storageSwapButtonSlot2.f_93623_ = this.storagePanelSelected && this.animationTicksRemaining <= 0;
        }
    }

    /**
     * Non-null only between startRollAnimation and the race reveal in m_86600_.
     */
    private boolean isRaceAnimationActive() {
        return this.pendingFinalRace != null;
    }

    /**
     * Non-null only between startTraitRollAnimation and the trait reveal in m_86600_.
     */
    private boolean isTraitAnimationActive() {
        return this.pendingFinalTrait != null;
    }

    /**
     * The base Y is panelY + 28 - 8 = panelY + 20; adding the offset puts the panel at panelY +
     * 28.
     */
    private int panelYForStoragePanel() {
        return this.panelYForStoragePanelBase() + STORAGE_PANEL_OFFSET_Y;
    }

    private int panelXForStoragePanel(int panelX) {
        return this.panelXForStoragePanelBase(panelX) + STORAGE_PANEL_OFFSET_X;
    }

    /**
     * Recomputes panelY from the screen height instead of taking it as a parameter, so it must
     * keep the same height / 2 - 128 formula as m_88315_.
     */
    private int panelYForStoragePanelBase() {
        int panelY = this.f_96544_ / 2 - 128;
        return panelY + 28 - 8;
    }

    private int panelXForStoragePanelBase(int panelX) {
        return panelX + PANEL_WIDTH - STORAGE_PANEL_ATTACH_OVERLAP;
    }

    /**
     * Wraps the description into a 108 by 88 box at (panelX + 122, panelY + 154), drawn at a
     * reduced scale. The race follows the animation, but the power always comes from
     * currentPowerDisplay.
     */
    private void renderDescription(GuiGraphics guiGraphics, int panelX, int panelY) {
        String raceForDescription = this.animationTicksRemaining > 0 ? this.animationRace : this.currentRace;
        String powerForDescription = this.currentPowerDisplay;
        String description = this.getDescriptionForSelection(raceForDescription, powerForDescription);
        int boxX = panelX + 122;
        int boxY = panelY + 154;
        int boxWidth = 108;
        int boxHeight = 88;
        float textScale = this.getDescriptionScale(powerForDescription);
        // Wrapping happens in unscaled units, so the width is divided by the scale: at 0.62, 108 /
        // 0.62 ≈ 174.2, which gives 174.
        int wrappedWidth = Math.max(1, (int)(boxWidth / textScale));
        // Lines that would overflow the box are dropped. If f_92713_ is 9, then 88 / (9 × 0.62) ≈
        // 15.8 gives 15 lines at 0.62, and 88 / 5.22 ≈ 16.9 gives 16 lines at 0.58.
        int maxLines = Math.max(1, (int)(boxHeight / (this.f_96547_.f_92713_ * textScale)));
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(description), wrappedWidth);
        int limit = Math.min(maxLines, lines.size());
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0f);
        float inverseScale = 1.0f / textScale;
        // Positions are divided by the scale because the pose is scaled; the int cast truncates,
        // so the box can shift by up to a pixel.
        int scaledX = (int)(boxX * inverseScale);
        int scaledY = (int)(boxY * inverseScale);
        for (int i = 0; i < limit; ++i) {
            guiGraphics.m_280648_(this.f_96547_, lines.get(i), scaledX, scaledY + i * this.f_96547_.f_92713_, -1447447);
        }
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Both slot hit areas are reset and then rebuilt by the two renderStorageSlot calls on each
     * frame the panel is open.
     */
    private void renderStoragePanelContents(GuiGraphics guiGraphics, int storagePanelX, int storagePanelY) {
        this.storageTraitRectSlot1 = null;
        this.storageTraitRectSlot2 = null;
        this.renderStorageSlot(guiGraphics, storagePanelX, storagePanelY, 1, this.storedPowerDisplaySlot1, this.storedTraitDisplaySlot1, 0);
        this.renderStorageSlot(guiGraphics, storagePanelX, storagePanelY, 2, this.storedPowerDisplaySlot2, this.storedTraitDisplaySlot2, 72);
    }

    private void renderStorageSlot(GuiGraphics guiGraphics, int storagePanelX, int storagePanelY, int slotIndex, String storedPowerDisplay, String storedTraitDisplay, int yOffset) {
        int titleY = storagePanelY + STORAGE_CONTENT_TOP_Y + yOffset;
        // The text centre is storagePanelX + 12 + 66 - 18 = storagePanelX + 60, and titles, power
        // names and trait lines are centred on it.
        int centerX = storagePanelX + STORAGE_CONTENT_PADDING_X + 66 + STORAGE_CONTENT_SHIFT_X;
        int powerY = storagePanelY + STORAGE_CONTENT_TOP_Y + STORAGE_SLOT_POWER_OFFSET_Y + yOffset;
        int textWidth = 132;
        String title = "Power Storage Slot " + slotIndex;
        // The title is measured and centred, then nudged 2 pixels right.
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(title), centerX - this.f_96547_.m_92895_(title) / 2 + 2, titleY, -1915269, false);
        // The stored power is normalized again here, so blank or "Unknown" shows "Powerless"; the
        // wrap width is 132.
        List<FormattedCharSequence> wrapped = this.f_96547_.m_92923_(Component.m_237113_(this.normalizePowerDisplay(storedPowerDisplay)), textWidth);
        // Only the first wrapped line of the power name is shown.
        int maxLines = Math.min(1, wrapped.size());
        // When wrapping yields no lines, nothing is drawn for the power.
        for (int i = 0; i < maxLines; ++i) {
            FormattedCharSequence line = wrapped.get(i);
            int lineX = centerX - this.f_96547_.m_92724_(line) / 2;
            guiGraphics.m_280648_(this.f_96547_, line, lineX, powerY + i * this.f_96547_.f_92713_, -1);
        }
        int traitY = titleY + STORAGE_SLOT_TRAIT_OFFSET_Y;
        // The normalized trait picks the colour, while the compact form built from the raw stored
        // value is the drawn text.
        String normalizedTrait = TraitUiHelper.normalizeTraitDisplay(storedTraitDisplay);
        String compactTrait = TraitUiHelper.getCompactTraitDisplay(storedTraitDisplay);
        String traitText = "Trait: " + compactTrait;
        int traitX = centerX - this.f_96547_.m_92895_(traitText) / 2;
        guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(traitText).m_130940_(TraitUiHelper.getRarityColorByDisplay(normalizedTrait)), traitX, traitY, -3282945, false);
        // The hit area covers the whole "Trait: …" text, prefix included.
        Rect traitRect = new Rect(traitX, traitY, this.f_96547_.m_92895_(traitText), this.f_96547_.f_92713_);
        if (slotIndex == 1) {
            this.storageTraitRectSlot1 = traitRect;
        } else if (slotIndex == 2) {
            this.storageTraitRectSlot2 = traitRect;
        }
    }

    /**
     * Power names are checked before the race, so "Ray Seafolk" gets its own text whatever the
     * race. The race check covers only "Human", and any other unmatched pair gets the placeholder
     * sentence.
     */
    private String getDescriptionForSelection(String race, String powerDisplayName) {
        if ("Ray Seafolk".equals(powerDisplayName)) {
            return RAY_SEAFOLK_DESCRIPTION;
        }
        if ("Octopus Seafolk".equals(powerDisplayName)) {
            return OCTOPUS_SEAFOLK_DESCRIPTION;
        }
        if ("Superhuman Muscle Mutation".equals(powerDisplayName)) {
            return THUNDERBIRD_DESCRIPTION;
        }
        if ("Superhuman Combat Mutation".equals(powerDisplayName)) {
            return WARPATH_DESCRIPTION;
        }
        if ("Bodily Mass Mutation".equals(powerDisplayName)) {
            return BLOB_DESCRIPTION;
        }
        if ("Daxamite Physiology".equals(powerDisplayName)) {
            return DAXAMITE_DESCRIPTION;
        }
        if ("Strontian Physiology".equals(powerDisplayName)) {
            return STRONTIAN_DESCRIPTION;
        }
        if ("Human".equals(race)) {
            return HUMAN_DESCRIPTION;
        }
        return "Description coming soon.";
    }

    /**
     * Daxamite has the longest description and gets the smaller scale, which fits about one more
     * line per box, as worked out in renderDescription.
     */
    private float getDescriptionScale(String powerDisplayName) {
        if ("Daxamite Physiology".equals(powerDisplayName)) {
            return 0.58f;
        }
        return 0.62f;
    }

    /**
     * Races missing from RACE_COLORS are drawn in DARK_GRAY, which includes the placeholder names
     * if the registry lacks them.
     */
    private ChatFormatting getRaceFormatting(String race) {
        return RacePowerRegistry.RACE_COLORS.getOrDefault(race, ChatFormatting.DARK_GRAY);
    }

    /**
     * Returns null for a null or unmatched name, and the caller then draws no icon and sets no
     * hover area. Both Seafolk variants share one icon.
     */
    private ResourceLocation getPowerResultIcon(String powerDisplayName) {
        if (powerDisplayName == null) {
            return null;
        }
        return switch (powerDisplayName) {
            case "Octopus Seafolk", "Ray Seafolk" -> SEAFOLK_ICON_TEXTURE;
            case "Powerless" -> POWERLESS_ICON_TEXTURE;
            case "Superhuman Muscle Mutation" -> THUNDERBIRD_ICON_TEXTURE;
            case "Superhuman Combat Mutation" -> WARPATH_ICON_TEXTURE;
            case "Bodily Mass Mutation" -> BLOB_ICON_TEXTURE;
            case "Strontian Physiology" -> STRONTIAN_ICON_TEXTURE;
            case "Daxamite Physiology" -> DAXAMITE_ICON_TEXTURE;
            default -> null;
        };
    }

    /**
     * Scales the pose by 0.5 and draws a 32 by 32 texture at doubled coordinates, so it lands as
     * 16 by 16 at (x, y).
     */
    private void drawHalfSizeIcon(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(0.5f, 0.5f, 1.0f);
        guiGraphics.m_280163_(texture, x * 2, y * 2, 0.0f, 0.0f, 32, 32, 32, 32);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Coordinates are divided by the scale and rounded, so they land at (x, y) once scaled: x = 14
     * at 0.9 gives round(15.56) = 16, which draws at 14.4.
     */
    private void drawScaledText(GuiGraphics guiGraphics, Component text, int x, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        float inv = 1.0f / scale;
        guiGraphics.m_280614_(this.f_96547_, text, Math.round(x * inv), Math.round(y * inv), color, false);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Only the Mutant, Other and Alien rows trigger this; the first matching row wins.
     */
    private void renderRacePoolTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String hoveredRace = null;
        if (this.mutantRow != null && this.mutantRow.contains(mouseX, mouseY)) {
            hoveredRace = "Mutant";
        } else if (this.otherRow != null && this.otherRow.contains(mouseX, mouseY)) {
            hoveredRace = "Other";
        } else if (this.alienRow != null && this.alienRow.contains(mouseX, mouseY)) {
            hoveredRace = "Alien";
        }
        if (hoveredRace == null) {
            return;
        }
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(hoveredRace + " pool (" + RaceRollTables.getRaceChancePercent(hoveredRace) + "%)"));
        List<ResourceLocation> powers = RacePowerRegistry.getRacePowers(hoveredRace);
        // An empty power list gives a single "No powers configured" line under the header.
        if (powers.isEmpty()) {
            tooltip.add(Component.m_237113_("No powers configured"));
        } else {
            // Weights are summed first so each power's share can be shown as a percentage of the
            // pool.
            int totalWeight = 0;
            for (ResourceLocation powerId : powers) {
                totalWeight += RaceRollTables.getPowerWeight(powerId);
            }
            for (ResourceLocation powerId : powers) {
                // Percentages appear only for weighted races with a positive total, which also
                // avoids dividing by zero. For example, weights 3 and 1 show 75.0% and 25.0%.
                // Otherwise only names are listed.
                if (RaceRollTables.isWeightedRace(hoveredRace) && totalWeight > 0) {
                    double percent = RaceRollTables.getPowerWeight(powerId) * 100.0 / totalWeight;
                    tooltip.add(Component.m_237113_(String.format("- %s (%.1f%%)", RacePowerRegistry.getDisplayName(powerId), percent)));
                    continue;
                }
                tooltip.add(Component.m_237113_("- " + RacePowerRegistry.getDisplayName(powerId)));
            }
        }
        guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    /**
     * The tooltip text is the raw currentPowerDisplay, shown only over the 16 by 16 icon area set
     * in m_88315_.
     */
    private void renderCurrentPowerTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.currentPowerIconRect == null || !this.currentPowerIconRect.contains(mouseX, mouseY)) {
            return;
        }
        guiGraphics.m_280666_(this.f_96547_, List.of(Component.m_237113_(this.currentPowerDisplay)), mouseX, mouseY);
    }

    /**
     * The current trait is checked first and returns at once, so at most one trait tooltip is
     * drawn. The storage slots count only while the panel is open, since their rectangles keep old
     * values after it closes.
     */
    private void renderTraitTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.currentTraitRect != null && this.currentTraitRect.contains(mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, this.getTraitTooltip(this.currentTraitDisplay), mouseX, mouseY);
            return;
        }
        if (this.storagePanelSelected && this.storageTraitRectSlot1 != null && this.storageTraitRectSlot1.contains(mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, this.getTraitTooltip(this.storedTraitDisplaySlot1), mouseX, mouseY);
            return;
        }
        if (this.storagePanelSelected && this.storageTraitRectSlot2 != null && this.storageTraitRectSlot2.contains(mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, this.getTraitTooltip(this.storedTraitDisplaySlot2), mouseX, mouseY);
        }
    }

    /**
     * Hands the display string to TraitUiHelper unchanged; the tooltip lines come from there.
     */
    private List<Component> getTraitTooltip(String traitDisplay) {
        return TraitUiHelper.getTraitTooltip(traitDisplay);
    }

    /**
     * Null, blank or any casing of "Unknown" become "Powerless"; any other string is returned as
     * given.
     */
    private String normalizePowerDisplay(String powerDisplay) {
        if (powerDisplay == null || powerDisplay.isBlank() || "Unknown".equalsIgnoreCase(powerDisplay)) {
            return "Powerless";
        }
        return powerDisplay;
    }

    /**
     * Passes straight through to TraitUiHelper.normalizeTraitDisplay.
     */
    private String normalizeTraitDisplay(String traitDisplay) {
        return TraitUiHelper.normalizeTraitDisplay(traitDisplay);
    }

    /**
     * Hit area used by the tooltip methods. Both edges are inclusive, so Rect(10, 20, 16, 16)
     * matches x 10 through 26, which is 17 pixels wide.
     */
    private record Rect(int x, int y, int width, int height) {
        private boolean contains(int mouseX, int mouseY) {
            return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
        }
    }
}
