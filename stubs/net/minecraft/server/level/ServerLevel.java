// Stand-in for Minecraft 1.20.1's ServerLevel (only what gabeupsp uses).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final java.util.Map<Long, net.minecraft.world.level.chunk.ChunkAccess> chunks = new java.util.HashMap<>();
    private final java.util.Map<Long, ResourceKey<net.minecraft.world.level.biome.Biome>> biomes = new java.util.HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    protected BlockState terrain(BlockPos pos) {
        if (m_46472_() == f_46428_) {
            int y = pos.m_123342_();
            if (y == -64) return Blocks.f_50752_.m_49966_();
            if (y == -63 || y == -62) return Blocks.f_50493_.m_49966_();
            if (y == -61) return Blocks.f_50440_.m_49966_();
        }
        return super.terrain(pos);
    }

    public net.minecraft.world.level.chunk.ChunkAccess m_6325_(int x, int z) {
        long key = net.minecraft.world.level.ChunkPos.m_45589_(x, z);
        net.minecraft.world.level.chunk.ChunkAccess chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new net.minecraft.world.level.chunk.ChunkAccess(new net.minecraft.world.level.ChunkPos(x, z));
            chunks.put(key, chunk);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkEvent.Load(chunk, this, true));
        }
        return chunk;
    }

    public void setBiome(net.minecraft.world.level.ChunkPos pos, ResourceKey<net.minecraft.world.level.biome.Biome> biome) {
        biomes.put(net.minecraft.world.level.ChunkPos.m_45589_(pos.f_45578_, pos.f_45579_), biome);
    }

    @Override
    protected ResourceKey<net.minecraft.world.level.biome.Biome> biome(BlockPos pos) {
        ResourceKey<net.minecraft.world.level.biome.Biome> set = biomes.get(net.minecraft.world.level.ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return set != null ? set : super.biome(pos);
    }

    public Iterable<Entity> m_8583_() {
        return allEntities();
    }

    /**
     * A fixed spawn position is returned here, whereas Minecraft reads the shared world spawn from
     * the level data.
     */
    public BlockPos m_220360_() {
        return m_46472_() == f_46428_ ? new BlockPos(0, -60, 0) : new BlockPos(0, m_141937_() + 64, 0);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    @Override
    public Scoreboard m_6188_() {
        return server.m_129896_();
    }

    public GameRules m_46469_() {
        return server.m_129900_();
    }

    /**
     * haveTime is ignored and only time, entities and block entities are ticked, whereas
     * Minecraft's tick also handles weather, scheduled ticks and the chunk source.
     */
    public void m_8793_(BooleanSupplier haveTime) {
        tickTime(true);
        tickEntities();
        tickBlockEntities();
    }

    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    public StructureTemplateManager m_215082_() {
        return server.m_236738_();
    }

    /**
     * No particle is sent in this stub; it only counts players within squared distance 1024 (32
     * blocks), whereas Minecraft sends each such player a particle packet and returns that count.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20182_().m_82531_(x, y, z) <= 1024.0D) sent++;
        }
        return sent;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    public void m_8845_(ServerPlayer player) {
        m_7967_(player);
    }

    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        removeEntityImmediately(player);
    }
}
