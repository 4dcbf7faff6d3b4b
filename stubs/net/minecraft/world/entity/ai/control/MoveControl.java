// Stand-in for Minecraft 1.20.1's MoveControl (only what gabeupsp uses).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected boolean wanted;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.wanted = true;
    }

    /**
     * Unlike Minecraft, yaw snaps straight to the target, velocity is pushed directly, no jump is
     * made, and off the ground speed is a fixed 0.02.
     */
    public void m_8126_() {
        if (!wanted) {
            return;
        }
        wanted = false;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4) {
            return;
        }
        f_24974_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        f_24974_.m_5618_(f_24974_.m_146908_());
        double speed = f_24974_.m_20096_() ? Math.min(dist, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)) : 0.02;
        f_24974_.m_20256_(f_24974_.m_20184_().m_82520_(dx / dist * speed, 0.0, dz / dist * speed));
    }
}
