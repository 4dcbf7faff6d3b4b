// Stand-in for Minecraft 1.20.1's BlockBehaviour (only what gabeupsp uses).
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public List<ItemStack> m_7381_(BlockState state, LootParams.Builder builder) {
        if (f_60439_.noLootTable) {
            return List.of();
        }
        return builder.getLevel().m_7654_().getLootData().blockDrops(state.m_60734_(), builder.getParameter(LootContextParams.f_81463_));
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean noLootTable;
        boolean replaceable;
        boolean isAir;
        SoundType soundType = SoundType.f_56742_;
        MapColor mapColor = MapColor.f_283808_;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.f_60439_;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.hasCollision = o.hasCollision;
            p.canOcclude = o.canOcclude;
            p.noLootTable = o.noLootTable;
            p.replaceable = o.replaceable;
            p.isAir = o.isAir;
            p.soundType = o.soundType;
            p.mapColor = o.mapColor;
            p.lightEmission = o.lightEmission;
            return p;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        public Properties m_60996_() {
            this.isAir = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        public Block m_60734_() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean m_60834_() {
            return f_61112_.f_60439_.requiresCorrectToolForDrops;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return f_61112_.m_204297_().m_203656_(tag);
        }

        public boolean m_60795_() {
            return f_61112_.f_60439_.isAir;
        }

        public boolean m_155947_() {
            return f_61112_ instanceof EntityBlock;
        }

        /**
         * Minecraft derives this from the state's solidity, worked out from its collision shape,
         * rather than from only the collision flag and air as here.
         */
        public boolean m_280555_() {
            return f_61112_.f_60439_.hasCollision && !m_60795_();
        }

        public boolean m_247087_() {
            return f_61112_.f_60439_.replaceable;
        }

        public boolean m_60815_() {
            return f_61112_.f_60439_.canOcclude;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return f_61112_.f_60439_.destroyTime;
        }

        public int m_60791_() {
            return f_61112_.f_60439_.lightEmission.applyAsInt(m_7160_());
        }

        public BlockState m_60717_(Rotation rotation) {
            return f_61112_.m_6843_(m_7160_(), rotation);
        }

        public BlockState m_60715_(Mirror mirror) {
            return f_61112_.m_6943_(m_7160_(), mirror);
        }

        public FluidState m_60819_() {
            return f_61112_.m_5888_(m_7160_());
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            java.util.List<net.minecraft.world.phys.AABB> boxes = m_60812_(level, pos).m_83299_();
            return boxes.size() == 1 && boxes.get(0).equals(Shapes.m_83144_().m_83299_().get(0));
        }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5940_(m_7160_(), level, pos, context);
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return m_60742_(level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return f_61112_.m_5939_(m_7160_(), level, pos, context);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moving) {
            f_61112_.m_6807_(m_7160_(), level, pos, oldState, moving);
        }

        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) {
            f_61112_.m_6810_(m_7160_(), level, pos, newState, moving);
        }

        public int getExpDrop(LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
            return f_61112_.getExpDrop(m_7160_(), level, random, pos, fortune, silkTouch);
        }

        public List<ItemStack> m_287290_(LootParams.Builder builder) {
            return f_61112_.m_7381_(m_7160_(), builder);
        }
    }
}
