/*
 * Client-side tests that drive the shared TestGame.DEV player through key presses, mouse clicks
 * and typed characters, then inspect what MC.renderFrame recorded: strings, tooltips, blits,
 * entities and overlays. The tests cover screens, the character sheet, the stats panel, prompts,
 * benches, animation and the JEI layout. Before each test, save records the player's persistent
 * data, level and position and clears all superpowers. After each test, restore rebuilds the
 * persistent data key by key, moves the player back, resyncs progression and ticks once, so tests
 * do not depend on each other's leftovers.
 */
package net.zalmevel.gabeupsp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnBlit;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.threetag.palladium.client.renderer.entity.PlayerSkinFetcher;
import net.threetag.palladium.client.screen.power.PowersScreen;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.zalmevel.gabeupsp.ability.ShapeshiftAbility;
import net.zalmevel.gabeupsp.forge.client.model.StrontianWarriorEarsModel;
import net.zalmevel.gabeupsp.forge.integration.jei.MicroscopeRecipeCategory;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModLazarusFluids;
import net.zalmevel.gabeupsp.forge.screen.MicroscopeBenchMenu;
import net.zalmevel.gabeupsp.forge.screen.MicroscopeBenchScreen;
import net.zalmevel.gabeupsp.forge.screen.ModMenuTypes;
import net.zalmevel.gabeupsp.forge.screen.RaceRollScreen;
import net.zalmevel.gabeupsp.forge.screen.ShapeshiftPromptScreen;
import net.zalmevel.gabeupsp.forge.screen.SpecialWarpPromptScreen;
import net.zalmevel.gabeupsp.forge.screen.SynthesizerBenchMenu;
import net.zalmevel.gabeupsp.forge.screen.SynthesizerBenchScreen;
import net.zalmevel.gabeupsp.forge.screen.TraitUiHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientJobsTest {
    /**
     * Every test acts on this one shared player, which is why save and restore must bracket each
     * test.
     */
    private static final ServerPlayer dev = TestGame.DEV;
    private static final Minecraft MC = Minecraft.getInstance();
    private static final ResourceLocation WARPATH = new ResourceLocation("gabeupheroes", "warpath_dna");
    private CompoundTag saved;
    private ServerLevel savedLevel;
    /**
     * Holds three coordinates at indices 0 to 2 and two angles at 3 and 4, in the argument order
     * that restore passes to m_8999_.
     */
    private double[] savedPos;

    @BeforeEach
    void save() {
        // A screen left in MC.f_91080_ by an earlier test gets its m_7379_ call before state is
        // recorded.
        if (MC.f_91080_ != null) MC.f_91080_.m_7379_();
        saved = dev.getPersistentData().m_6426_();
        savedLevel = dev.m_284548_();
        savedPos = new double[]{dev.m_20185_(), dev.m_20186_(), dev.m_20189_(), dev.m_146908_(), dev.m_146909_()};
        // With no ids this clears every superpower, so each test grants only the powers it names.
        powers();
    }

    @AfterEach
    void restore() {
        if (MC.f_91080_ != null) MC.f_91080_.m_7379_();
        CompoundTag data = dev.getPersistentData();
        // Copying the key set first lets keys be removed while looping. Removing through the live
        // set while iterating it could fail.
        for (String key : List.copyOf(data.m_128431_())) data.m_128473_(key);
        // Putting back each key from saved after the clear means keys added during the test do not
        // survive.
        for (String key : saved.m_128431_()) data.m_128365_(key, saved.m_128423_(key));
        dev.m_8999_(savedLevel, savedPos[0], savedPos[1], savedPos[2], (float) savedPos[3], (float) savedPos[4]);
        // Sync and a tick push the restored progression to the client before the next test reads
        // it.
        PlayerProgressionManager.sync(dev);
        TestGame.tick(1);
    }

    private void powers(String... ids) {
        // Each id string is parsed into a ResourceLocation. The tick lets the new power set take
        // effect, including prompts that some powers open on grant.
        SuperpowerUtil.setSuperpowerIds(dev, List.of(ids).stream().map(ResourceLocation::new).toList());
        TestGame.tick(1);
    }

    private static GuiGraphics frame(int mouseX, int mouseY) {
        return MC.renderFrame(mouseX, mouseY, 0F);
    }

    private static List<String> texts(GuiGraphics g) {
        return g.strings().stream().map(DrawnString::text).toList();
    }

    private static DrawnString drawn(GuiGraphics g, String prefix) {
        // Fails with the prefix as the message when no drawn string starts with it, so a missing
        // label names itself in the failure.
        return g.strings().stream().filter(s -> s.text().startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError(prefix));
    }

    private static void click(double x, double y) {
        // Press and release at the same point with button 0, so screens that act on release also
        // fire.
        MC.mouseClicked(x, y, 0);
        MC.mouseReleased(x, y, 0);
    }

    private static void type(String text) {
        // Sends each character on its own, as typing would. The key code argument is 0.
        for (char c : text.toCharArray()) MC.charTyped(c, 0);
    }

    /**
     * Places a bench two blocks along +z from the player's feet and turns the player by the given
     * angles so that clicks at (0, 0) land on it. It returns the position so the test can clear
     * the block and insert items there.
     */
    private BlockPos benchInFront(Block bench) {
        BlockPos feet = dev.m_20183_();
        // Centring the player on the block (+0.5 on x and z) keeps the aim line the same whatever
        // the fractional position was.
        dev.m_7678_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, 0F, 29F);
        BlockPos pos = feet.m_7918_(0, 0, 2);
        // Flag 3 is passed to m_7731_ along with the bench's m_49966_ state.
        dev.m_284548_().m_7731_(pos, bench.m_49966_(), 3);
        return pos;
    }

    @Test
    void clientSetupRegistersScreensAnimationLayerEarsAndBucketTint() {
        // Only the menu type matters to getScreenFactory here; the id 0 and null title are just
        // placeholders for the lookup.
        assertTrue(MenuScreens.getScreenFactory(ModMenuTypes.MICROSCOPE_BENCH_MENU.get(), MC, 0, null).isPresent());
        assertTrue(MenuScreens.getScreenFactory(ModMenuTypes.SYNTHESIZER_BENCH_MENU.get(), MC, 0, null).isPresent());
        assertInstanceOf(ModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(MC.f_91074_).get(new ResourceLocation("gabeupsp", "ray_glide_layer")));
        assertTrue(new EntityModelSet().m_171103_(StrontianWarriorEarsModel.LAYER_LOCATION).m_171324_("head").m_171324_("left_ear") != null);
        ItemStack bucket = new ItemStack(ModLazarusFluids.LAZARUS_FLUID_BUCKET.get());
        // Tint layer 1 of the Lazarus bucket carries the fluid colour 0x27C90A, while layer 0
        // stays untinted white.
        assertEquals(0x27C90A, MC.getItemColors().m_92676_(bucket, 1));
        assertEquals(0xFFFFFF, MC.getItemColors().m_92676_(bucket, 0));
    }

    @Test
    void characterSheetOpensOnKeyRollsSwapsAndEndsWithDone() {
        // openRolls followed by setRolls(2) gives the sheet two rolls, which the "x 2" label
        // confirms.
        RaceRollManager.openRolls(dev);
        RaceRollManager.setRolls(dev, 2);
        MC.keyPressed(GLFW.GLFW_KEY_O, 0, 0);
        TestGame.tick(1);
        assertInstanceOf(RaceRollScreen.class, MC.f_91080_);
        assertTrue(texts(frame(0, 0)).containsAll(List.of("Character Sheet", "x 2", "Human 55%")));
        // Hovering (210, 176) shows a tooltip whose first line names the mutant pool and its 30%
        // share.
        assertEquals(List.of("Mutant pool (30%)"), frame(210, 176).tooltips().get(0).lines().subList(0, 1));

        // The button at (210, 240) spends one roll (2 to 1). The 60 ticks let the pending result
        // resolve before the rolled race is read.
        click(210, 240);
        assertEquals(1, RaceRollManager.getRolls(dev));
        TestGame.tick(60);
        assertFalse(RaceRollManager.hasPendingRollResult(dev));
        ResourceLocation rolled = RaceRollManager.getCurrentRacePower(dev);
        assertTrue(texts(frame(0, 0)).contains(RacePowerRegistry.getRace(rolled)));

        // The button at (210, 290) spends the last roll on a trait.
        click(210, 290);
        TestGame.tick(60);
        String trait = TraitRegistry.getDisplayName(RaceRollManager.getCurrentTraitId(dev));
        // The trait's compact label is found on screen. Hovering one pixel inside it must show
        // exactly the lines from getTraitTooltip.
        DrawnString traitText = drawn(frame(0, 0), TraitUiHelper.getCompactTraitDisplay(trait));
        assertEquals(TraitUiHelper.getTraitTooltip(trait).stream().map(Component::getString).toList(),
                frame(traitText.x() + 1, traitText.y() + 1).tooltips().get(0).lines());
        assertEquals(0, RaceRollManager.getRolls(dev));
        // With zero rolls left, the race button starts no new pending result.
        click(210, 240);
        assertFalse(RaceRollManager.hasPendingRollResult(dev));

        // The two clicks store the rolled race power in slot 1.
        click(440, 85);
        click(465, 165);
        assertEquals(rolled, RaceRollManager.getStoredPowerSlot(dev, 1));
        GuiGraphics sheet = frame(0, 0);
        // The slot label at y = 140 to the right of x = 400 may be cut short, so only a prefix of
        // the display name is required.
        assertTrue(RacePowerRegistry.getDisplayName(rolled).startsWith(sheet.strings().stream()
                .filter(s -> s.y() == 140 && s.x() > 400).findFirst().orElseThrow().text()));

        // (210, 266) is the finishing button. It closes the screen and clears the pending state.
        click(210, 266);
        assertNull(MC.f_91080_);
        assertFalse(RaceRollManager.isPending(dev));
    }

    @Test
    void statsPanelDrawsViewedProfileAndPlusSpendsAPoint() {
        // The warpath power is expected to show as race Mutant, and its profile supplies the STR
        // cap read below.
        powers(WARPATH.toString());
        PlayerProgressionData data = PlayerProgressionManager.get(dev);
        data.setLevel(5);
        data.setSkillPoints(3);
        PlayerProgressionManager.set(dev, data);
        // Without the sync, the client screen would still draw the old level and points.
        PlayerProgressionManager.sync(dev);
        MC.m_91152_(new PowersScreen());
        GuiGraphics g = frame(0, 0);
        // The XP bar starts at 0 toward getXpToNextLevel, and level 5 is shown against the cap of
        // 160.
        assertTrue(texts(g).containsAll(List.of("Attributes", "Level: 5 / 160", "Skill Pts: 3", "Race: Mutant", "0 / " + data.getXpToNextLevel())));
        // drawn throws if any stat row is missing, so this loop checks that every ProgressionStat
        // has a row.
        for (ProgressionStat stat : ProgressionStat.values()) drawn(g, stat.getShortLabel() + ": ");
        int str = data.getStat(ProgressionStat.STR);
        int cap = PlayerProgressionManager.getStatCapForProfile(WARPATH, ProgressionStat.STR);

        // x = 545 at the STR row's y + 4 hits that row's plus button. One press raises STR by 1
        // and takes getSkillPointCost points from the 3.
        click(545, drawn(g, "STR: ").y() + 4);
        assertEquals(str + 1, PlayerProgressionManager.get(dev).getStat(ProgressionStat.STR));
        assertEquals(3 - ProgressionStat.STR.getSkillPointCost(), PlayerProgressionManager.get(dev).getSkillPoints());
        // The row text reads "STR: value / cap" with the cap for the warpath profile.
        assertTrue(texts(frame(0, 0)).contains("STR: " + (str + 1) + " / " + cap));
    }

    @Test
    void statsPanelPlusSpendsThePointsOfTheViewedProfile() {
        ResourceLocation blob = new ResourceLocation("gabeupheroes", "blob_dna");
        powers(WARPATH.toString(), blob.toString());
        PlayerProgressionData active = PlayerProgressionManager.get(dev);
        // Blob is granted second, so the active profile stays warpath while blob's points are set
        // to 3.
        PlayerProgressionData viewed = PlayerProgressionManager.getForPower(dev, blob);
        viewed.setSkillPoints(3);
        PlayerProgressionManager.setForProfile(dev, blob.toString(), viewed);
        PlayerProgressionManager.sync(dev);
        MC.m_91152_(new PowersScreen());
        // The offset from the screen centre (width/2 - 126 + 28 + 4, height/2 - 98 - 4) picks
        // blob's tab. Seeing "Skill Pts: 3" below confirms that blob is the profile in view.
        click(MC.f_91080_.f_96543_ / 2 - 126 + 28 + 4, MC.f_91080_.f_96544_ / 2 - 98 - 4);
        GuiGraphics g = frame(0, 0);
        assertTrue(texts(g).contains("Skill Pts: 3"));

        click(545, drawn(g, "STR: ").y() + 4);
        assertEquals(viewed.getStat(ProgressionStat.STR) + 1, PlayerProgressionManager.getForPower(dev, blob).getStat(ProgressionStat.STR));
        // The plus press spends from the viewed profile only; the active profile's STR is
        // unchanged.
        assertEquals(active.getStat(ProgressionStat.STR), PlayerProgressionManager.get(dev).getStat(ProgressionStat.STR));
    }

    @Test
    void previewShowsAlignmentAndTurnsWhenDragged() {
        powers(WARPATH.toString());
        PlayerProgressionData data = PlayerProgressionManager.get(dev);
        data.setAlignment(250);
        PlayerProgressionManager.set(dev, data);
        PlayerProgressionManager.sync(dev);
        MC.m_91152_(new PowersScreen());
        GuiGraphics g = frame(96, 180);
        // An alignment of 250 is shown as "Good (+250)" when the mouse rests over the preview at
        // (96, 180).
        assertEquals(List.of("Alignment: Good (+250)"), g.tooltips().get(0).lines());
        float yaw = g.entities().get(0).bodyYaw();

        MC.mouseClicked(120, 150, 0);
        // A 10 px drag to the right turns the preview's body yaw by -7, that is 0.7 degrees per
        // pixel in the opposite direction.
        MC.mouseDragged(130, 150, 0, 10, 0);
        MC.mouseReleased(130, 150, 0);
        assertEquals(yaw - 7F, frame(0, 0).entities().get(0).bodyYaw(), 0.01F);
    }

    @Test
    void foodBarIsHiddenForPseudoVampire() {
        // The food overlay is drawn by default; the pseudo_vampire power removes it.
        assertTrue(frame(0, 0).overlays().contains(VanillaGuiOverlay.FOOD_LEVEL.id()));
        powers("gabeupheroes:pseudo_vampire");
        assertFalse(frame(0, 0).overlays().contains(VanillaGuiOverlay.FOOD_LEVEL.id()));
    }

    @Test
    void disableClickCancelsAttackAndUseWithoutSwing() {
        LocalPlayer local = MC.f_91074_;
        powers("gabeupsp_test:disable_click");
        BlockPos pos = benchInFront(ModBlocks.MICROSCOPE_BENCH.get());
        // f_20911_ is reset so that any change after the clicks comes from them alone.
        local.f_20911_ = false;
        MC.mouseClicked(0, 0, 0);
        MC.mouseClicked(0, 0, 1);
        TestGame.tick(1);
        // With the power, neither button sets f_20911_, and the use click opens no bench screen.
        assertFalse(local.f_20911_);
        assertNull(MC.f_91080_);

        // Once the power is removed, the same two clicks set f_20911_ and open the bench, which
        // shows that the bench itself was reachable.
        powers();
        MC.mouseClicked(0, 0, 0);
        MC.mouseClicked(0, 0, 1);
        TestGame.tick(1);
        assertTrue(local.f_20911_);
        assertInstanceOf(MicroscopeBenchScreen.class, MC.f_91080_);
        // The block at pos goes through m_7471_ so later tests do not find the bench in front of
        // the player.
        dev.m_284548_().m_7471_(pos, false);
    }

    @Test
    void shapeshiftPromptRefusesBadNamesAndDisguisesWithAGoodOne() {
        powers("gabeupsp_test:shapeshift");
        // Granting the shapeshift power opens this prompt by itself.
        ShapeshiftPromptScreen prompt = assertInstanceOf(ShapeshiftPromptScreen.class, MC.f_91080_);
        type("ab");
        MC.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        // "ab" is under the 3-character minimum, so Enter keeps the same prompt open and shows the
        // rule text.
        assertSame(prompt, MC.f_91080_);
        assertTrue(texts(frame(0, 0)).contains("Use exact username (3-16 letters, numbers, or _)"));

        // The typed text is appended, making "abc_1" (5 characters, all allowed), which the button
        // at (300, 200) accepts.
        type("c_1");
        click(300, 200);
        assertNull(MC.f_91080_);
        assertEquals("abc_1", AbilityUtil.getInstances(dev, ModAbilities.SHAPESHIFT.get()).get(0).getProperty(ShapeshiftAbility.TARGET_USERNAME));
        // The name tag event starts from "Dev" and must come out as the disguise name.
        RenderNameTagEvent tag = new RenderNameTagEvent(MC.f_91074_, Component.m_237113_("Dev"), null, null, null, 0, 0F);
        MinecraftForge.EVENT_BUS.post(tag);
        assertEquals("abc_1", tag.getContent().getString());
        // The local player's skin must be the one fetched for the disguise name.
        assertEquals(PlayerSkinFetcher.getLoadedPlayerSkinInfo("abc_1").skin(), MC.f_91074_.m_108560_());
    }

    @Test
    void specialWarpPromptIsPrefilledRefusesBadInputAndTeleports() {
        powers("gabeupsp_test:special_warp");
        assertInstanceOf(SpecialWarpPromptScreen.class, MC.f_91080_);
        // The prompt prefills x with two decimals in Locale.ROOT, so a comma locale cannot change
        // the text compared here.
        String x = String.format(java.util.Locale.ROOT, "%.2f", dev.m_20185_());
        assertTrue(texts(frame(0, 0)).containsAll(List.of(x, "minecraft:overworld")));

        // "q" is appended to the focused x field, making it non-numeric.
        type("q");
        MC.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertTrue(texts(frame(0, 0)).contains("Coordinates must be numbers"));
        // The loop runs x.length() + 1 times to delete the prefilled digits plus the typed "q".
        for (int i = 0; i <= x.length(); i++) MC.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        type("40.4");
        // Clicking (240, 200) moves focus to the dimension field, where "X" makes the id invalid.
        click(240, 200);
        type("X");
        assertTrue(texts(frame(0, 0)).contains("Invalid dimension id"));
        // Backspace removes "X" and restores "minecraft:overworld", so Enter submits.
        MC.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        MC.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertNull(MC.f_91080_);
        // 40.4 is rounded to 40.0 by the warp, and the untouched z lands on its rounded saved
        // value.
        assertEquals(40.0, dev.m_20185_());
        assertEquals(Math.round(savedPos[2]), dev.m_20189_());
    }

    @Test
    void usingABenchOpensItsScreenWhoseProgressFollowsTheBench() {
        BlockPos pos = benchInFront(ModBlocks.MICROSCOPE_BENCH.get());
        MC.mouseClicked(0, 0, 1);
        TestGame.tick(1);
        assertInstanceOf(MicroscopeBenchScreen.class, MC.f_91080_);
        // Two Items.f_42500_ go into slot 0. After 10 ticks, the server menu's arrow progress must
        // be above zero.
        insert(pos, new ItemStack(Items.f_42500_, 2));
        TestGame.tick(10);
        int arrow = ((MicroscopeBenchMenu) dev.f_36096_).getScaleProgress();
        // This extra tick lets the client screen receive the progress before the frame is drawn.
        TestGame.tick(1);
        assertTrue(arrow > 0);
        // The arrow blit's width equals the progress read above. It is drawn at (310, 143) from
        // texture (176, 0) with height 18.
        assertTrue(frame(0, 0).blits().contains(new DrawnBlit(new ResourceLocation("gabeupsp", "textures/gui/microscope_bench_gui.png"), 310, 143, 176, 0, arrow, 18)));
        MC.f_91080_.m_7379_();

        // The player's feet are already centred on the same block, so the synthesizer is placed at
        // the same pos and replaces the microscope bench.
        benchInFront(ModBlocks.SYNTHESIZER_BENCH.get());
        MC.mouseClicked(0, 0, 1);
        TestGame.tick(1);
        assertInstanceOf(SynthesizerBenchScreen.class, MC.f_91080_);
        insert(pos, new ItemStack(Items.f_42500_), new ItemStack(Items.f_42499_));
        TestGame.tick(10);
        SynthesizerBenchMenu menu = (SynthesizerBenchMenu) dev.f_36096_;
        // Arguments 27 and 28 give two scaled progress values that set the widths of the main and
        // side bars.
        int main = menu.getScaledProgress(27);
        int side = menu.getScaledProgress(28);
        TestGame.tick(1);
        ResourceLocation texture = new ResourceLocation("gabeupsp", "textures/gui/synthesizer_bench_gui.png");
        List<DrawnBlit> blits = frame(0, 0).blits();
        assertTrue(main > 0);
        // The main bar is drawn 7 px high from (178, 4) and the side bar 11 px high from (178,
        // 13).
        assertTrue(blits.containsAll(List.of(new DrawnBlit(texture, 307, 141, 178, 4, main, 7), new DrawnBlit(texture, 307, 126, 178, 13, side, 11))));
        dev.m_284548_().m_7471_(pos, false);
    }

    private void insert(BlockPos pos, ItemStack... stacks) {
        // Stack i goes to slot i, not simulated. If the block entity has no item handler, nothing
        // is inserted.
        dev.m_284548_().m_7702_(pos).getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(h -> {
            for (int i = 0; i < stacks.length; i++) h.insertItem(i, stacks[i], false);
        });
    }

    @Test
    void rayGlidePlaysTheGlideAnimation() {
        powers("gabeupheroes:ray_fishman");
        ModifierLayer<?> layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(MC.f_91074_).get(new ResourceLocation("gabeupsp", "ray_glide_layer"));
        KeyframeAnimationPlayer playing = assertInstanceOf(KeyframeAnimationPlayer.class, layer.getAnimation());
        // The layer must be playing the exact registered ray_glide animation data, not a copy.
        assertSame(PlayerAnimationRegistry.getAnimation(new ResourceLocation("gabeupsp", "ray_glide")), playing.getData());
    }

    @Test
    void jeiShowsMicroscopeRecipesWithSlotsTimeAndXp() {
        StandInJeiRuntime jei = StandInJeiRuntime.get();
        // Exactly two categories are registered with the runtime.
        assertEquals(2, jei.getCategories().size());
        var recipe = jei.getRecipes(MicroscopeRecipeCategory.TYPE).stream()
                .filter(r -> r.m_6423_().equals(new ResourceLocation("gabeupsp_test", "microscope_bone_meal"))).findFirst().orElseThrow();
        assertEquals(ModBlocks.MICROSCOPE_BENCH.get().m_5456_(), jei.getCatalysts(MicroscopeRecipeCategory.TYPE).get(0).m_41720_());
        List<StandInJeiRuntime.Slot> slots = jei.layout(MicroscopeRecipeCategory.TYPE, recipe);
        assertEquals(RecipeIngredientRole.INPUT, slots.get(0).role());
        // The input slot sits at (43, 48) and shows a stack of 2. The output slot sits at (115,
        // 48).
        assertEquals(List.of(43, 48, 2), List.of(slots.get(0).x(), slots.get(0).y(), slots.get(0).stacks().get(0).m_41613_()));
        assertEquals(List.of(115, 48), List.of(slots.get(1).x(), slots.get(1).y()));
        // The drawn recipe shows its time in seconds with one decimal and its XP reward.
        assertTrue(texts(jei.draw(MicroscopeRecipeCategory.TYPE, recipe)).containsAll(List.of("2.0s", "XP 5")));
    }
}
