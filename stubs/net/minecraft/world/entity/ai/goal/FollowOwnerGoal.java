// Stand-in for Minecraft 1.20.1's FollowOwnerGoal (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private LivingEntity owner;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity candidate = tamable.m_269323_();
        // Unlike Minecraft, a leashed or riding mob may still start here, and canFly is ignored.
        if (candidate == null || candidate.m_5833_() || tamable.m_21827_()
                || tamable.m_20280_(candidate) < startDistance * startDistance) {
            return false;
        }
        this.owner = candidate;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !tamable.m_21573_().m_26571_() && !tamable.m_21827_()
                && tamable.m_20280_(owner) > stopDistance * stopDistance;
    }

    @Override
    public void m_8056_() {
        timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_() {
        owner = null;
        tamable.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        tamable.m_21563_().m_24960_(owner, 10.0F, tamable.m_8132_());
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = m_183277_(10);
            if (tamable.m_20280_(owner) >= 144.0) {
                // Beyond 12 blocks the mob lands on the owner's exact position, where Minecraft
                // tries random safe spots near the owner.
                tamable.m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), tamable.m_146908_(), tamable.m_146909_());
                tamable.m_21573_().m_26573_();
            } else {
                tamable.m_21573_().m_5624_(owner, speedModifier);
            }
        }
    }
}
