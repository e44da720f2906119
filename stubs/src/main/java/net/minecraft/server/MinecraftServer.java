/*
 * Stand-in for Minecraft's MinecraftServer: the overworld, the nether and the end, their players,
 * the registries and datapacks (with their advancements), and the tick loop that posts the tick events.
 */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final WorldStorage storage;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final List<Path> dataPacks = new ArrayList<>();
    private ResourceManager resourceManager = new MultiPackResourceManager(List.of());
    private final RecipeManager recipeManager = new RecipeManager();
    private ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder(resourceManager, registryAccess);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootModifierManager lootModifiers = new LootModifierManager();
    private int tickCount;
    private boolean running;

    /** A server on a new, empty world. */
    public MinecraftServer() { this(new WorldStorage()); }

    /** A server on the world kept in the given storage. */
    public MinecraftServer(WorldStorage storage) {
        this.storage = storage;
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END))
            levels.put(dimension, new ServerLevel(this, dimension));
    }

    /** Adds a datapack folder (holding data/) to the world; it takes effect on the next reload. */
    public void addDataPack(Path pack) { dataPacks.add(pack); }

    public ResourceManager getResourceManager() { return resourceManager; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /**
     * Reads the datapacks again: the data-driven registries, the loot tables and their global modifiers, every registry's tags, then each reload listener
     * the mods add through AddReloadListenerEvent; then the mods hear the tags were updated.
     */
    public void reloadResources() {
        resourceManager = new MultiPackResourceManager(dataPacks);
        RegistryDataLoader.load(resourceManager, registryAccess);
        reloadableRegistries = new ReloadableServerRegistries.Holder(resourceManager, registryAccess);
        lootModifiers.load(resourceManager);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) TagLoader.loadAndBind(resourceManager, registry);
        recipeManager.reload(resourceManager);
        advancements.reload(resourceManager);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registryAccess));
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(resourceManager);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent());
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null)); // and the players are sent the data
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    public LootModifierManager getLootModifierManager() { return lootModifiers; }

    /** Starts the server: the datapacks load, then the mods hear it starting, and then that it started. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        reloadResources();
        running = true;
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public WorldStorage storage() { return storage; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }

    public Collection<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    public PlayerList getPlayerList() { return playerList; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    public boolean isSameThread() { return true; }

    /** Work handed to the server thread; the stand-in's one thread runs it at once. */
    public void execute(Runnable work) { work.run(); }

    /**
     * One server tick: the pre-tick event, every level's tick, then the post-tick event. The
     * stand-in's client ticks in step, after the server.
     */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) level.tick(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        Minecraft.getInstance().runTick();
    }

    /** Writes every level's data to the world's storage. */
    public void saveEverything() {
        for (ServerLevel level : getAllLevels()) level.save();
    }

    /** Stops the server: the players leave, the world is saved, and the mods hear it stop. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (var player : playerList.getPlayers()) playerList.remove(player);
        saveEverything();
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }
}
