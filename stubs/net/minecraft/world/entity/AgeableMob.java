// Stand-in for Minecraft 1.20.1's AgeableMob (only what gabeupsp uses).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent);

    public int m_146764_() {
        return f_146733_;
    }

    public void m_146762_(int age) {
        this.f_146733_ = age;
    }

    /**
     * Ignores forced; in Minecraft it adds to a forced age that is restored once the mob reaches
     * adulthood.
     */
    public void m_146740_(int seconds, boolean forced) {
        m_146762_(Math.min(0, m_146764_() + seconds * 20));
    }

    @Override
    public boolean m_6162_() {
        return m_146764_() < 0;
    }

    public void m_6863_(boolean baby) {
        m_146762_(baby ? -24000 : 0);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && !m_9236_().f_46443_) {
            if (f_146733_ < 0) {
                f_146733_++;
            } else if (f_146733_ > 0) {
                f_146733_--;
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", m_146764_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
    }
}
