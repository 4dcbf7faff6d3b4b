// Stand-in for Minecraft 1.20.1's BlockGetter (only what gabeupsp uses).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * The game walks the exact blocks the ray crosses and stops at the first hit, while this stub
     * samples the segment eight times per block of length, tests the 3×3×3 blocks around each
     * sample and keeps the nearest box hit.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        Vec3 delta = to.m_82546_(from);
        int steps = (int) Math.ceil(delta.m_82553_() * 8.0D) + 1;
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos last = null;
        double length = delta.m_82553_();
        for (int i = 0; i <= steps; i++) {
            double travelled = length * i / steps - 1.8D;
            if (best != null && travelled > 0 && travelled * travelled > bestDist) {
                return best;
            }
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(delta.m_82490_((double) i / steps)));
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos p = pos.m_7918_(dx, dy, dz);
                        BlockState state = m_8055_(p);
                        VoxelShape shape = context.m_45694_(state, this, p);
                        // A matching fluid counts as a full cube here, whereas the game clips
                        // against the fluid's own shape and keeps whichever hit is closer.
                        if (context.m_45688_(m_6425_(p))) {
                            shape = net.minecraft.world.phys.shapes.Shapes.m_83144_();
                        }
                        for (AABB box : shape.m_83299_()) {
                            AABB moved = box.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_());
                            var hit = moved.m_82371_(from, to);
                            if (hit.isPresent() && hit.get().m_82557_(from) < bestDist) {
                                bestDist = hit.get().m_82557_(from);
                                best = new BlockHitResult(hit.get(), face(moved, hit.get(), delta), p.m_7949_(), false);
                            }
                        }
                    }
                }
            }
        }
        if (best != null) {
            return best;
        }
        return BlockHitResult.m_82426_(to, Direction.m_122372_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), BlockPos.m_274446_(to));
    }

    private static Direction face(AABB box, Vec3 hit, Vec3 delta) {
        double e = 1.0E-6D;
        if (Math.abs(hit.f_82479_ - box.f_82288_) < e && delta.f_82479_ > 0) return Direction.WEST;
        if (Math.abs(hit.f_82479_ - box.f_82291_) < e && delta.f_82479_ < 0) return Direction.EAST;
        if (Math.abs(hit.f_82480_ - box.f_82289_) < e && delta.f_82480_ > 0) return Direction.DOWN;
        if (Math.abs(hit.f_82480_ - box.f_82292_) < e && delta.f_82480_ < 0) return Direction.UP;
        if (Math.abs(hit.f_82481_ - box.f_82290_) < e && delta.f_82481_ > 0) return Direction.NORTH;
        if (Math.abs(hit.f_82481_ - box.f_82293_) < e && delta.f_82481_ < 0) return Direction.SOUTH;
        return Direction.m_122372_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_);
    }
}
