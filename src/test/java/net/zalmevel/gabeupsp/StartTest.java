/*
 * Boot smoke tests. One checks that the mod's items, blocks, entity types, menus, recipe
 * serializers and features are in the Forge registries, and that its 24 abilities and 8 condition
 * serializers are in Palladium's registries, all under the gabeupsp namespace. The other runs a
 * command as the dev player through TestGame and checks the exact reply.
 */
package net.zalmevel.gabeupsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.power.ability.Ability;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Ability paths looked up in Ability.REGISTRY; an id listed here that is not registered fails
     * the test, with that id as the message.
     */
    private static final List<String> ABILITIES = List.of("gluttony", "damage_reduction", "dex_physical_reduction",
            "disable_click", "effect_immunity", "destroy_block", "area_destroy_block", "damage_reflect", "aoe_damage",
            "advanced_projectile", "growth_aura", "glide", "multimovement", "entity_motion", "entity_damage", "telekinesis",
            "telekinesis_ring", "telekinesis_block", "telekinesis_throw", "wall_crawl", "shapeshift", "revert_shapeshift",
            "special_warp", "scaled_energy_beam");
    private static final List<String> CONDITIONS = List.of("alignment", "is_level", "has_stats", "skill_point_buyable",
            "item_in_inventory", "block_nearby", "is_hurt", "mob_proximity");

    @Test
    void bootRegistersTheModsContent() {
        assertHas(ForgeRegistries.ITEMS, "microscope_bench", "nth_ingot", "lizard_spawn_egg", "gene_template");
        assertHas(ForgeRegistries.BLOCKS, "synthesizer_bench", "dionesium_meteor_core_block", "deepslate_nth_ore");
        assertHas(ForgeRegistries.ENTITY_TYPES, "lizard", "blob", "gladiator", "thunderbird", "warpath", "strontian_warrior");
        assertHas(ForgeRegistries.MENU_TYPES, "microscope_bench_menu", "synthesizer_bench_menu");
        assertHas(ForgeRegistries.RECIPE_SERIALIZERS, "microscope", "synthesizer");
        assertHas(ForgeRegistries.FEATURES, "nth_ore_guaranteed", "dionesium_meteor");
        // Each id is passed as the assertion message, so a failure names the missing ability or
        // condition.
        for (String id : ABILITIES) {
            assertNotNull(Ability.REGISTRY.get(new ResourceLocation("gabeupsp", id)), id);
        }
        for (String id : CONDITIONS) {
            assertNotNull(ConditionSerializer.REGISTRY.get(new ResourceLocation("gabeupsp", id)), id);
        }
    }

    @Test
    void commandRunAsDevGetsTheModsAnswer() {
        // Only messages received after the command are returned, so the list must hold exactly
        // this one line.
        assertEquals(List.of("Dev Trait: No Trait (none)"), TestGame.run("gabeupsptrait check"));
    }

    /**
     * Checks each path under the gabeupsp namespace; assertTrue throws on the first missing one,
     * reporting it by name and skipping the rest.
     */
    private static void assertHas(IForgeRegistry<?> registry, String... paths) {
        for (String path : paths) {
            assertTrue(registry.containsKey(new ResourceLocation("gabeupsp", path)), path);
        }
    }
}
