// Stand-in for Minecraft 1.20.1's FlyingMoveControl (only what gabeupsp uses).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.hoversInPlace = hoversInPlace;
    }

    /**
     * maxTurn is ignored and yaw snaps at once; off the ground speed is a fixed 0.02, not
     * Minecraft's flying speed attribute.
     */
    @Override
    public void m_8126_() {
        if (!wanted) {
            if (!hoversInPlace) {
                f_24974_.m_20242_(false);
            }
            return;
        }
        wanted = false;
        f_24974_.m_20242_(true);
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 1.0E-4) {
            return;
        }
        f_24974_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        double speed = f_24974_.m_20096_() ? Math.min(dist, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)) : 0.02;
        f_24974_.m_20256_(f_24974_.m_20184_().m_82520_(dx / dist * speed, dy / dist * speed, dz / dist * speed));
    }
}
