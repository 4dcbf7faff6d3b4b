// Stand-in for Minecraft 1.20.1's LookControl (only what gabeupsp uses).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;
    private boolean lookAtPending;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /**
     * The turn limits are ignored: tick snaps head yaw and pitch to the point, where Minecraft
     * turns at most those limits per tick.
     */
    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void m_24946_(double x, double y, double z) {
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.lookAtPending = true;
    }

    public void m_8128_() {
        if (!lookAtPending) {
            return;
        }
        lookAtPending = false;
        double dx = f_24941_ - f_24937_.m_20185_();
        double dy = f_24942_ - f_24937_.m_20188_();
        double dz = f_24943_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            f_24937_.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
            f_24937_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        }
    }
}
