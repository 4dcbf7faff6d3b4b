/*
 * Once per second, gives a server player standing in the Lazarus fluid regeneration and blindness.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.forge.registry.ModLazarusFluids;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LazarusFluidEvents {

    private LazarusFluidEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Checks every 20 ticks; the 20-tick regeneration at amplifier 2 (level III) is renewed
        // just as it runs out, and the 40-tick blindness carries over each gap, so it lingers
        // briefly after the player leaves.
        if (player.f_19797_ % 20 != 0) return;

        boolean inLazarus = player.isInFluidType((fluidType, height) -> fluidType == ModLazarusFluids.LAZARUS_FLUID_TYPE.get());
        if (!inLazarus) return;

        // Strong regeneration plus brief blindness while in the fluid.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, 2, true, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, true, false, true));
    }
}
