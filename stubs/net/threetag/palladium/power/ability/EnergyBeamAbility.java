// Stand-in for Palladium 2's EnergyBeamAbility (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.entity.PalladiumDamageTypes;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.ResourceLocationProperty;

/**
 * This stub only deals damage on the server while enabled and draws no beam, unlike Palladium's
 * energy beam, which is also rendered on the client.
 */
public class EnergyBeamAbility extends Ability {
    public static final PalladiumProperty<Float> DISTANCE = new FloatProperty("distance").configurable("Maximum distance of the beam");
    public static final PalladiumProperty<Float> DAMAGE = new FloatProperty("damage").configurable("The damage dealt to the entity hit by the beam (per tick)");
    public static final PalladiumProperty<ResourceLocation> DAMAGE_TYPE = new ResourceLocationProperty("damage_type").configurable("The damage type the beam deals");

    public EnergyBeamAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42585_));
        this.withProperty(DISTANCE, 30F);
        this.withProperty(DAMAGE, 5F);
        this.withProperty(DAMAGE_TYPE, new ResourceLocation("palladium", "energy_beam"));
    }

    @Override
    public void tick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
        if (!enabled || entity.m_9236_().f_46443_) {
            return;
        }
        float distance = entry.getProperty(DISTANCE);
        Vec3 eye = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(distance));
        BlockHitResult blockHit = entity.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }
        AABB searchBox = entity.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(entity, eye, end, searchBox,
                target -> target != entity && target.m_6084_() && target.m_6087_() && !target.m_5833_(), eye.m_82557_(end));
        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
            target.m_6469_(PalladiumDamageTypes.source(entry.getProperty(DAMAGE_TYPE), entity, entity), entry.getProperty(DAMAGE));
        }
    }

    @Override
    public String getDocumentationDescription() {
        return "Shoots an energy beam that hurts the entity it hits.";
    }
}
