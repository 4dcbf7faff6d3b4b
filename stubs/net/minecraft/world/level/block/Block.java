// Stand-in for Minecraft 1.20.1's Block (only what gabeupsp uses).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
        synchronized (STATE_IDS) {
            STATE_IDS.addAll(f_49792_.m_61056_());
        }
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    public static int m_49956_(BlockState state) {
        synchronized (STATE_IDS) {
            return state == null ? 0 : Math.max(0, STATE_IDS.indexOf(state));
        }
    }

    /**
     * Unlike the game, this skips the doTileDrops game rule check and sets no pickup delay on the
     * dropped item.
     */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) {
            return;
        }
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double y = pos.m_123342_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    /**
     * Only loot drops are spawned here; the game's version also calls the state's after-break
     * hook.
     */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel serverLevel) {
            LootParams.Builder builder = new LootParams.Builder(serverLevel)
                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                    .m_287286_(LootContextParams.f_81463_, tool)
                    .m_287289_(LootContextParams.f_81455_, entity)
                    .m_287289_(LootContextParams.f_81462_, blockEntity);
            for (ItemStack drop : state.m_287290_(builder)) {
                m_49840_(level, pos, drop);
            }
        }
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public Holder<Block> m_204297_() {
        return BuiltInRegistries.f_256975_.m_263177_(this);
    }

    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return 0;
    }

    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
