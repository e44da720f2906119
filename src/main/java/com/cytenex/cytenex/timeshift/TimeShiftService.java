/*
 * Runs the server side of the Time-Shift Staff against the level's TimeShiftStore. handleBlockUse
 * picks one of three paths: sneaking clears the entry, an unmanaged position gets a permanent
 * entry at the staff's tier, and a managed one gets a timed boost paid for with one Primordial Qi.
 * Each change to the store is followed by broadcast, which sends the level's full entry set to
 * every player in that level. Login and dimension change send the set to just that player, and
 * breaking a block drops its entry.
 */
package com.cytenex.cytenex.timeshift;

import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.item.custom.TimeShiftStaffItem;
import com.cytenex.cytenex.network.ModPayloads;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side orchestration for the Time-Shift Staff.
 *
 * <p>Apply vs. boost is decided by the <em>block's existing state</em>, never by a
 * separate mode: empty → permanent application, already-managed → paid emergency
 * boost. The holder's time-phase tier is only consulted when applying fresh.
 */
public final class TimeShiftService {

    private TimeShiftService() {}

    /** Handles a staff use aimed at {@code pos}; {@code shiftDown} clears the block's entry. */
    public static void handleBlockUse(ServerLevel level, ServerPlayer player, ItemStack stack,
                                      BlockPos pos, boolean shiftDown) {
        // The store belongs to this level, so entries and the block limit are counted per
        // dimension.
        TimeShiftStore store = TimeShiftStore.get(level);
        TimeShiftEntry current = store.get(pos);

        // Sneaking is checked first, so clearing never checks whether the block can be accelerated
        // and never costs Qi.
        if (shiftDown) {
            if (current == null) {
                feedback(player, "cytenex.time_shift.nothing_to_clear");
                return;
            }
            store.remove(pos);
            broadcast(level);
            feedback(player, "cytenex.time_shift.cleared");
            return;
        }

        if (current == null) {
            if (!TimeShiftAcceleration.isAccelerable(level, pos, level.getBlockState(pos),
                    level.getBlockEntity(pos))) {
                feedback(player, "cytenex.time_shift.not_accelerable");
                return;
            }
            int limit = CyteNexConfig.TIME_SHIFT_MAX_BLOCKS.get();
            // The cap counts every entry in this level's store; boosting an existing entry adds
            // none, so it is never blocked by the cap.
            if (store.size() >= limit) {
                feedback(player, "cytenex.time_shift.limit");
                return;
            }
            // Out-of-range stack tiers are pulled into 0..4, e.g. a stored 7 becomes tier 4 and is
            // applied as 32x.
            int tier = TimeShiftTiers.clampTier(TimeShiftStaffItem.tierOf(stack));
            store.put(pos, TimeShiftEntry.permanent(tier));
            broadcast(level);
            feedback(player, "cytenex.time_shift.applied",
                    TimeShiftTiers.label(TimeShiftTiers.permanentMultiplier(tier)));
            return;
        }

        // Already applied → paid boost. Re-use on a boosted block renews the timer.
        long now = System.currentTimeMillis();
        // Checked before the store is rewritten, since afterwards the boost would always look
        // active; it only chooses the renewed or boosted message.
        boolean renewing = current.boostActive(now);
        // Qi is taken before the store is touched; if none is found the entry stays exactly as it
        // was.
        if (!consumePrimordialQi(player)) {
            feedback(player, "cytenex.time_shift.need_primordial_qi");
            return;
        }
        // The cast to long comes before the multiply so large configured seconds cannot overflow
        // int; e.g. 60 seconds gives 60000 ms, and the new end is counted from now, so renewing
        // resets the timer instead of adding to what is left.
        long duration = (long) CyteNexConfig.TIME_SHIFT_BOOST_SECONDS.get() * 1000L;
        store.put(pos, current.withBoost(now + duration));
        broadcast(level);
        // The shown multiplier comes from config alone, e.g. log2 10 gives 1024x; the entry stores
        // only the boost end time.
        int boost = TimeShiftTiers.boostMultiplier(CyteNexConfig.TIME_SHIFT_BOOST_LOG2.get());
        feedback(player, renewing ? "cytenex.time_shift.renewed" : "cytenex.time_shift.boosted",
                TimeShiftTiers.label(boost), CyteNexConfig.TIME_SHIFT_BOOST_SECONDS.get());
    }

