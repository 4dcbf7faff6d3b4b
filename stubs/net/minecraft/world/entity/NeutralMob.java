// Stand-in for Minecraft 1.20.1's NeutralMob (only what gabeupsp uses).
package net.minecraft.world.entity;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface NeutralMob {
    int m_6784_();

    void m_7870_(int time);

    UUID m_6120_();

    void m_6925_(UUID target);

    void m_6825_();

    LivingEntity m_5448_();

    void m_6710_(LivingEntity target);

    void m_6703_(LivingEntity attacker);

    default void m_21678_(CompoundTag tag) {
        tag.m_128405_("AngerTime", m_6784_());
        if (m_6120_() != null) {
            tag.m_128362_("AngryAt", m_6120_());
        }
    }

    default void m_147285_(Level level, CompoundTag tag) {
        m_7870_(tag.m_128451_("AngerTime"));
        if (level instanceof ServerLevel serverLevel) {
            if (!tag.m_128403_("AngryAt")) {
                m_6925_(null);
            } else {
                UUID uuid = tag.m_128342_("AngryAt");
                m_6925_(uuid);
                // Any living entity found is passed to m_6703_ here, where Minecraft passes only a
                // mob and handles a player through a separate setter.
                if (serverLevel.m_8791_(uuid) instanceof LivingEntity living) {
                    m_6703_(living);
                }
            }
        }
    }

    default void m_21666_(ServerLevel level, boolean updateAnger) {
        LivingEntity target = m_5448_();
        UUID angryAt = m_6120_();
        if ((target == null || target.m_21224_()) && angryAt != null && level.m_8791_(angryAt) instanceof Mob) {
            m_21661_();
            return;
        }
        if (target != null && !Objects.equals(angryAt, target.m_20148_())) {
            m_6925_(target.m_20148_());
            m_6825_();
        }
        if (m_6784_() > 0 && (target == null || target.m_6095_() != EntityType.f_20532_ || !updateAnger)) {
            m_7870_(m_6784_() - 1);
            if (m_6784_() == 0) {
                m_21661_();
            }
        }
    }

    default void m_21661_() {
        m_6703_(null);
        m_6925_(null);
        m_6710_(null);
        m_7870_(0);
    }
}
