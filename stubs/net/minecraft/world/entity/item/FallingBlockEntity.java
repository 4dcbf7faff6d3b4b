// Stand-in for Minecraft 1.20.1's FallingBlockEntity (only what gabeupsp uses).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    public int f_31942_;
    private boolean cancelDrop;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.f_20450_, level);
        this.blockState = state;
        m_6034_(x, y, z);
        m_146867_();
        m_31959_(m_20183_());
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        // Always leaves air, while Minecraft leaves the fluid state's block so a waterlogged block
        // leaves water behind.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public void m_31959_(BlockPos pos) {
    }

    public void m_272001_() {
        this.cancelDrop = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_31942_++;
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        if (m_9236_().f_46443_) {
            return;
        }
        BlockPos pos = m_20183_();
        if (m_20096_()) {
            if (m_9236_().m_8055_(pos).m_60795_()) {
                m_9236_().m_7731_(pos, blockState, 3);
            } else if (!cancelDrop) {
                m_19998_(blockState.m_60734_());
            }
            m_146870_();
        } else if (f_31942_ > 600) {
            if (!cancelDrop) {
                m_19998_(blockState.m_60734_());
            }
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The block state is not saved here, unlike Minecraft, so a reloaded entity carries air.
        tag.m_128405_("Time", f_31942_);
        tag.m_128379_("CancelDrop", cancelDrop);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_31942_ = tag.m_128451_("Time");
        this.cancelDrop = tag.m_128471_("CancelDrop");
    }
}