    /** Cycles the time phase on the holder's staff. Returns the new tier, or -1. */
    public static int adjustTier(ServerPlayer player, int delta) {
        ItemStack stack = equippedStaff(player);
        if (stack.isEmpty()) return -1;
        // Only the sign of delta counts and the tier wraps, so tier 4 with +1 becomes 0; entries
        // already placed keep the tier they were applied with.
        int next = TimeShiftTiers.cycle(TimeShiftStaffItem.tierOf(stack), delta);
        TimeShiftStaffItem.setTier(stack, next);
        feedback(player, "cytenex.time_shift.tier", TimeShiftTiers.label(TimeShiftTiers.permanentMultiplier(next)));
        return next;
    }

    /**
     * The main hand wins when both hands hold a staff; an empty stack means neither does.
     */
    public static ItemStack equippedStaff(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof TimeShiftStaffItem) return main;
        ItemStack off = player.getOffhandItem();
        if (off.getItem() instanceof TimeShiftStaffItem) return off;
        return ItemStack.EMPTY;
    }

    /**
     * Consumes one Primordial Qi for a boost: the player's inventory first, then
     * their 仙桥 island as fallback.
     */
    public static boolean consumePrimordialQi(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        // Slots are scanned in index order and one item is taken from the first matching stack.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && stack.is(ModItems.PRIMORDIAL_QI.get())) {
                inventory.removeItem(slot, 1);
                inventory.setChanged();
                return true;
            }
        }
        // The island is only used when no inventory slot held Qi; a missing endpoint or an empty
        // extraction result means the boost is refused.
        var endpoint = PersonalStorageApi.resolveXianqiao(player.getServer(), player.getUUID());
        if (endpoint == null) return false;
        ItemStack extracted = endpoint.extract(new ItemStack(ModItems.PRIMORDIAL_QI.get()), 1, false);
        return !extracted.isEmpty();
    }

    /* --------------------------------------------------------- synchronization */

    /** Broadcasts the level's full acceleration set to every player in the level. */
    public static void broadcast(ServerLevel level) {
        // One payload is built and reused for every player; it always carries the whole set, not
        // just the change.
        ModPayloads.TimeShiftSync payload = snapshot(level);
        for (ServerPlayer player : level.players()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    public static void sendTo(ServerPlayer player) {
        if (player.level() instanceof ServerLevel serverLevel) {
            PacketDistributor.sendToPlayer(player, snapshot(serverLevel));
        }
    }

    public static ModPayloads.TimeShiftSync snapshot(ServerLevel level) {
        TimeShiftStore store = TimeShiftStore.get(level);
        // Each position travels packed into a single long, next to its tier, boost flag and boost
        // end time.
        List<ModPayloads.TimeShiftSyncEntry> entries = store.snapshot().stream()
                .map(e -> new ModPayloads.TimeShiftSyncEntry(e.getKey().asLong(),
                        e.getValue().tier(), e.getValue().boosted(), e.getValue().boostEndEpochMillis()))
                .toList();
        return new ModPayloads.TimeShiftSync(entries);
    }

    /* ----------------------------------------------------------------- bindings */

    /** Drops a broken position. Returns {@code true} if an entry was cleared. */
    public static boolean onBlockBroken(ServerLevel level, BlockPos pos) {
        TimeShiftStore store = TimeShiftStore.get(level);
        // Only a real removal triggers a broadcast, so ordinary block breaks send no packets.
        if (store.remove(pos) == null) return false;
        broadcast(level);
        return true;
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendTo(player);
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendTo(player);
    }

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Client-side break events fail this check and are ignored.
        if (event.getLevel() instanceof ServerLevel level) {
            onBlockBroken(level, event.getPos());
        }
    }

    private static void feedback(ServerPlayer player, String key, Object... args) {
        // Passing true shows the message in the action bar rather than in chat.
        player.displayClientMessage(Component.translatable(key, args), true);
    }
}
