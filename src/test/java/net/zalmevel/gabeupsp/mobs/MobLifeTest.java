/*
 * Checks how the mod's six mobs are registered and saved. One test checks each type's starting
 * maximum health and its natural spawn placement in the overworld test level against the nether.
 * Another uses boss spawn eggs next to a levelled player and checks the scaled health and the
 * level saved with it. The last writes a fresh entity to NBT, edits the tag and loads it back, so
 * the custom save fields are checked through a real save and load.
 */
package net.zalmevel.gabeupsp.mobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import org.junit.jupiter.api.Test;

class MobLifeTest {
    @Test
    void attributesAndSpawnRulesAreRegisteredForAllSix() {
        ServerLevel level = Mobs.LEVEL;
        // Maximum health a freshly created entity of each type must have, compared within
        // 0.000001.
        Map<EntityType<? extends Mob>, Double> health = Map.of(ModEntities.LIZARD.get(), 8.0, ModEntities.BLOB.get(), 220.0,
                ModEntities.GLADIATOR.get(), 240.0, ModEntities.THUNDERBIRD.get(), 180.0, ModEntities.WARPATH.get(), 205.0,
                ModEntities.STRONTIAN_WARRIOR.get(), 250.0);
        BlockPos open = new BlockPos(5000, -60, 0);
        // A fixed seed makes the placement checks repeat the same way on every run.
        RandomSource random = RandomSource.m_216335_(1L);
        ServerLevel nether = TestGame.SERVER.m_129880_(Level.f_46429_);
        health.forEach((type, max) -> {
            assertEquals(max, type.m_20615_(level).m_21233_(), 1.0E-6, type.toString());
            // The same position at y -60 must accept every type in the test overworld and refuse
            // it in the nether.
            assertTrue(SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, open, random), type.toString());
            assertFalse(SpawnPlacements.m_217074_(type, nether, MobSpawnType.NATURAL, open, random), type.toString());
        });
        // A block set 3 above the spot must make both warpath and lizard placement fail, so both
        // need clear space up to that height.
        level.m_7731_(open.m_7918_(0, 3, 0), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(SpawnPlacements.m_217074_(ModEntities.WARPATH.get(), level, MobSpawnType.NATURAL, open, random));
        assertFalse(SpawnPlacements.m_217074_(ModEntities.LIZARD.get(), level, MobSpawnType.NATURAL, open, random));
        // Writes a different block back at the same spot before the test ends, so later tests in
        // the shared level do not meet the first block.
        level.m_7731_(open.m_7918_(0, 3, 0), Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void bossesFromSpawnEggsScaleToTheHighestNearbyPlayerLevel() {
        ServerPlayer player = Mobs.player("Scaler", 5000, 300);
        PlayerProgressionData data = new PlayerProgressionData();
        // Level 51 is the only player level nearby, so it alone sets the scaling.
        data.setLevel(51);
        PlayerProgressionManager.set(player, data);
        // Scaled maximum health each egg's boss must have at level 51, and its current health must
        // match.
        Map<Item, Double> expected = Map.of(ModItems.BLOB_SPAWN_EGG.get(), 262.5, ModItems.GLADIATOR_SPAWN_EGG.get(), 285.0,
                ModItems.THUNDERBIRD_SPAWN_EGG.get(), 202.5, ModItems.WARPATH_SPAWN_EGG.get(), 240.0);
        BlockPos ground = new BlockPos(5010, -61, 300);
        expected.forEach((egg, health) -> {
            // The egg is used on the top face of the block at y -61, 10 blocks from the player.
            new ItemStack(egg).m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
            // The first mob within 2 blocks of the block is taken as the new boss, which works
            // only because each one is cleared before the next egg is used.
            Mob boss = Mobs.LEVEL.m_6443_(Mob.class, new AABB(ground).m_82400_(2.0), e -> true).get(0);
            assertEquals(health, boss.m_21233_(), 1.0E-6);
            assertEquals(health, boss.m_21223_(), 1.0E-4);
            // The player level used for scaling is saved under "ScaledFromPlayerLevel".
            assertEquals(51, boss.m_20240_(new CompoundTag()).m_128451_("ScaledFromPlayerLevel"));
            Mobs.clear(boss);
        });
        Mobs.clear(player);
    }

    @Test
    void savingAndLoadingKeepsWhatEachMobSaves() {
        LizardEntity sheared = (LizardEntity) reload(ModEntities.LIZARD.get(), tag -> {
            tag.m_128379_("HasTail", false);
            // A tailless lizard with 120 regrow ticks must load without its tail and keep the 120.
            tag.m_128405_("TailRegrowTicks", 120);
        });
        assertFalse(sheared.hasTail());
        assertEquals(120, sheared.m_20240_(new CompoundTag()).m_128451_("TailRegrowTicks"));
        // Without regrow ticks in the tag, the loaded lizard must have its tail.
        assertTrue(((LizardEntity) reload(ModEntities.LIZARD.get(), tag -> tag.m_128379_("HasTail", false))).hasTail());
        for (int variant : new int[] {4, 12}) {
            // Saved variants above 8 are clamped on load: 4 stays 4 and 12 becomes 8.
            assertEquals(Math.min(variant, 8), ((StrontianWarriorEntity) reload(ModEntities.STRONTIAN_WARRIOR.get(),
                    tag -> tag.m_128405_("Variant", variant))).getVariant());
        }
        for (EntityType<?> boss : List.of(ModEntities.BLOB.get(), ModEntities.GLADIATOR.get(), ModEntities.THUNDERBIRD.get(),
                ModEntities.WARPATH.get())) {
            Entity loaded = reload(boss, tag -> tag.m_128405_("ScaledFromPlayerLevel", 37));
            assertEquals(37, loaded.m_20240_(new CompoundTag()).m_128451_("ScaledFromPlayerLevel"), boss.toString());
        }
    }

    private static Entity reload(EntityType<?> type, Consumer<CompoundTag> edit) {
        CompoundTag tag = new CompoundTag();
        // The fresh entity must report a successful save into the empty tag before the edit is
        // applied.
        assertTrue(type.m_20615_(Mobs.LEVEL).m_20223_(tag));
        edit.accept(tag);
        // Loads a new entity from the edited tag and fails if none is made.
        return EntityType.m_20642_(tag, Mobs.LEVEL).orElseThrow();
    }
}
