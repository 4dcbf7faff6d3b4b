// Stand-in for Minecraft 1.20.1's HurtByTargetGoal (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148355_().m_26893_();
    private final Class<?>[] toIgnoreDamage;
    private int timestamp = -1;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        int lastHurt = f_26135_.m_21213_();
        LivingEntity attacker = f_26135_.m_21188_();
        // Minecraft also refuses here when the attacker is a player and the universalAnger game
        // rule is on.
        if (lastHurt == timestamp || attacker == null) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) {
                return false;
            }
        }
        return m_26150_(attacker, HURT_BY_TARGETING);
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        f_26137_ = f_26135_.m_5448_();
        timestamp = f_26135_.m_21213_();
        f_26138_ = 300;
        super.m_8056_();
    }
}
