/*
 * Builds Refined Storage node containers for one server-side manager block entity that has an
 * owner: a storage node backed by XianqiaoRsStorage, a yuan currency node, and an exchange
 * provider node. join initializes every container with a callback that forces the next offer
 * refresh. While the exchange node has no network, tick retries join every JOIN_RETRY_TICKS. Once
 * connected, tick activates the node, runs its work and republishes exchange offers on the refresh
 * interval. dispose detaches the containers once and clears published offers. open is the only
 * construction path and returns null without a server level or an owner.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.cytenex.cytenex.source.SourceExchangeOffer;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.network.InWorldNetworkNodeContainer;
import com.refinedmods.refinedstorage.common.api.support.network.NetworkNodeContainerProvider;
import com.refinedmods.refinedstorage.common.support.network.SimpleConnectionStrategy;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * One loaded manager's membership in an RS network, bound to a single owner.
 */
final class RsManagerNetworkAttachment {
    /**
     * When false, no yuan node is added and publishOffers publishes an empty offer list.
     */
    static final boolean CURRENCY_CHANNEL_ENABLED = true;

    /**
     * Ticks between offer republishes once connected. requestRefresh resets the deadline so the
     * next tick publishes.
     */
    private static final int OFFER_REFRESH_TICKS = 20;
    // Delay between attempts to join a network while none is connected.
    private static final int JOIN_RETRY_TICKS = 20;
    /**
     * All three containers share this priority.
     */
    private static final int STORAGE_PRIORITY = 0;

    private final XianqiaoManagerBlockEntity manager;
    private final ServerLevel level;
    private final UUID owner;
    private final NetworkNodeContainerProvider provider;
    /**
     * Containers in the order they are added: storage, yuan when enabled, then exchange. join
     * initializes them in this order, and dispose clears the list.
     */
    private final List<InWorldNetworkNodeContainer> containers = new ArrayList<>(3);
    private final RsExchangeProviderNode exchangeNode;
    private final RsManagerCurrencyStorage currencyStorage;
    /**
     * Both deadlines start at zero, so the first tick either joins or publishes at once.
     */
    private long nextRefreshTick;
    private long nextJoinTick;
    /**
     * Once set, join, tick and dispose all return early.
     */
    private boolean disposed;

    private RsManagerNetworkAttachment(XianqiaoManagerBlockEntity manager, ServerLevel level, UUID owner) {
        this.manager = Objects.requireNonNull(manager, "manager");
        this.level = Objects.requireNonNull(level, "level");
        this.owner = Objects.requireNonNull(owner, "owner");

        RefinedStorageApi api = RefinedStorageApi.INSTANCE;
        NetworkNodeContainerProvider stock = api.createNetworkNodeContainerProvider();
        // Delegates to the stock provider; building is allowed for any non-null player.
        provider = new NetworkNodeContainerProvider() {
            @Override
            public Set<InWorldNetworkNodeContainer> getContainers() {
                return stock.getContainers();
            }

            @Override
            public void addContainer(InWorldNetworkNodeContainer container) {
                stock.addContainer(container);
            }

            public boolean canBuild(ServerPlayer player) {
                return player != null;
            }

            @Override
            public void update(Level targetLevel) {
                stock.update(targetLevel);
            }

            @Override
            public void initialize(Level targetLevel, Runnable runnable) {
                stock.initialize(targetLevel, runnable);
            }

            @Override
            public void remove(Level targetLevel) {
                stock.remove(targetLevel);
            }
        };

        // The same owner, dimension and position always hash to the same UUID, so the storage
        // node's identity stays stable across reloads of this manager.
        UUID identity = diskIdentity(level, manager, owner);
        RsManagerStorageNode storageNode = new RsManagerStorageNode(
                "xianqiao_manager_storage",
                new XianqiaoRsStorage(owner, identity));
        addContainer(api, storageNode, "xianqiao_manager_storage");

        currencyStorage = CURRENCY_CHANNEL_ENABLED
                ? new RsManagerCurrencyStorage(level, owner, yuanPrototype())
                : null;
        if (currencyStorage != null) {
            addContainer(api,
                    new RsManagerStorageNode("xianqiao_manager_yuan", currencyStorage),
                    "xianqiao_manager_yuan");
        }

        // The exchange node's network is what tick uses to decide whether the whole attachment is
        // connected.
        exchangeNode = new RsExchangeProviderNode();
        addContainer(api, exchangeNode, "xianqiao_manager_exchange");
    }

