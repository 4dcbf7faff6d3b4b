// Stand-in for Minecraft 1.20.1's PathNavigation (only what gabeupsp uses).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private boolean moving;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
    }

    /**
     * Empty here; Minecraft passes the flag to its node evaluator.
     */
    public void m_7008_(boolean canFloat) {
    }

    /**
     * Always true and builds no path, unlike Minecraft, which returns false when no path to the
     * point can be made.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speedModifier = speed;
        this.moving = true;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        this.targetEntity = entity;
        return true;
    }

    public boolean m_26571_() {
        return !moving;
    }

    public void m_26573_() {
        this.moving = false;
        this.targetEntity = null;
    }

    public void m_7638_() {
        if (!moving) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) {
                m_26573_();
                return;
            }
            targetX = targetEntity.m_20185_();
            targetY = targetEntity.m_20186_();
            targetZ = targetEntity.m_20189_();
        }
        double dx = targetX - f_26494_.m_20185_();
        double dz = targetZ - f_26494_.m_20189_();
        double reach = Math.max(0.5, f_26494_.m_20205_());
        if (dx * dx + dz * dz < reach * reach) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(targetX, targetY, targetZ, speedModifier);
    }
}
