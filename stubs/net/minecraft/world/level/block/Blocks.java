// Stand-in for Minecraft 1.20.1's Blocks (only what gabeupsp uses).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_().m_222994_().m_60996_()));
    public static final Block f_50069_ = register("stone", stone(MapColor.f_283947_, 1.5F, 6.0F, SoundType.f_56742_));
    /**
     * Granite and diorite take stone's map color in this stub, while Minecraft gives each its own.
     */
    public static final Block f_50122_ = register("granite", stone(MapColor.f_283947_, 1.5F, 6.0F, SoundType.f_56742_));
    public static final Block f_50228_ = register("diorite", stone(MapColor.f_283947_, 1.5F, 6.0F, SoundType.f_56742_));
    public static final Block f_50334_ = register("andesite", stone(MapColor.f_283947_, 1.5F, 6.0F, SoundType.f_56742_));
    public static final Block f_152550_ = register("deepslate", stone(MapColor.f_283875_, 3.0F, 6.0F, SoundType.f_154677_));
    /**
     * Minecraft's tuff has its own map color and sound, not stone's as here.
     */
    public static final Block f_152496_ = register("tuff", stone(MapColor.f_283947_, 1.5F, 6.0F, SoundType.f_56742_));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    /**
     * Minecraft's wheat also ticks randomly and breaks instantly; this stub only removes
     * collision.
     */
    public static final Block f_50092_ = register("wheat", new CropBlock(Properties.m_284310_().m_60910_()));
    public static final LiquidBlock f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_,
            Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0F).m_222994_()));
    public static final LiquidBlock f_49991_ = register("lava", new LiquidBlock(() -> Fluids.f_76195_,
            Properties.m_284310_().m_280170_().m_60910_().m_60978_(100.0F).m_222994_().m_60953_(s -> 15)));

    private Blocks() {
    }

    private static Block stone(MapColor color, float hardness, float resistance, SoundType sound) {
        return new Block(Properties.m_284310_().m_284180_(color).m_60999_().m_60913_(hardness, resistance).m_60918_(sound));
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, new ResourceLocation(name), block);
    }
}
