/*
 * Exposes the owner's immortal yuan balance, which lives in player data, as a one-resource Refined
 * Storage child storage. Each read and each write fetches the owner's player data again through
 * the online player, so nothing is cached between calls. When the server or the player is missing,
 * reads report zero and operations move nothing. Insert is limited by the owner's cap minus the
 * current balance, and extract by the current balance, unless the balance is infinite. The
 * composite methods wrap those results for the parent composite.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.player.PersistentPlayerIdentity;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.composite.CompositeAwareChild;
import com.refinedmods.refinedstorage.api.storage.composite.ParentComposite;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

final class RsManagerCurrencyStorage implements CompositeAwareChild {
    private final ServerLevel level;
    private final UUID owner;
    /**
     * The only key this storage accepts; isYuan compares incoming keys to it with equals.
     */
    private final ItemResource yuanResource;

    RsManagerCurrencyStorage(ServerLevel level, UUID owner, ItemStack yuanPrototype) {
        this.level = Objects.requireNonNull(level, "level");
        this.owner = Objects.requireNonNull(owner, "owner");
        yuanResource = ItemResource.ofItemStack(Objects.requireNonNull(yuanPrototype, "yuanPrototype"));
    }

    ResourceKey resource() {
        return yuanResource;
    }

    @Override
    public Collection<ResourceAmount> getAll() {
        long amount = balance();
        // A zero or negative balance yields an empty collection, so the network lists no entry at
        // all rather than a zero amount.
        return amount <= 0L ? List.of() : List.of(new ResourceAmount(yuanResource, amount));
    }

    public long getStored() {
        return balance();
    }

    long balance() {
        CyteNexPlayerData data = data();
        // The raw balance goes through RsAmountPolicy.advertised, so getAll and getStored report
        // that result rather than the raw player value.
        return data == null ? 0L : RsAmountPolicy.advertised(data.getImmortalYuan());
    }

    long capacity() {
        CyteNexPlayerData data = data();
        return data == null ? 0L : data.getImmortalYuanCapLong();
    }

    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        if (!isYuan(resource) || amount <= 0L || action == null) {
            return 0L;
        }
        CyteNexPlayerData data = data();
        if (data == null) {
            return 0L;
        }
        // Worked example: cap 1000, balance 900, request 250 gives headroom 100 and acceptable
        // 100. A balance above the cap is clamped to zero headroom. An infinite balance uses the
        // request itself as the headroom.
        long headroom = data.isInfiniteImmortalYuan()
                ? amount
                : Math.max(0L, data.getImmortalYuanCapLong() - data.getImmortalYuan());
        long acceptable = Math.min(amount, headroom);
        if (acceptable <= 0L) {
            return 0L;
        }
        // Simulation reports the accepted amount without touching player data.
        if (action == Action.SIMULATE) {
            return acceptable;
        }
        // The deposit's result and the original request both go to RsAmountPolicy.boundedTransfer,
        // which produces the count reported to the network.
        return RsAmountPolicy.boundedTransfer(data.depositImmortalYuan(acceptable), amount);
    }

    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        if (!isYuan(resource) || amount <= 0L || action == null) {
            return 0L;
        }
        CyteNexPlayerData data = data();
        if (data == null) {
            return 0L;
        }
        // An infinite balance satisfies any request in full, for both simulate and execute, and
        // nothing is consumed.
        if (data.isInfiniteImmortalYuan()) {
            return amount;
        }
        long available = data.getImmortalYuan();
        // A negative balance is clamped to zero. For example, balance 40 and request 100 give 40.
        long extractable = Math.min(amount, Math.max(0L, available));
        if (extractable <= 0L) {
            return 0L;
        }
        if (action == Action.SIMULATE) {
            return extractable;
        }
        // If the consume call reports failure, nothing is reported as extracted.
        return data.consumeImmortalYuan(extractable) ? extractable : 0L;
    }

    @Override
    public void onAddedIntoComposite(ParentComposite parentComposite) {
        // The balance remains authoritative in player data; no cached copy is kept here.
    }

    @Override
    public void onRemovedFromComposite(ParentComposite parentComposite) {
        // No cleanup is required beyond releasing this lightweight adapter.
    }

    @Override
    public CompositeAwareChild.Amount compositeInsert(ResourceKey resource, long amount, Action action, Actor actor) {
        long inserted = insert(resource, amount, action, actor);
        // Both fields of the Amount carry the same count, and nothing moved maps to Amount.ZERO.
        return inserted <= 0L ? CompositeAwareChild.Amount.ZERO : new CompositeAwareChild.Amount(inserted, inserted);
    }

    @Override
    public CompositeAwareChild.Amount compositeExtract(ResourceKey resource, long amount, Action action, Actor actor) {
        long extracted = extract(resource, amount, action, actor);
        return extracted <= 0L ? CompositeAwareChild.Amount.ZERO : new CompositeAwareChild.Amount(extracted, extracted);
    }

    private boolean isYuan(@Nullable ResourceKey resource) {
        return yuanResource.equals(resource);
    }

    @Nullable
    private CyteNexPlayerData data() {
        MinecraftServer server = level.getServer();
        if (server == null) {
            return null;
        }
        ServerPlayer player = PersistentPlayerIdentity.onlinePlayer(server, owner);
        return player == null ? null : CyteNexPlayerData.get(player);
    }
}
