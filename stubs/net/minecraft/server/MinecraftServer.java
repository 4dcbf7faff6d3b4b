// Stand-in for Minecraft 1.20.1's MinecraftServer (only what gabeupsp uses).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard(this);
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final LootDataManager lootData = new LootDataManager();
    private Commands commands;
    private StructureTemplateManager structureManager;
    private final long seed = RandomSource.m_216327_().m_188505_();
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
    }

    public void start() {
        for (ModConfig config : ModLoadingContext.get().configs()) {
            if (config.getType() == ModConfig.Type.COMMON) {
                config.load(FMLPaths.GAMEDIR.get().resolve("config"));
            }
        }
        ServerLifecycleHooks.handleServerAboutToStart(this);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        // Only these three fixed levels are created, while Minecraft creates one level for every
        // dimension in the world's registry.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, seed));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, seed));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, seed));
        loadData();
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        running = true;
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    private void loadData() {
        List<PackResources> packs = new ArrayList<>(PackResources.classpathPacks());
        List<RepositorySource> sources = new ArrayList<>();
        if (StandInLoader.isLoaded()) StandInLoader.postModBusEvent(new AddPackFindersEvent(PackType.SERVER_DATA, sources::add));
        for (RepositorySource source : sources) source.m_7686_(pack -> packs.add(pack.m_10445_()));
        ResourceManager resourceManager = new ResourceManager(PackType.SERVER_DATA, packs);
        TagLoader.loadAll(resourceManager);
        structureManager = new StructureTemplateManager(resourceManager);
        recipeManager.load(resourceManager);
        lootData.load(resourceManager);
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.m_6213_(resourceManager);
        }
    }

    /**
     * selectedPacks is ignored and everything is reloaded synchronously before an already
     * completed future is returned, while Minecraft reloads the chosen packs asynchronously.
     */
    public java.util.concurrent.CompletableFuture<Void> m_129861_(java.util.Collection<String> selectedPacks) {
        loadData();
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    public void tickServer() {
        // The tick is always told it has time left, while Minecraft's supplier checks the
        // remaining time in the current tick.
        BooleanSupplier haveTime = () -> true;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    public void stop() {
        if (!running) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // Nothing is saved on stop, while Minecraft's shutdown saves player data and every level.
        playerList.m_11313_();
        running = false;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerScoreboard m_129896_() {
        return scoreboard;
    }

    public GameRules m_129900_() {
        return gameRules;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public LootDataManager getLootData() {
        return lootData;
    }

    public StructureTemplateManager m_236738_() {
        return structureManager;
    }

    public Commands m_129892_() {
        return commands;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public int m_129944_(GameProfile profile) {
        // Every operator gets level 4 here, while Minecraft uses the level stored in that
        // operator's entry.
        return playerList.m_11303_(profile) ? 4 : 0;
    }

    @Override
    public void m_213846_(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_6102_() {
        return true;
    }
}
