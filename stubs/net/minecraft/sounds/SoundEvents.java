// Stand-in for Minecraft 1.20.1's SoundEvents (only what gabeupsp uses).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    public static final SoundEvent f_12316_ = register("entity.player.attack.strong");
    public static final SoundEvent f_12344_ = register("entity.sheep.shear");
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return Registry.m_122961_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.f_256894_.register(ResourceKey.m_135785_(BuiltInRegistries.f_256894_.m_123023_(), id),
                SoundEvent.m_262824_(id));
    }
}
