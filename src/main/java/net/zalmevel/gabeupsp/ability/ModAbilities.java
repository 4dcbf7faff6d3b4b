/*
 * Registers every ability type of the mod under the gabeupsp namespace in Palladium's ability
 * registry. Each field holds a supplier for one entry. Entries exist only after register() has run
 * during mod setup, so get() on a supplier must not run earlier; RevertShapeshiftAbility calls it
 * on SHAPESHIFT. Several logic classes find abilities through ResourceLocation constants that must
 * equal these names.
 */
package net.zalmevel.gabeupsp.ability;

import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladiumcore.registry.DeferredRegister;
import net.threetag.palladiumcore.registry.RegistrySupplier;

public final class ModAbilities {
	/**
	 * The namespace must stay gabeupsp, the same as in the ResourceLocation constants of
	 * EntityMotionLogic, GlideLogic, MultiMovementLogic and FoodAbilityLogic.
	 */
	public static final DeferredRegister<Ability> ABILITIES = DeferredRegister.create("gabeupsp", Ability.REGISTRY);

	/**
	 * Registered as gluttony, which is the id FoodAbilityLogic.FOOD_ABILITY_ID uses.
	 */
	public static final RegistrySupplier<Ability> GLUTTONY = ABILITIES.register("gluttony", GluttonyAbility::new);
	public static final RegistrySupplier<Ability> DAMAGE_REDUCTION = ABILITIES.register("damage_reduction", DamageReduction::new);
	@SuppressWarnings("unused")
	public static final RegistrySupplier<Ability> DEX_PHYSICAL_REDUCTION = ABILITIES.register("dex_physical_reduction", DexPhysicalReductionAbility::new);

	public static final RegistrySupplier<Ability> DISABLE_CLICK = ABILITIES.register("disable_click", DisableClickAbility::new);
	public static final RegistrySupplier<Ability> EFFECT_IMMUNITY = ABILITIES.register("effect_immunity", EffectImmunityAbility::new);
	public static final RegistrySupplier<Ability> DESTROY_BLOCK = ABILITIES.register("destroy_block", DestroyBlockAbility::new);
	public static final RegistrySupplier<Ability> AREA_DESTROY_BLOCK = ABILITIES.register("area_destroy_block", AreaDestroyBlockAbility::new);
	public static final RegistrySupplier<Ability> DAMAGE_REFLECT = ABILITIES.register("damage_reflect", DamageReflectAbility::new);
	public static final RegistrySupplier<Ability> AOE_DAMAGE = ABILITIES.register("aoe_damage", AoeDamageAbility::new);
	public static final RegistrySupplier<Ability> ADVANCED_PROJECTILE = ABILITIES.register("advanced_projectile", AdvancedProjectileAbility::new);
	public static final RegistrySupplier<Ability> GROWTH_AURA = ABILITIES.register("growth_aura", GrowthAuraAbility::new);
	/**
	 * The names glide, multimovement (no underscore) and entity_motion must equal the ids in
	 * GlideLogic, MultiMovementLogic and EntityMotionLogic. Renaming one here leaves that logic
	 * with no enabled instances.
	 */
	public static final RegistrySupplier<Ability> GLIDE = ABILITIES.register("glide", GlideAbility::new);
	public static final RegistrySupplier<Ability> MULTI_MOVEMENT = ABILITIES.register("multimovement", MultiMovementAbility::new);
	public static final RegistrySupplier<Ability> ENTITY_MOTION = ABILITIES.register("entity_motion", EntityMotionAbility::new);
	public static final RegistrySupplier<Ability> ENTITY_DAMAGE = ABILITIES.register("entity_damage", EntityDamageAbility::new);
	public static final RegistrySupplier<Ability> TELEKINESIS = ABILITIES.register("telekinesis", TelekinesisAbility::new);
	public static final RegistrySupplier<Ability> TELEKINESIS_RING = ABILITIES.register("telekinesis_ring", TelekinesisRingAbility::new);
	public static final RegistrySupplier<Ability> TELEKINESIS_BLOCK = ABILITIES.register("telekinesis_block", TelekinesisBlockAbility::new);
	public static final RegistrySupplier<Ability> TELEKINESIS_THROW = ABILITIES.register("telekinesis_throw", TelekinesisThrowAbility::new);
	public static final RegistrySupplier<Ability> WALL_CRAWL = ABILITIES.register("wall_crawl", WallCrawlAbility::new);
	/**
	 * RevertShapeshiftAbility resolves this supplier when it runs to find the shapeshift instances
	 * it clears.
	 */
	public static final RegistrySupplier<Ability> SHAPESHIFT = ABILITIES.register("shapeshift", ShapeshiftAbility::new);
	public static final RegistrySupplier<Ability> REVERT_SHAPESHIFT = ABILITIES.register("revert_shapeshift", RevertShapeshiftAbility::new);
	public static final RegistrySupplier<Ability> SPECIAL_WARP = ABILITIES.register("special_warp", SpecialWarpAbility::new);
	public static final RegistrySupplier<Ability> SCALED_ENERGY_BEAM = ABILITIES.register("scaled_energy_beam", ScaledEnergyBeamAbility::new);

	private ModAbilities() {
	}

	public static void register() {
		// This must run once during initialisation, before any supplier above is resolved.
		ABILITIES.register();
	}
}
