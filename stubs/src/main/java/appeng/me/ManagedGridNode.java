/*
 * Stand-in for AE2's managed grid node. Created in the world, its node joins the grids of the node
 * hosts on its exposed sides; destroyed, it leaves, and its grid splits where it held it together.
 * Flags and the visual representation change nothing: the stand-in counts no channels or power, so
 * a node is active while it is in a grid.
 */
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickingRequest;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ManagedGridNode implements IManagedGridNode {
    private final Object owner;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Set<Direction> exposed = EnumSet.allOf(Direction.class);
    private boolean inWorld;
    private Node node;

    public ManagedGridNode(Object owner) { this.owner = owner; }

    @Override public IManagedGridNode setInWorldNode(boolean inWorld) { this.inWorld = inWorld; return this; }

    @Override public IManagedGridNode setExposedOnSides(Set<Direction> sides) { exposed = Set.copyOf(sides); return this; }

    @Override public IManagedGridNode setFlags(GridFlags... flags) { return this; }

    @Override public IManagedGridNode setVisualRepresentation(ItemLike item) { return this; }

    @Override public <T> IManagedGridNode addService(Class<T> type, T service) {
        if (node != null) throw new IllegalStateException("services are added before the node is created");
        services.put(type, service);
        return this;
    }

    @Override public IGridNode getNode() { return node; }

    @Override public IGrid getGrid() { return node == null ? null : node.grid; }

    @Override public boolean isActive() { return node != null; }

    @Override public void create(Level level, BlockPos pos) {
        if (node != null) throw new IllegalStateException("the node was already created");
        node = new Node();
        node.level = level;
        node.grid = new Grid();
        node.grid.nodes.add(node);
        if (inWorld) for (Direction side : exposed) {
            BlockPos at = pos.relative(side);
            IInWorldGridNodeHost host = level.isLoaded(at) ? GridHelper.getNodeHost(level, at) : null;
            if (host != null && host.getGridNode(side.getOpposite()) instanceof Node other) node.connect(other);
        }
        node.grid.update();
    }

    @Override public void destroy() {
        if (node == null) return;
        Node gone = node;
        node = null;
        gone.leave();
    }

    final class Node implements IGridNode {
        private final Set<Node> links = new LinkedHashSet<>();
        Grid grid;
        Level level;
        private TickingRequest ticking;
        private int rate, waited;
        private boolean asleep;

        @Override public <T> T getService(Class<T> type) { return type.cast(services.get(type)); }

        /** One grid tick: the node's tickable is called once its current rate has passed, unless asleep. */
        void tick() {
            IGridTickable tickable = getService(IGridTickable.class);
            if (tickable == null) return;
            if (ticking == null) {
                ticking = tickable.getTickingRequest(this);
                rate = ticking.initialTickRate();
                asleep = ticking.isSleeping();
            }
            if (asleep || ++waited < rate) return;
            switch (tickable.tickingRequest(this, waited)) {
                case SLEEP -> asleep = true;
                case IDLE -> rate = ticking.maxTickRate();
                case SLOWER -> rate = Math.min(rate + 1, ticking.maxTickRate());
                case FASTER -> rate = Math.max(rate - 1, ticking.minTickRate());
                case URGENT -> rate = ticking.minTickRate();
                case SAME -> { }
            }
            waited = 0;
        }

        @Override public Object getOwner() { return owner; }

        @Override public boolean isActive() { return grid != null; }

        @Override public IGrid getGrid() { return grid; }

        /** Links the two nodes; the smaller grid's nodes move into the other (a new node into the grid it meets). */
        void connect(Node other) {
            links.add(other);
            other.links.add(this);
            if (other.grid == grid) return;
            Grid into = grid.nodes.size() > other.grid.nodes.size() ? grid : other.grid;
            for (Node moved : List.copyOf((into == grid ? other : this).grid.nodes)) {
                moved.grid = into;
                into.nodes.add(moved);
            }
        }

        /** Leaves the grid; the nodes left behind form one grid for each group still linked. */
        void leave() {
            Set<Node> rest = new LinkedHashSet<>(grid.nodes);
            rest.remove(this);
            grid = null;
            for (Node linked : links) linked.links.remove(this);
            links.clear();
            while (!rest.isEmpty()) {
                Grid split = new Grid();
                Deque<Node> open = new ArrayDeque<>(List.of(rest.iterator().next()));
                while (!open.isEmpty()) {
                    Node next = open.poll();
                    if (!rest.remove(next)) continue;
                    next.grid = split;
                    split.nodes.add(next);
                    open.addAll(next.links);
                }
                split.update();
            }
        }
    }
}
