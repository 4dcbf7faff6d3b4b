/*
 * Declares the mod's common Forge config, which holds one list of damage type ids under
 * progression.willpower that are treated as non-physical. The static block builds the spec once,
 * at class load. The getter converts the current list into damage type registry keys for callers.
 */
package net.zalmevel.gabeupsp.forge.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.common.ForgeConfigSpec;

public final class GabeUpSPForgeCommonConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> NON_PHYSICAL_DAMAGE_TYPES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("progression");
        builder.push("willpower");
        // Each entry must be a string that ResourceLocation.m_135820_ accepts. An empty list is
        // allowed, and then the getter returns no keys.
        NON_PHYSICAL_DAMAGE_TYPES = builder
                .comment(
                        "Damage type ids that should always be treated as non-physical for WIL offense/defense.",
                        "Examples: minecraft:magic, palladium:energy_beam"
                )
                .defineListAllowEmpty(
                        "nonPhysicalDamageTypes",
                        List.of("minecraft:magic", "palladium:energy_beam"),
                        o -> o instanceof String s && ResourceLocation.m_135820_(s) != null
                );
        // The two pops undo the two pushes in reverse order, closing willpower and then
        // progression.
        builder.pop();
        builder.pop();
        SPEC = builder.build();
    }

    private GabeUpSPForgeCommonConfig() {
    }

    public static List<ResourceKey<DamageType>> getConfiguredNonPhysicalDamageTypes() {
        List<ResourceKey<DamageType>> output = new ArrayList<>();
        // Entries that fail to parse are skipped rather than thrown. A new list is built on each
        // call, so a caller's changes to it do not affect the config.
        for (String raw : NON_PHYSICAL_DAMAGE_TYPES.get()) {
            ResourceLocation id = ResourceLocation.m_135820_(raw);
            if (id != null) {
                output.add(ResourceKey.m_135785_(Registries.f_268580_, id));
            }
        }
        return output;
    }
}
