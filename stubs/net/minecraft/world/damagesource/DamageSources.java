// Stand-in for Minecraft 1.20.1's DamageSources (only what gabeupsp uses).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_269079_(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.m_246971_(key));
    }

    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /**
     * Makes a new DamageSource each call; Minecraft's DamageSources builds generic, magic, wither
     * and fall sources once in its constructor and returns those.
     */
    public DamageSource m_269264_() {
        return m_269079_(DamageTypes.GENERIC);
    }

    public DamageSource m_269425_() {
        return m_269079_(DamageTypes.f_268515_);
    }

    public DamageSource m_269251_() {
        return m_269079_(DamageTypes.f_268493_);
    }

    public DamageSource m_268989_() {
        return m_269079_(DamageTypes.f_268671_);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource m_269299_(Entity projectile, LivingEntity owner) {
        return source(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    public DamageSource m_269374_(Entity attacker) {
        return source(DamageTypes.f_268440_, attacker, attacker);
    }

    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return source(DamageTypes.f_268534_, arrow, owner);
    }
}