    static RsManagerNetworkAttachment open(XianqiaoManagerBlockEntity manager) {
        // Yields null for a null manager or a non-server level. Together with the owner check,
        // that means client-side or unowned managers never get an attachment.
        ServerLevel level = manager == null || !(manager.getLevel() instanceof ServerLevel serverLevel)
                ? null : serverLevel;
        UUID owner = manager == null ? null : manager.getOwner();
        if (level == null || owner == null) {
            return null;
        }
        return new RsManagerNetworkAttachment(manager, level, owner);
    }

    NetworkNodeContainerProvider provider() {
        return provider;
    }

    UUID owner() {
        return owner;
    }

    XianqiaoManagerBlockEntity manager() {
        return manager;
    }

    boolean isDisposed() {
        // Also true once the block entity is removed, which lets RsManagerNetworkNodes sweep the
        // attachment on its next tick.
        return disposed || manager.isRemoved();
    }

    void join() {
        if (disposed) {
            return;
        }
        for (InWorldNetworkNodeContainer container : containers) {
            // Every container gets requestRefresh as its callback, so offers republish on the tick
            // after initialization completes.
            RefinedStorageApi.INSTANCE.initializeNetworkNodeContainer(container, level, this::requestRefresh);
        }
    }

    void tick(long gameTime) {
        if (disposed) {
            return;
        }
        Network network = exchangeNode.getNetwork();
        if (network == null) {
            // Not connected to a network yet; retry joining periodically.
            if (gameTime >= nextJoinTick) {
                // Example: with no network at gameTime 100, join runs and the next attempt waits
                // until 120.
                nextJoinTick = gameTime + JOIN_RETRY_TICKS;
                join();
            }
            return;
        }
        if (!exchangeNode.isActive()) {
            // The node is activated before doWork so the work runs on an active node.
            exchangeNode.setActive(true);
        }
        exchangeNode.doWork();
        if (gameTime >= nextRefreshTick) {
            // Example: a publish at gameTime 200 schedules the next one for 220, unless
            // requestRefresh zeroes the deadline first.
            nextRefreshTick = gameTime + OFFER_REFRESH_TICKS;
            publishOffers();
        }
    }

    void dispose() {
        if (disposed) {
            return;
        }
        // The flag is set before removal, so a failed removal still leaves the attachment
        // disposed. The error is logged and not rethrown.
        disposed = true;
        try {
            provider.remove(level);
        } catch (RuntimeException error) {
            CyteNexMod.LOG.warn("[Compat/RS] Unable to detach Xianqiao manager at {}: {}",
                    manager.getBlockPos(), error.toString());
        }
        containers.clear();
        // An empty offer list with a null resource clears whatever the exchange node last
        // published.
        exchangeNode.publish(List.of(), null);
    }

    int publishedPatterns() {
        return exchangeNode.publishedPatternCount();
    }

    private void addContainer(RefinedStorageApi api, NetworkNode node, String key) {
        // Each container uses the same key as its name and as its key provider, and connects
        // through the manager's own block position.
        InWorldNetworkNodeContainer container = api.createNetworkNodeContainer(manager, node)
                .name(key)
                .priority(STORAGE_PRIORITY)
                .connectionStrategy(new SimpleConnectionStrategy(manager.getBlockPos()))
                .keyProvider(() -> key)
                .build();
        provider.addContainer(container);
        containers.add(container);
    }

    private void requestRefresh() {
        // Zero is never after any game time, so the next connected tick republishes.
        nextRefreshTick = 0L;
    }

    private void publishOffers() {
        if (currencyStorage == null) {
            exchangeNode.publish(List.of(), null);
            return;
        }
        MinecraftServer server = level.getServer();
        // Without a server no offers are looked up, and an empty list is published together with
        // the yuan resource.
        List<SourceExchangeOffer> offers = server == null
                ? List.of()
                : SourceVeinStorageIndex.exchangeOffers(server, owner);
        exchangeNode.publish(offers, currencyStorage.resource());
    }

    private static UUID diskIdentity(ServerLevel level, XianqiaoManagerBlockEntity manager, UUID owner) {
        // Newline separators keep the fields apart, and nameUUIDFromBytes produces a deterministic
        // name-based UUID from the UTF-8 bytes.
        String key = "cytenex:xianqiao-manager-rs\n"
                + owner + '\n'
                + level.dimension().location() + '\n'
                + manager.getBlockPos().asLong();
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }

    private static ItemStack yuanPrototype() {
        // A one-item stack of immortal yuan, used only to build the currency storage's resource
        // key.
        return new ItemStack(ModItems.IMMORTAL_YUAN.get());
    }
}
