// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket (only what gabeupsp uses).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    private final int id;
    private final int xa;
    private final int ya;
    private final int za;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.m_19879_(), entity.m_20184_());
    }

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = (int) (Mth.m_14008_(motion.f_82479_, -3.9D, 3.9D) * 8000.0D);
        this.ya = (int) (Mth.m_14008_(motion.f_82480_, -3.9D, 3.9D) * 8000.0D);
        this.za = (int) (Mth.m_14008_(motion.f_82481_, -3.9D, 3.9D) * 8000.0D);
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeShort(xa);
        buf.writeShort(ya);
        buf.writeShort(za);
    }
}
