// Stand-in for Minecraft 1.20.1's TemptGoal (only what gabeupsp uses).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    protected final PathfinderMob f_25924_;
    private final double speedModifier;
    private final Ingredient items;
    protected Player f_25925_;
    private int calmDown;

    /**
     * canScare is ignored here; in Minecraft a true value lets sudden player movement end the
     * goal.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.f_25924_ = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        // Players are searched in a box inflated by 10, where Minecraft takes the nearest player
        // within 10 blocks.
        List<Player> players = f_25924_.m_9236_().m_6443_(Player.class, f_25924_.m_20191_().m_82400_(10.0),
                p -> !p.m_5833_() && (items.test(p.m_21205_()) || items.test(p.m_21206_())));
        f_25925_ = null;
        double best = Double.MAX_VALUE;
        for (Player player : players) {
            double d = f_25924_.m_20280_(player);
            if (d < best) {
                best = d;
                f_25925_ = player;
            }
        }
        return f_25925_ != null;
    }

    @Override
    public void m_8041_() {
        f_25925_ = null;
        f_25924_.m_21573_().m_26573_();
        calmDown = m_183277_(100);
    }

    @Override
    public void m_8037_() {
        f_25924_.m_21563_().m_24960_(f_25925_, f_25924_.m_8085_() + 20, f_25924_.m_8132_());
        if (f_25924_.m_20280_(f_25925_) < 6.25) {
            f_25924_.m_21573_().m_26573_();
        } else {
            f_25924_.m_21573_().m_5624_(f_25925_, speedModifier);
        }
    }
}
