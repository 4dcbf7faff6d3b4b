// Stand-in for Minecraft 1.20.1's BuiltInRegistries (only what gabeupsp uses).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> f_257047_ =
            new MappedRegistry<>(ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("root")));
    /**
     * Only these registries exist here, far fewer than Minecraft defines.
     */
    public static final Registry<Block> f_256975_ = create(Registries.f_256747_);
    public static final Registry<Fluid> f_257020_ = create(Registries.f_256808_);
    public static final Registry<Item> f_257033_ = create(Registries.f_256913_);
    public static final Registry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final Registry<MobEffect> f_256974_ = create(Registries.f_256929_);
    public static final Registry<BlockEntityType<?>> f_257049_ = create(Registries.f_256922_);
    public static final Registry<MenuType<?>> f_256818_ = create(Registries.f_256798_);
    public static final Registry<RecipeSerializer<?>> f_256769_ = create(Registries.f_256764_);
    public static final Registry<RecipeType<?>> f_256990_ = create(Registries.f_256954_);
    public static final Registry<Feature<?>> f_256810_ = create(Registries.f_256933_);
    public static final Registry<Attribute> f_256951_ = create(Registries.f_256728_);
    public static final Registry<SoundEvent> f_256894_ = create(Registries.f_256840_);
    public static final Registry<ParticleType<?>> f_257034_ = create(Registries.f_256890_);
    public static final Registry<CreativeModeTab> f_279662_ = create(Registries.f_279569_);
    public static final Registry<Enchantment> f_256876_ = create(Registries.f_256762_);

    private static final String[] VANILLA_CONTENT = {
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.level.levelgen.feature.Feature",
            "net.minecraft.world.item.enchantment.Enchantments",
    };

    private static boolean bootstrapped;

    private BuiltInRegistries() {
    }

    /**
     * The flag is set before any class loads, so a lookup made from one of those classes' static
     * initializers returns at once instead of recursing. Each listed class is loaded with
     * initialization and a missing one is skipped silently. Nothing is frozen afterwards, unlike
     * Minecraft, whose bootstrap freezes and validates the registries.
     */
    public static void bootstrap() {
        synchronized (BuiltInRegistries.class) {
            if (bootstrapped) {
                return;
            }
            bootstrapped = true;
        }
        for (String name : VANILLA_CONTENT) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        f_257047_.register(ResourceKey.m_135785_(f_257047_.m_123023_(), key.m_135782_()), registry);
        return registry;
    }
}
