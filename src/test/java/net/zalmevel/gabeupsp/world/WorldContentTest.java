/*
 * JUnit tests that run the mod's items, blocks, fluid, meteor core, power vials, addon packs and
 * data generation against the server from TestGame. Each world test joins its own named player and
 * works at its own x range (220, 230, 240). It sets up blocks, held ItemStacks or gabeupheroes
 * powers, calls into the game, sometimes ticks the server with TestGame.tick, and then asserts on
 * the blocks, entities, effects, powers or messages that result. The vial test switches a gamerule
 * off for one use and back on. The last two tests write an addon pack under the game directory and
 * generate data into a temporary directory.
 */
package net.zalmevel.gabeupsp.world;

import static net.zalmevel.gabeupsp.world.BenchTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.block.custom.DionesiumMeteorCoreBlock;
import net.zalmevel.gabeupsp.forge.registry.ModBlocks;
import net.zalmevel.gabeupsp.forge.registry.ModCreativeTabs;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import net.zalmevel.gabeupsp.forge.registry.ModLazarusFluids;
import org.junit.jupiter.api.Test;

class WorldContentTest {
    /**
     * Builds an id in the gabeupheroes namespace; the tests use these ids for that addon's powers
     * and items.
     */
    static ResourceLocation heroes(String path) {
        return new ResourceLocation("gabeupheroes", path);
    }

    /**
     * Returns the Forge registry's item for the id. When the lookup gives null or Items.f_41852_,
     * it creates a bare Item and registers it in BuiltInRegistries.f_257033_ under the same key,
     * so the caller always gets an Item instance to put in a stack.
     */
    static Item addonItem(String path) {
        Item item = ForgeRegistries.ITEMS.getValue(heroes(path));
        if (item == null || item == Items.f_41852_) {
            item = new Item(new Item.Properties());
            BuiltInRegistries.f_257033_.register(ResourceKey.m_135785_(Registries.f_256913_, heroes(path)), item);
        }
        return item;
    }

    /**
     * Returns entities of the given class in the box built from pos with m_82400_(2). The filter
     * accepts every entity, so only the class narrows the list.
     */
    static <T extends Entity> List<T> near(ServerLevel level, Class<T> type, BlockPos pos) {
        return level.m_6443_(type, new AABB(pos).m_82400_(2), e -> true);
    }

