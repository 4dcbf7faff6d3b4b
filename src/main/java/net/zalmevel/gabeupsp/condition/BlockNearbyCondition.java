/*
 * A Palladium condition that passes when blocks with the configured registry ids lie within a
 * spherical radius of the entity: either any one of them, or all of them when require_all is set.
 * On each active() call the ids are resolved against the block registry into a set. One of two
 * scanners then walks every offset in the cube around the entity, keeps only offsets inside the
 * sphere, and reads the block at each from the entity's level. A null entity, a null or empty id
 * list, or ids that resolve to nothing all give false.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationListProperty;

public class BlockNearbyCondition extends Condition {
   private final List<ResourceLocation> blockIds;
   private final int range;
   private final boolean requireAll;

   public BlockNearbyCondition(List<ResourceLocation> blockIds, int range, boolean requireAll) {
      this.blockIds = blockIds;
      // A negative range becomes 0, which makes the scan check only the centre position itself.
      this.range = Math.max(0, range);
      this.requireAll = requireAll;
   }

   public boolean active(DataContext context) {
      LivingEntity entity = context.getLivingEntity();
      if (entity != null && this.blockIds != null && !this.blockIds.isEmpty()) {
         // The target set is rebuilt on every call. Because it is a HashSet, duplicate ids
         // collapse, so listing the same block twice does not make require_all harder to satisfy.
         Set<Block> targetBlocks = new HashSet<>();
         for (ResourceLocation blockId : this.blockIds) {
            // Null ids and ids missing from the registry are skipped instead of failing the whole
            // condition.
            if (blockId != null && BuiltInRegistries.f_256975_.m_7804_(blockId)) {
               targetBlocks.add(BuiltInRegistries.f_256975_.m_7745_(blockId));
            }
         }
         // Without this check, require_all would pass with nothing to find, and any-mode would
         // scan the whole sphere for nothing.
         if (targetBlocks.isEmpty()) {
            return false;
         }
         return this.requireAll ? areAllBlocksNearby(entity, targetBlocks, this.range) : isAnyBlockNearby(entity, targetBlocks, this.range);
      } else {
         return false;
      }
   }

   // Scans a sphere of the given radius around the entity
   private static boolean isAnyBlockNearby(LivingEntity entity, Set<Block> targetBlocks, int radius) {
      BlockPos center = entity.m_20183_();
      // Comparing squared distances avoids square roots. Any offset with x²+y²+z² above this value
      // lies outside the sphere.
      int radiusSquared = radius * radius;
      BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
      // With radius 8 the loops visit 17*17*17 = 4913 offsets, and only those inside the sphere
      // query the level.
      for (int x = -radius; x <= radius; x++) {
         for (int y = -radius; y <= radius; y++) {
            for (int z = -radius; z <= radius; z++) {
               if (x * x + y * y + z * z <= radiusSquared) {
                  // One mutable position is reset for each offset instead of allocating a new
                  // BlockPos every time.
                  mutablePos.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                  Block current = entity.m_9236_().m_8055_(mutablePos).m_60734_();
                  // The scan returns on the first match, so its cost depends on how early a target
                  // appears in x, then y, then z order.
                  if (targetBlocks.contains(current)) {
                     return true;
                  }
               }
            }
         }
      }
      return false;
   }

   private static boolean areAllBlocksNearby(LivingEntity entity, Set<Block> targetBlocks, int radius) {
      BlockPos center = entity.m_20183_();
      int radiusSquared = radius * radius;
      BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
      // This records which distinct targets have been seen; seeing a block of an already-found
      // type again adds nothing.
      Set<Block> found = new HashSet<>();
      for (int x = -radius; x <= radius; x++) {
         for (int y = -radius; y <= radius; y++) {
            for (int z = -radius; z <= radius; z++) {
               if (x * x + y * y + z * z <= radiusSquared) {
                  mutablePos.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                  Block current = entity.m_9236_().m_8055_(mutablePos).m_60734_();
                  if (targetBlocks.contains(current)) {
                     found.add(current);
                     // The check runs after each hit, so the scan stops as soon as the last
                     // missing type appears. Example: for targets {stone, dirt}, stone is found
                     // first, and the first dirt then ends the scan with true.
                     if (found.containsAll(targetBlocks)) {
                        return true;
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   public ConditionSerializer getSerializer() {
      return ModConditions.BLOCK_NEARBY.get();
   }

   public static class Serializer extends ConditionSerializer {
      public static final PalladiumProperty<List<ResourceLocation>> BLOCKS = new ResourceLocationListProperty("blocks")
         .configurable("Block id or list of block ids to detect nearby.");

      public static final PalladiumProperty<Integer> RANGE = new IntegerProperty("range")
         .configurable("Shared scan range in blocks for all configured block ids.");
      public static final PalladiumProperty<Boolean> REQUIRE_ALL = new BooleanProperty("require_all")
         .configurable("If true, all configured blocks must be nearby. If false, any one block is enough.");

      public Serializer() {
         // The defaults are stone within 8 blocks, in any-match mode.
         this.withProperty(BLOCKS, Arrays.asList(new ResourceLocation("minecraft", "stone")));
         this.withProperty(RANGE, 8);
         this.withProperty(REQUIRE_ALL, false);
      }

      public ConditionEnvironment getContextEnvironment() {
         return ConditionEnvironment.DATA;
      }

      public Condition make(JsonObject json) {
         return new BlockNearbyCondition(this.getProperty(json, BLOCKS), this.getProperty(json, RANGE), this.getProperty(json, REQUIRE_ALL));
      }

      public String getDocumentationDescription() {
         return "Checks whether configured block(s) exist within range around the entity, with optional require_all behavior.";
      }
   }
}
