/*
 * Declares the glide ability's settings and their defaults. GlideLogic reads them each tick for
 * airborne players and clamps them before use.
 */
package net.zalmevel.gabeupsp.ability;

import net.minecraft.world.item.Items;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.BooleanProperty;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class GlideAbility extends Ability {

	public static final PalladiumProperty<Boolean> ELYTRA_GLIDE = new BooleanProperty("elytra_glide")
			.configurable("Use Elytra-style gliding. If false, glide is flatter and cannot regain altitude from dive momentum.");
	public static final PalladiumProperty<Float> GLIDE_SPEED = new FloatProperty("glide_speed")
			.configurable("Horizontal glide speed multiplier.");
	/**
	 * With elytra glide on, drop_speed multiplies vertical motion each tick. With it off, vertical
	 * motion is clamped between minus the larger and minus the smaller of gravity and drop_speed.
	 */
	public static final PalladiumProperty<Float> DROP_SPEED = new FloatProperty("drop_speed")
			.configurable("Vertical drop multiplier when Elytra glide is on, or maximum downward force when off.");
	public static final PalladiumProperty<Float> GRAVITY = new FloatProperty("gravity")
			.configurable("Base gravity contribution while gliding.");

	public GlideAbility() {
		this.withProperty(ICON, new ItemIcon(Items.f_42402_));
		// Defaults are elytra mode on, horizontal factor 0.99, vertical factor 0.98 and gravity
		// 0.08. GlideLogic uses the same numbers as fallbacks for non-finite values.
		this.withProperty(ELYTRA_GLIDE, true);
		this.withProperty(GLIDE_SPEED, 0.99F);
		this.withProperty(DROP_SPEED, 0.98F);
		this.withProperty(GRAVITY, 0.08F);
	}

	@Override
	public String getDocumentationDescription() {
		return "Applies configurable glide physics while the ability is enabled and the entity is airborne.";
	}
}
