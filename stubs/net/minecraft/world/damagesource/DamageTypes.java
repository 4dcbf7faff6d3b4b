// Stand-in for Minecraft 1.20.1's DamageTypes (only what gabeupsp uses).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268631_ = key("in_fire");
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire");
    public static final ResourceKey<DamageType> f_268546_ = key("lava");
    public static final ResourceKey<DamageType> f_268434_ = key("hot_floor");
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final ResourceKey<DamageType> f_268613_ = key("cramming");
    public static final ResourceKey<DamageType> f_268722_ = key("drown");
    public static final ResourceKey<DamageType> f_268441_ = key("starve");
    public static final ResourceKey<DamageType> f_268671_ = key("fall");
    public static final ResourceKey<DamageType> f_268576_ = key("fly_into_wall");
    public static final ResourceKey<DamageType> f_268724_ = key("fell_out_of_world");
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    public static final ResourceKey<DamageType> f_268493_ = key("wither");
    public static final ResourceKey<DamageType> f_268482_ = key("dragon_breath");
    public static final ResourceKey<DamageType> f_268752_ = key("dry_out");
    public static final ResourceKey<DamageType> f_268444_ = key("freeze");
    public static final ResourceKey<DamageType> f_268440_ = key("thorns");
    public static final ResourceKey<DamageType> f_268534_ = key("arrow");
    public static final ResourceKey<DamageType> f_268679_ = key("sonic_boom");
    public static final ResourceKey<DamageType> f_286973_ = key("outside_border");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");
    /**
     * These keys are package-private here; in Minecraft's DamageTypes every key is a public
     * constant.
     */
    static final ResourceKey<DamageType> GENERIC = key("generic");
    static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    static final ResourceKey<DamageType> THROWN = key("thrown");
    static final ResourceKey<DamageType> FALLING_BLOCK = key("falling_block");
    static final ResourceKey<DamageType> TRIDENT = key("trident");
    static final ResourceKey<DamageType> FIREBALL = key("fireball");
    static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
    static final ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");
    static final ResourceKey<DamageType> FIREWORKS = key("fireworks");
    static final ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point");
    static final ResourceKey<DamageType> STALAGMITE = key("stalagmite");
    static final ResourceKey<DamageType> STING = key("sting");
    static final ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }

    /**
     * Takes a plain Registry, where Minecraft's bootstrap takes a BootstapContext. Each entry
     * passes only a message id and exhaustion, so none sets the scaling, damage effects or
     * death-message type that Minecraft gives some types, such as the burning effect on fire
     * damage.
     */
    public static void bootstrap(Registry<DamageType> registry) {
        registry.register(f_268631_, new DamageType("inFire", 0.1F));
        registry.register(f_268468_, new DamageType("onFire", 0.0F));
        registry.register(f_268546_, new DamageType("lava", 0.1F));
        registry.register(f_268434_, new DamageType("hotFloor", 0.1F));
        registry.register(f_268612_, new DamageType("inWall", 0.0F));
        registry.register(f_268613_, new DamageType("cramming", 0.0F));
        registry.register(f_268722_, new DamageType("drown", 0.0F));
        registry.register(f_268441_, new DamageType("starve", 0.0F));
        registry.register(f_268671_, new DamageType("fall", 0.0F));
        registry.register(f_268576_, new DamageType("flyIntoWall", 0.0F));
        registry.register(f_268724_, new DamageType("fellOutOfWorld", 0.0F));
        registry.register(f_268515_, new DamageType("magic", 0.0F));
        registry.register(f_268493_, new DamageType("wither", 0.0F));
        registry.register(f_268482_, new DamageType("dragonBreath", 0.0F));
        registry.register(f_268752_, new DamageType("dryOut", 0.1F));
        registry.register(f_268444_, new DamageType("freeze", 0.0F));
        registry.register(f_268440_, new DamageType("thorns", 0.1F));
        registry.register(f_268534_, new DamageType("arrow", 0.1F));
        registry.register(f_268679_, new DamageType("sonicBoom", 0.0F));
        registry.register(f_286973_, new DamageType("outsideBorder", 0.0F));
        registry.register(f_286979_, new DamageType("genericKill", 0.0F));
        registry.register(GENERIC, new DamageType("generic", 0.0F));
        registry.register(MOB_ATTACK, new DamageType("mobAttack", 0.1F));
        registry.register(PLAYER_ATTACK, new DamageType("playerAttack", 0.1F));
        registry.register(MOB_PROJECTILE, new DamageType("mobProjectile", 0.1F));
        registry.register(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0F));
        // Minecraft registers both explosion types with DamageScaling.ALWAYS.
        registry.register(EXPLOSION, new DamageType("explosion", 0.1F));
        registry.register(PLAYER_EXPLOSION, new DamageType("playerExplosion", 0.1F));
        registry.register(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
        registry.register(THROWN, new DamageType("thrown", 0.1F));
        registry.register(FALLING_BLOCK, new DamageType("fallingBlock", 0.1F));
        registry.register(TRIDENT, new DamageType("trident", 0.1F));
        registry.register(FIREBALL, new DamageType("fireball", 0.1F));
        registry.register(UNATTRIBUTED_FIREBALL, new DamageType("unattributedFireball", 0.1F));
        registry.register(WITHER_SKULL, new DamageType("witherSkull", 0.1F));
        registry.register(FIREWORKS, new DamageType("fireworks", 0.1F));
        // Minecraft gives this type ALWAYS scaling and the intentional-game-design death message.
        registry.register(BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", 0.1F));
        registry.register(STALAGMITE, new DamageType("stalagmite", 0.1F));
        registry.register(STING, new DamageType("sting", 0.1F));
        registry.register(MOB_ATTACK_NO_AGGRO, new DamageType("mobAttackNoAggro", 0.1F));
    }
}
