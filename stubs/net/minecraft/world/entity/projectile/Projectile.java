// Stand-in for Minecraft 1.20.1's Projectile (only what gabeupsp uses).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82520_(
                m_217043_().m_216328_(0.0, 0.0172275 * inaccuracy),
                m_217043_().m_216328_(0.0, 0.0172275 * inaccuracy),
                m_217043_().m_216328_(0.0, 0.0172275 * inaccuracy)).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0 : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) {
            return false;
        }
        Entity owner = m_19749_();
        return owner == null || !owner.m_20365_(target);
    }

    @Override
    public void m_8119_() {
        // Minecraft's Projectile does no movement in its own tick and leaves that to its
        // subclasses, while this stub moves every projectile here.
        super.m_8119_();
        Vec3 start = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 end = start.m_82549_(motion);
        HitResult hit = null;
        BlockPos endPos = BlockPos.m_274561_(end.f_82479_, end.f_82480_, end.f_82481_);
        // Only the block at the end point is tested, with a fixed up face; Minecraft traces the
        // whole path and finds the face hit.
        if (!f_19794_ && !m_9236_().m_8055_(endPos).m_60795_()) {
            hit = new BlockHitResult(end, Direction.UP, endPos, false);
        }
        AABB sweep = m_20191_().m_82369_(motion).m_82400_(1.0);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(this, start, end, sweep, this::m_5603_, Double.MAX_VALUE);
        if (entityHit != null) {
            hit = entityHit;
        }
        if (hit != null && !m_9236_().f_46443_ && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            m_6532_(hit);
        }
        if (!m_213877_()) {
            m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
            double drag = 0.99;
            // No slower drag in water is applied here, unlike Minecraft.
            m_20334_(motion.f_82479_ * drag, motion.f_82480_ * drag - (m_20068_() ? 0.0 : m_7139_()), motion.f_82481_ * drag);
        }
    }

    protected float m_7139_() {
        return 0.03F;
    }

    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            m_5790_(entityHit);
        } else if (hit instanceof BlockHitResult blockHit) {
            m_8060_(blockHit);
        }
    }

    protected void m_5790_(EntityHitResult hit) {
    }

    /**
     * Empty here; Minecraft tells the hit block about the impact.
     */
    protected void m_8060_(BlockHitResult hit) {
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
    }
}
