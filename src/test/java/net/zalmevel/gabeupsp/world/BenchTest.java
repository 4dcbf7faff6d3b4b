/*
 * Places microscope and synthesizer benches, opens their menus with server-side use calls, fills
 * input slots directly, and ticks the server to see what each craft takes, outputs and pays in XP.
 * The click and use helpers send a hit on a block face through f_8941_ with the chosen item in the
 * main hand. Each test works at its own x (200, 210, 250) so the placed blocks stay apart. The
 * last test sends a loaded recipe through its network serializer and compares the copy with the
 * original.
 */
package net.zalmevel.gabeupsp.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.block.custom.MicroscopeBenchBlock;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.recipe.MicroscopeRecipe;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.zalmevel.gabeupsp.forge.screen.MicroscopeBenchMenu;
import net.zalmevel.gabeupsp.forge.screen.SynthesizerBenchMenu;
import org.junit.jupiter.api.Test;

class BenchTest {
    /**
     * Builds a block hit on the given face of pos, from the point Vec3.m_82512_ gives for pos.
     */
    static BlockHitResult click(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
    }

    static void use(ServerPlayer p, Item held, BlockPos pos, Direction face) {
        // A null item means an empty main hand, which is how the tests open a bench instead of
        // placing something.
        p.m_21008_(InteractionHand.MAIN_HAND, held == null ? ItemStack.f_41583_ : new ItemStack(held));
        p.f_8941_.m_7179_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND, click(pos, face));
    }

    @Test
    void microscopePlacedUsedCraftsFromMatchedSlotAndDropsOnBreak() {
        ServerPlayer p = TestGame.join("I6Micro");
        ServerLevel level = p.m_284548_();
        BlockPos pos = new BlockPos(200, -60, 0);
        // The player stands three blocks from pos on z with rotation 180, and the bench placed on
        // top of the block below pos must face SOUTH.
        p.m_7678_(200.5, -60, 3.5, 180, 0);
        use(p, ModItems.MICROSCOPE_BENCH.get(), pos.m_7495_(), Direction.UP);
        assertEquals(Direction.SOUTH, level.m_8055_(pos).m_61143_(MicroscopeBenchBlock.FACING));
        use(p, null, pos, Direction.UP);
        AbstractContainerMenu menu = assertInstanceOf(MicroscopeBenchMenu.class, p.f_36096_);
        // Slot 36 gets 2 items and slot 37 gets 4. After 5 ticks, the processing time of the
        // recipe checked in recipeJsonAndNetworkForm, slot 38 holds 2 outputs, slot 37 is empty
        // and slot 36 keeps its 2. The craft pays that recipe's 5 XP.
        menu.m_38853_(36).m_5852_(new ItemStack(Items.f_42591_, 2));
        menu.m_38853_(37).m_5852_(new ItemStack(Items.f_42591_, 4));
        int xp = PlayerProgressionManager.get(p).getXp();
        TestGame.tick(5);
        assertEquals(2, menu.m_38853_(38).m_7993_().m_41613_());
        assertEquals(2, menu.m_38853_(36).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(37).m_7993_().m_41619_());
        assertEquals(xp + 5, PlayerProgressionManager.get(p).getXp());
        // Breaking the bench drops the leftover input, a mutagenic enzyme and the bench, in that
        // order. The drops are discarded so no stray items are left behind.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42390_));
        p.f_8941_.m_9280_(pos);
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true);
        assertEquals(List.of(Items.f_42591_, ModItems.MUTAGENIC_ENZYME.get(), ModItems.MICROSCOPE_BENCH.get()), drops.stream().map(e -> e.m_32055_().m_41720_()).toList());
        drops.forEach(e -> e.m_146870_());
    }

    @Test
    void synthesizerCraftsFromAnySlotsAndGrantsDefaultXp() {
        ServerPlayer p = TestGame.join("I6Synth");
        BlockPos pos = new BlockPos(210, -60, 0);
        p.m_7678_(210.5, -60, 2.5, 180, 0);
        p.m_284548_().m_7731_(pos, ModBlocks.SYNTHESIZER_BENCH.get().m_49966_(), 3);
        use(p, null, pos, Direction.UP);
        AbstractContainerMenu menu = assertInstanceOf(SynthesizerBenchMenu.class, p.f_36096_);
        // Slots 39, 36 (three items) and 38 are filled. After 3 ticks slot 40 holds a gene
        // stabilizer, slot 36 keeps 1, slots 38 and 39 are empty, and 8 XP is paid.
        menu.m_38853_(39).m_5852_(new ItemStack(Items.f_42500_));
        menu.m_38853_(36).m_5852_(new ItemStack(Items.f_42401_, 3));
        menu.m_38853_(38).m_5852_(new ItemStack(Items.f_42402_));
        int xp = PlayerProgressionManager.get(p).getXp();
        TestGame.tick(3);
        assertEquals(ModItems.GENE_STABILIZER.get(), menu.m_38853_(40).m_7993_().m_41720_());
        assertEquals(1, menu.m_38853_(36).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(38).m_7993_().m_41619_() && menu.m_38853_(39).m_7993_().m_41619_());
        assertEquals(xp + 8, PlayerProgressionManager.get(p).getXp());
    }

    @Test
    void benchPlacedWhereAnotherWasBrokenOpensItsOwnMenuOnTheClient() {
        ServerPlayer dev = TestGame.DEV;
        ServerLevel level = dev.m_284548_();
        BlockPos pos = new BlockPos(250, -60, 0);
        dev.m_7678_(250.5, -60, 2.5, 180, 0);
        // Opens a microscope, then replaces it with a synthesizer at the same pos. One tick after
        // an item is put in server slot 39, the client's open menu must be a SynthesizerBenchMenu
        // that shows the same item in that slot.
        level.m_7731_(pos, ModBlocks.MICROSCOPE_BENCH.get().m_49966_(), 3);
        use(dev, null, pos, Direction.UP);
        assertInstanceOf(MicroscopeBenchMenu.class, Minecraft.m_91087_().f_91074_.f_36096_);
        level.m_7471_(pos, false);
        level.m_7731_(pos, ModBlocks.SYNTHESIZER_BENCH.get().m_49966_(), 3);
        use(dev, null, pos, Direction.UP);
        dev.f_36096_.m_38853_(39).m_5852_(new ItemStack(Items.f_42500_));
        TestGame.tick(1);
        AbstractContainerMenu client = assertInstanceOf(SynthesizerBenchMenu.class, Minecraft.m_91087_().f_91074_.f_36096_);
        assertEquals(Items.f_42500_, client.m_38853_(39).m_7993_().m_41720_());
        level.m_7471_(pos, false);
    }

    @Test
    void recipeJsonAndNetworkForm() {
        // Finds gabeupsp_test:microscope, passes it through m_6178_ into a buffer and rebuilds a
        // copy with m_8005_. Both versions must report count 4 for slot 0, time 5, xp 5 and output
        // count 2, and must accept Items.f_42591_ as the first ingredient.
        MicroscopeRecipe r = TestGame.SERVER.m_129894_().m_44013_(MicroscopeRecipe.Type.INSTANCE).stream()
                .filter(x -> x.m_6423_().equals(new ResourceLocation("gabeupsp_test", "microscope"))).findFirst().orElseThrow();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        MicroscopeRecipe.Serializer.INSTANCE.m_6178_(buf, r);
        MicroscopeRecipe c = MicroscopeRecipe.Serializer.INSTANCE.m_8005_(r.m_6423_(), buf);
        for (MicroscopeRecipe x : List.of(r, c)) {
            assertEquals(List.of(4, 5, 5, 2), List.of(x.getRequiredCount(0), x.getProcessingTime(), x.getXpReward(), x.m_8043_(null).m_41613_()));
            assertTrue(x.m_7527_().get(0).test(new ItemStack(Items.f_42591_)));
        }
    }
}
