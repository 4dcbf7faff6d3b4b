// Stand-in for Minecraft 1.20.1's LookAtPlayerGoal (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    /**
     * This goal never starts and ignores its arguments, unlike Minecraft's, which sometimes turns
     * the mob toward a nearby entity of the given type.
     */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
