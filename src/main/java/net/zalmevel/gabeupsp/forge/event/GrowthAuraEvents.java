/*
 * Grows bonemealable blocks around players on a timer. At the end of each server player's tick,
 * every enabled growth_aura instance whose interval divides player.f_19797_ runs one pulse. A
 * pulse builds a list of positions around the player, shuffles it if asked, and runs the
 * BonemealableBlock calls on each position whose block passes both checks. Instances are handled
 * one by one, so two enabled instances can both pulse in the same tick.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.List;

import net.zalmevel.gabeupsp.ability.GrowthAuraAbility;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class GrowthAuraEvents {
    /**
     * Id used each tick to look up the player's enabled instances.
     */
    private static final ResourceLocation GROWTH_AURA_ABILITY_ID = new ResourceLocation("gabeupsp", "growth_aura");
    /**
     * Upper bound for the radius property; 16 means 33 x 33 x 3 = 3267 positions per pulse.
     */
    private static final int MAX_RADIUS = 16;
    private static final int VERTICAL_REACH = 1;

    private GrowthAuraEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, GROWTH_AURA_ABILITY_ID)) {
            // Clamped to at least 1 so a zero or negative property cannot cause a modulo by zero;
            // with interval 20 a pulse fires only when player.f_19797_ is a multiple of 20.
            int interval = Math.max(1, instance.getProperty(GrowthAuraAbility.INTERVAL_TICKS));
            if (player.f_19797_ % interval != 0) {
                continue;
            }

            // Radius is kept in 0..16: 0 yields only the 1 x 3 x 1 column from center.m_7918_(0,
            // y, 0), and a property of 40 is treated as 16.
            int radius = Math.max(0, Math.min(instance.getProperty(GrowthAuraAbility.RADIUS), MAX_RADIUS));
            boolean randomize = instance.getProperty(GrowthAuraAbility.RANDOMIZE_BLOCKS);
            pulse(player, radius, randomize);
        }
    }

    private static void pulse(ServerPlayer player, int radius, boolean randomize) {
        ServerLevel level = player.m_284548_();
        RandomSource random = player.m_217043_();
        BlockPos center = player.m_20183_();

        List<BlockPos> positions = new ArrayList<>();
        for (int y = -VERTICAL_REACH; y <= VERTICAL_REACH; y++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    positions.add(center.m_7918_(x, y, z));
                }
            }
        }

        if (randomize) {
            // Fisher–Yates shuffle: j is drawn from 0..i, so every order of the positions is
            // equally likely, and the same random source is then passed to the block calls.
            for (int i = positions.size() - 1; i > 0; i--) {
                int j = random.m_188503_(i + 1);
                BlockPos swap = positions.get(i);
                positions.set(i, positions.get(j));
                positions.set(j, swap);
            }
        }

        for (BlockPos pos : positions) {
            if (!level.m_46805_(pos)) {
                continue;
            }

            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof BonemealableBlock growable)) {
                continue;
            }

            // Both checks must return true before m_214148_ runs and m_46796_ is called for that
            // position.
            if (growable.m_7370_(level, pos, state, false) && growable.m_214167_(level, random, pos, state)) {
                growable.m_214148_(level, random, pos, state);
                level.m_46796_(1505, pos, 0);
            }
        }
    }
}
