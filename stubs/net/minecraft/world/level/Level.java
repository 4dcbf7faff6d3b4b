// Stand-in for Minecraft 1.20.1's Level (only what gabeupsp uses).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    private static final float[] MOON_BRIGHTNESS = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final DamageSources damageSources;
    /**
     * Block states live in one flat map keyed by the long from m_121878_, and unset positions fall
     * back to terrain(), air by default; the game stores states in chunk sections.
     */
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;
    private float rainLevel;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.dimensionType = dimension == f_46429_ ? DimensionType.NETHER : dimension == f_46430_ ? DimensionType.END : DimensionType.OVERWORLD;
        this.damageSources = new DamageSources(m_9598_());
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
    }

    protected BlockState terrain(BlockPos pos) {
        return Blocks.f_50016_.m_49966_();
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public DimensionType m_6042_() {
        return dimensionType;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RegistryAccess m_9598_() {
        return VanillaRegistries.access();
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public abstract RecipeManager m_7465_();

    public abstract Scoreboard m_6188_();

    public int m_141937_() {
        return dimensionType.f_156647_();
    }

    public int m_141928_() {
        return dimensionType.f_156648_();
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    public void tickTime(boolean advanceDayTime) {
        gameTime++;
        if (advanceDayTime) {
            dayTime++;
        }
    }

    /**
     * Computed on every call from dayTime and rain alone; the game caches this value each tick and
     * also darkens it for thunder.
     */
    public int m_7445_() {
        double t = ((double) (Math.floorMod(dayTime, 24000L)) / 24000.0D) - 0.25D;
        t = t - Math.floor(t);
        double angle = (t * 2.0D + (0.5D - Math.cos(t * Math.PI) / 2.0D)) / 3.0D;
        double rain = 1.0D - rainLevel * 5.0D / 16.0D;
        double sun = 0.5D + 2.0D * Math.max(-0.25D, Math.min(0.25D, Math.cos(angle * (Math.PI * 2.0D))));
        return (int) ((1.0D - sun * rain) * 11.0D);
    }

    public boolean m_46461_() {
        return !dimensionType.m_63967_() && m_7445_() < 4;
    }

    public float m_46940_() {
        return MOON_BRIGHTNESS[(int) (Math.floorMod(dayTime / 24000L, 8L))];
    }

    /**
     * Inhabited time is always 0 and difficulty stays NORMAL, as the field has no setter; the game
     * reads both from the chunk and the level's settings.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(difficulty, dayTime, 0L, m_46940_());
    }

    /**
     * rainLevel is never changed in this class, so this is always false; in the game it follows
     * the weather.
     */
    public boolean m_46471_() {
        return rainLevel > 0.2F;
    }

    public boolean m_46758_(BlockPos pos) {
        return m_46471_() && m_45527_(pos) && m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    /**
     * Each dimension yields one fixed biome, whereas the game reads the biome stored for the
     * position.
     */
    protected ResourceKey<Biome> biome(BlockPos pos) {
        return dimension == f_46429_ ? Biomes.f_48209_ : dimension == f_46430_ ? Biomes.f_48210_ : Biomes.f_48202_;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return m_9598_().m_175515_(Registries.f_256952_).m_246971_(biome(pos));
    }

    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = blocks.get(pos.m_121878_());
        return state != null ? state : terrain(pos);
    }

    /**
     * Only the 64 bit of flags is read and recursionLeft is ignored, so no neighbour updates,
     * shape updates or client sync happen, which the game drives from these arguments.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151570_(pos)) {
            return false;
        }
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        boolean moving = (flags & 64) != 0;
        blocks.put(pos.m_121878_(), state);
        if (!f_46443_) {
            old.m_60753_(this, pos, state, moving);
        } else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) {
            m_46747_(pos);
        }
        if (!f_46443_) {
            state.m_60696_(this, pos, old, moving);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = m_7702_(pos);
            if (existing == null || !existing.m_58903_().m_155262_(state)) {
                BlockEntity created = entityBlock.m_142194_(pos, state);
                if (created != null) {
                    m_151523_(created);
                }
            } else {
                existing.m_155250_(state);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        FluidState fluid = m_6425_(pos);
        return m_7731_(pos, fluid.m_76188_(), 3 | (moving ? 64 : 0));
    }

    public boolean m_7740_(BlockPos pos, boolean drop, Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        FluidState fluid = m_6425_(pos);
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop) {
            BlockEntity blockEntity = state.m_155947_() ? m_7702_(pos) : null;
            Block.m_49881_(state, this, pos, blockEntity, entity, ItemStack.f_41583_);
        }
        return m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.get(pos.m_121878_());
        return blockEntity == null || blockEntity.m_58901_() ? null : blockEntity;
    }

    public void m_151523_(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
        BlockEntity old = blockEntities.put(blockEntity.m_58899_().m_121878_(), blockEntity);
        if (old != null && old != blockEntity) {
            old.m_7651_();
        }
        blockEntity.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos.m_121878_());
        if (removed != null) {
            removed.m_7651_();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.m_58901_()) {
                continue;
            }
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, pos, state, blockEntity);
                }
            }
        }
    }

    /**
     * Scans the column from the top on every call; the game reads a heightmap kept per chunk.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_20148_())) {
            return false;
        }
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public Entity entityByUuid(UUID uuid) {
        Entity entity = entities.get(uuid);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    public List<Entity> allEntities() {
        return entities.values().stream().filter(e -> !e.m_213877_()).toList();
    }

    public void removeEntityImmediately(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.m_213877_()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && (filter == null || filter.test(entity))) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)) {
                T cast = type.cast(entity);
                if (filter == null || filter.test(cast)) {
                    found.add(cast);
                }
            }
        }
        return found;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof Player player && !entity.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    public void m_7605_(Entity entity, byte event) {
    }

    /**
     * Empty here, so level events and sounds go nowhere; in the game the server and client levels
     * implement both.
     */
    public void m_5898_(Player player, int type, BlockPos pos, int data) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }
}
