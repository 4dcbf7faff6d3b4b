// Stand-in for Palladium 2's CustomProjectile (only what gabeupsp uses).
package net.threetag.palladium.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class CustomProjectile extends ThrowableProjectile {
    public float damage = 3F;
    public ResourceLocation damageType = new ResourceLocation("minecraft", "thrown");

    public CustomProjectile(EntityType<? extends CustomProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        if (this.damage > 0F) {
            target.m_6469_(PalladiumDamageTypes.source(this.damageType, this, this.m_19749_()), this.damage);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128359_("DamageType", this.damageType.toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) {
            this.damage = tag.m_128457_("Damage");
        }
        if (tag.m_128441_("DamageType")) {
            this.damageType = new ResourceLocation(tag.m_128461_("DamageType"));
        }
    }
}
