// Stand-in for Minecraft 1.20.1's BreedGoal (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    protected final Animal f_25113_;
    private final double speedModifier;
    protected Animal f_25115_;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.f_25113_ = animal;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!f_25113_.m_27593_()) {
            return false;
        }
        f_25115_ = null;
        double best = Double.MAX_VALUE;
        for (Animal other : f_25113_.m_9236_().m_6443_(f_25113_.getClass(), f_25113_.m_20191_().m_82400_(8.0),
                a -> a != f_25113_ && f_25113_.m_7848_(a))) {
            double d = f_25113_.m_20280_(other);
            if (d < best) {
                best = d;
                f_25115_ = other;
            }
        }
        return f_25115_ != null;
    }

    @Override
    public boolean m_8045_() {
        return f_25115_.m_6084_() && f_25115_.m_27593_() && loveTime < 60;
    }

    @Override
    public void m_8041_() {
        f_25115_ = null;
        loveTime = 0;
    }

    @Override
    public void m_8037_() {
        f_25113_.m_21563_().m_24960_(f_25115_, 10.0F, f_25113_.m_8132_());
        f_25113_.m_21573_().m_5624_(f_25115_, speedModifier);
        loveTime++;
        if (loveTime >= m_183277_(60) && f_25113_.m_20280_(f_25115_) < 9.0
                && f_25113_.m_9236_() instanceof ServerLevel level) {
            f_25113_.m_27563_(level, f_25115_);
        }
    }
}
