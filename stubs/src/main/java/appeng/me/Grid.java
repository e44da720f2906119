/*
 * Stand-in for AE2's grid: nodes connected to each other, with a storage service (the storages
 * their IStorageProviders mount, as one inventory) and a crafting service (the patterns of their
 * ICraftingProviders). Both are gathered again when nodes join or leave, or a provider asks. Each
 * server tick ends with the grids ticking their nodes' IGridTickable services.
 */
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class Grid implements IGrid, IStorageService, ICraftingService {
    /** Every grid, held weakly, as AE2's tick handler keeps them. */
    private static final Set<Grid> GRIDS = Collections.newSetFromMap(new WeakHashMap<>());

    static { NeoForge.EVENT_BUS.addListener(Grid::onServerTick); }

    final Set<ManagedGridNode.Node> nodes = new LinkedHashSet<>();
    private final List<MEStorage> mounts = new ArrayList<>();
    private final Map<IPatternDetails, List<ICraftingProvider>> patterns = new LinkedHashMap<>();

    /** Inserts fill the mounted storages in turn; extracts take from them in turn. */
    private final MEStorage inventory = new MEStorage() {
        @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            long moved = 0;
            for (MEStorage storage : List.copyOf(mounts)) if (moved < amount) moved += storage.insert(what, amount - moved, mode, source);
            return moved;
        }

        @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            long moved = 0;
            for (MEStorage storage : List.copyOf(mounts)) if (moved < amount) moved += storage.extract(what, amount - moved, mode, source);
            return moved;
        }

        @Override public void getAvailableStacks(KeyCounter out) { mounts.forEach(storage -> storage.getAvailableStacks(out)); }

        @Override public Component getDescription() { return Component.literal("ME network"); }
    };

    Grid() { GRIDS.add(this); }

    private static void onServerTick(ServerTickEvent.Post event) {
        for (Grid grid : List.copyOf(GRIDS))
            for (ManagedGridNode.Node node : List.copyOf(grid.nodes))
                if (node.grid == grid && node.level.getServer() == event.getServer()) node.tick();
    }

    public void update() {
        mounts.clear();
        patterns.clear();
        for (ManagedGridNode.Node node : List.copyOf(nodes)) {
            IStorageProvider storage = node.getService(IStorageProvider.class);
            if (storage != null) storage.mountInventories(mounts::add);
            ICraftingProvider crafting = node.getService(ICraftingProvider.class);
            if (crafting != null)
                for (IPatternDetails pattern : crafting.getAvailablePatterns()) patterns.computeIfAbsent(pattern, p -> new ArrayList<>()).add(crafting);
        }
    }

    @Override public Iterable<IGridNode> getNodes() { return List.copyOf(nodes); }

    @Override public IStorageService getStorageService() { return this; }

    @Override public ICraftingService getCraftingService() { return this; }

    @Override public MEStorage getInventory() { return inventory; }

    @Override public List<IPatternDetails> getPatterns() { return List.copyOf(patterns.keySet()); }

    @Override public boolean pushPattern(IPatternDetails pattern, KeyCounter[] inputs) {
        for (ICraftingProvider provider : patterns.getOrDefault(pattern, List.of()))
            if (!provider.isBusy() && provider.pushPattern(pattern, inputs)) return true;
        return false;
    }
}