    @Test
    void itemsBlocksFoodEggsOreXpAndTab() {
        ServerPlayer p = TestGame.join("I6Items");
        ServerLevel level = p.m_284548_();
        p.m_7678_(220.5, -60, 3.5, 180, 0);
        // The tab's display contents are built with ItemDisplayParameters(false) before they are
        // read, and each listed stack is reduced to its Item for the membership checks below.
        CreativeModeTab tab = ModCreativeTabs.MAIN_TAB.get();
        tab.m_257497_(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> listed = tab.m_261235_().stream().map(ItemStack::m_41720_).toList();
        // Every mod block and item must be the same object Forge returns for its id, and every mod
        // item must appear in the main tab; the item id is the failure message.
        ModBlocks.BLOCKS.getEntries().forEach(b -> assertEquals(b.get(), ForgeRegistries.BLOCKS.getValue(b.getId())));
        for (RegistryObject<Item> item : ModItems.ITEMS.getEntries()) {
            assertEquals(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()));
            assertTrue(listed.contains(item.get()), item.getId().toString());
        }
        BlockPos ore = new BlockPos(220, -60, 0);
        use(p, ModItems.NTH_ORE.get(), ore.m_7495_(), Direction.UP);
        assertTrue(level.m_8055_(ore).m_60713_(ModBlocks.NTH_ORE.get()));
        // With an Items.f_42390_ stack in the main hand, m_9280_ runs on the ore position. The
        // orbs in the near box must sum to 3 through 7, so 2 or 8 fails. The item entities there
        // must form exactly a one-element list holding RAW_NTH, so any extra drop also fails.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42390_));
        p.f_8941_.m_9280_(ore);
        int xp = near(level, ExperienceOrb.class, ore).stream().mapToInt(ExperienceOrb::m_20801_).sum();
        assertTrue(xp >= 3 && xp <= 7, "xp " + xp);
        assertEquals(List.of(ModItems.RAW_NTH.get()), near(level, ItemEntity.class, ore).stream().map(e -> e.m_32055_().m_41720_()).toList());
        BlockPos egg = new BlockPos(222, -60, 0);
        use(p, ModItems.LIZARD_SPAWN_EGG.get(), egg.m_7495_(), Direction.UP);
        // Only entities whose type is LIZARD count, and the egg must give exactly one; m_146870_
        // is then called on each of them.
        List<Entity> lizards = level.m_6249_(null, new AABB(egg).m_82400_(2), e -> e.m_6095_() == ModEntities.LIZARD.get());
        assertEquals(1, lizards.size());
        lizards.forEach(Entity::m_146870_);
        // The player's value is set to 10 with m_38705_ before the cooked tail is used. After 40
        // ticks m_38702_ must read 16, a rise of 6 from the tail.
        p.m_36324_().m_38705_(10);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COOKED_LIZARD_TAIL.get()));
        p.f_8941_.m_6261_(p, level, p.m_21205_(), InteractionHand.MAIN_HAND);
        TestGame.tick(40);
        assertEquals(16, p.m_36324_().m_38702_());
    }

    @Test
    void lazarusFluidOneBlockDeepRegeneratesAndBlinds() {
        ServerPlayer p = TestGame.join("I6Lazarus");
        ServerLevel level = p.m_284548_();
        p.m_6034_(230.5, -60, 0.5);
        BlockPos feet = new BlockPos(230, -60, 0);
        // The fluid fills only the single block at the player's feet, which gives the one-block
        // depth in the test name.
        level.m_7731_(feet, ModLazarusFluids.LAZARUS_FLUID_BLOCK.get().m_49966_(), 3);
        TestGame.tick(20);
        // After 20 ticks the f_19605_ instance must report 2 from m_19564_, and f_19610_ must be
        // present.
        assertEquals(2, p.m_21124_(MobEffects.f_19605_).m_19564_());
        assertTrue(p.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void dionesiumCoreGrantsImmortalityAfterWaking() {
        ServerPlayer p = TestGame.join("I6Core");
        ServerLevel level = p.m_284548_();
        p.m_6034_(240.5, -60, 0.5);
        // The player starts with gabeupheroes:powerless, and immortality is checked only after the
        // core has run.
        SuperpowerUtil.addSuperpower(p, heroes("powerless"));
        BlockPos core = new BlockPos(244, -60, 0);
        level.m_7731_(core, ModBlocks.DIONESIUM_METEOR_CORE_BLOCK.get().m_49966_(), 3);
        // A freshly placed core reports 15 from m_60791_; after it fires, the same read must give
        // 0 and ACTIVE must be false.
        assertEquals(15, level.m_8055_(core).m_60791_());
        // Integer division drops the remainder, so the value is rounded down to a multiple of
        // 24000 and 25000 is added. For example, 30000 becomes 24000 + 25000 = 49000, which is
        // 1000 past the next multiple, 48000.
        level.m_8615_(level.m_46468_() / 24000 * 24000 + 25000);
        // m_6145_(false, true) is called on the player, and a single tick then runs before the
        // immortality and core checks.
        p.m_6145_(false, true);
        TestGame.tick(1);
        assertTrue(SuperpowerUtil.hasSuperpower(p, heroes("immortality")));
        assertFalse(level.m_8055_(core).m_61143_(DionesiumMeteorCoreBlock.ACTIVE));
        assertEquals(0, level.m_8055_(core).m_60791_());
    }

    @Test
    void powerVialsExtractThenCooldownThenInject() {
        ServerPlayer p = TestGame.join("I6Vial");
        // Both items come from addonItem, so the test gets Item instances whether or not
        // gabeupheroes has registered them.
        Item empty = addonItem("empty_vial");
        Item dna = addonItem("lizard_dna");
        SuperpowerUtil.addSuperpower(p, heroes("lizard"));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(empty));
        // One use with lizard power and an empty vial must put lizard_dna in hand and remove the
        // power.
        p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
        assertEquals(dna, p.m_21205_().m_41720_());
        assertFalse(SuperpowerUtil.hasSuperpower(p, heroes("lizard")));
        // The use must also store next_swap_at_millis, a millisecond time after the current wall
        // clock, under PlayerPersisted then gabeupsp_power_vials in persistent data.
        assertTrue(p.getPersistentData().m_128469_("PlayerPersisted").m_128469_("gabeupsp_power_vials").m_128454_("next_swap_at_millis") > System.currentTimeMillis());
        // A second use straight away falls inside that stored time. The dna must stay in hand, and
        // the last received message must begin with Power Vial Cooldown.
        p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
        assertEquals(dna, p.m_21205_().m_41720_());
        assertTrue(p.getReceivedMessages().get(p.getReceivedMessages().size() - 1).getString().startsWith("Power Vial Cooldown"));
        // The cooldown gamerule is off only for this third use, which must go through despite the
        // stored time, and is switched back on straight after.
        TestGame.run("gamerule doGabeupVialCooldown false");
        p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
        TestGame.run("gamerule doGabeupVialCooldown true");
        // Injection returns the empty vial to the hand, and the player's power list must then be
        // exactly gabeupheroes:lizard.
        assertEquals(empty, p.m_21205_().m_41720_());
        assertEquals(List.of(heroes("lizard")), SuperpowerUtil.getSuperpowerIds(p));
        // A second player holding only blob_dna is refused the lizard dna. Its power list stays
        // exactly blob_dna, and its last message must be the incompatibility text.
        ServerPlayer mutant = TestGame.join("I6VialMutant");
        SuperpowerUtil.addSuperpower(mutant, heroes("blob_dna"));
        mutant.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(dna));
        mutant.f_8941_.m_6261_(mutant, mutant.m_284548_(), mutant.m_21205_(), InteractionHand.MAIN_HAND);
        assertEquals(List.of(heroes("blob_dna")), SuperpowerUtil.getSuperpowerIds(mutant));
        assertEquals("Your genetics are not compatible with this.", mutant.getReceivedMessages().get(mutant.getReceivedMessages().size() - 1).getString());
    }

    @Test
    void addonPacksFolderLoadsAsDataPack() throws Exception {
        MinecraftServer server = TestGame.SERVER;
        // Writes a minimal pack: pack.mcmeta with pack_format 15 and an empty power json. The data
        // folder namespace addon_pack and the file name addon give the power id addon_pack:addon
        // checked below.
        Path pack = FMLPaths.GAMEDIR.get().resolve("addonpacks/addon_pack");
        Files.createDirectories(pack.resolve("data/addon_pack/palladium/powers"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"\"}}");
        Files.writeString(pack.resolve("data/addon_pack/palladium/powers/addon.json"), "{}");
        // join waits for the returned future, so the PowerManager lookup runs only after m_129861_
        // has completed.
        server.m_129861_(List.of()).join();
        assertNotNull(PowerManager.getInstance(server.m_129783_()).getPower(new ResourceLocation("addon_pack", "addon")));
    }

    @Test
    void dataGenerationWritesBlockStates() throws Exception {
        // runData writes generated files into a fresh temporary directory with no extra arguments,
        // and the checks read the blockstate json from assets/gabeupsp there.
        Path out = Files.createTempDirectory("datagen");
        StandInLoader.runData(out, List.of(), false);
        Path states = out.resolve("assets/gabeupsp/blockstates");
        // Each file is checked by substring only: the microscope bench must list a facing=east
        // variant, and the other two must name their own gabeupsp block model.
        assertTrue(Files.readString(states.resolve("microscope_bench.json")).contains("facing=east"));
        assertTrue(Files.readString(states.resolve("synthesizer_bench.json")).contains("gabeupsp:block/synthesizer_bench"));
        assertTrue(Files.readString(states.resolve("dionesium_meteor_core_block.json")).contains("gabeupsp:block/dionesium_meteor_core_block"));
    }
}
