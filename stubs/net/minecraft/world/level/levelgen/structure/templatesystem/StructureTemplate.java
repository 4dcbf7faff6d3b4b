// Stand-in for Minecraft 1.20.1's StructureTemplate (only what gabeupsp uses).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    /**
     * Reads only the palette and the block list; Minecraft's template also reads its size and
     * entities, which this stub never fills.
     */
    public void m_74638_(CompoundTag tag) {
        blocks.clear();
        ListTag palette = tag.m_128441_("palettes")
                ? (ListTag) tag.m_128437_("palettes", Tag.TAG_LIST).get(0)
                : tag.m_128437_("palette", Tag.TAG_COMPOUND);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            states.add(readState(palette.m_128728_(i)));
        }
        ListTag blockList = tag.m_128437_("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.m_128728_(i);
            ListTag pos = entry.m_128437_("pos", Tag.TAG_INT);
            BlockState state = states.get(entry.m_128451_("state"));
            if (state == null) {
                continue;
            }
            CompoundTag nbt = entry.m_128441_("nbt") ? entry.m_128469_("nbt") : null;
            blocks.add(new BlockInfo(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)), state, nbt));
        }
    }

    private static BlockState readState(CompoundTag tag) {
        ResourceLocation id = new ResourceLocation(tag.m_128461_("Name"));
        if (id.equals(new ResourceLocation("structure_void"))) {
            return null;
        }
        Block block = BuiltInRegistries.f_256975_.m_7745_(id);
        if (block == null) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = block.m_49966_();
        if (tag.m_128441_("Properties")) {
            CompoundTag props = tag.m_128469_("Properties");
            for (String key : props.m_128431_()) {
                Property<?> property = block.m_49965_().m_61081_(key);
                if (property != null) {
                    state = withValue(state, property, props.m_128461_(key));
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }

    /**
     * Turns positions about the template origin, while Minecraft turns them about the settings'
     * rotation pivot.
     */
    private static BlockPos m_74593_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();
        if (settings.m_74401_() == Mirror.LEFT_RIGHT) {
            z = -z;
        } else if (settings.m_74401_() == Mirror.FRONT_BACK) {
            x = -x;
        }
        return switch (settings.m_74404_()) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case NONE -> new BlockPos(x, y, z);
        };
    }

    /**
     * Sets each block directly and ignores the pivot argument; Minecraft also runs the settings'
     * processors, clips to the bounding box, handles fluids and updates neighbouring shapes.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        for (BlockInfo info : blocks) {
            BlockPos target = m_74593_(settings, info.pos()).m_121955_(pos);
            BlockState state = info.state().m_60715_(settings.m_74401_()).m_60717_(settings.m_74404_());
            if (level.m_7731_(target, state, flags) && info.nbt() != null) {
                BlockEntity blockEntity = level.m_7702_(target);
                if (blockEntity != null) {
                    CompoundTag nbt = info.nbt().m_6426_();
                    nbt.m_128405_("x", target.m_123341_());
                    nbt.m_128405_("y", target.m_123342_());
                    nbt.m_128405_("z", target.m_123343_());
                    blockEntity.m_142466_(nbt);
                }
            }
        }
        return true;
    }

    private record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
