/*
 * Runs a spirit compressor multiblock for its controller block entity, using one of two 13-slot
 * inventories chosen by the block state's REVERSED flag. In forward mode slots 0–11 are inputs and
 * slot 12 is the output; in reverse mode slot 0 is the input and slots 1–12 are outputs. Each
 * server tick on a formed structure can first flush outputs to the owner's personal storage, then
 * move items with blocks two steps away on active faces, then craft recipes, largest total input
 * first. Per-face modes and the storage toggle also gate what the capability handlers let other
 * blocks insert or extract. Save and load store output counts apart from the serialized stacks, so
 * oversized stacks survive.
 */
package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.block.custom.MiniatureImmortalRuinBlock;
import com.cytenex.cytenex.compressor.RuinMachineKind;
import com.cytenex.cytenex.compressor.SpiritCompressionInputs;
import com.cytenex.cytenex.compressor.SpiritCompressionOutputs;
import com.cytenex.cytenex.compressor.SpiritCompressorCacheEjection;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.compressor.SpiritCompressorStructure;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

public final class SpiritCompressorLogic implements RuinMachine {
    /**
     * Face mode values that cycle wraps through in order; passive modes only open the capability
     * handler, while active modes also make tick move items itself.
     */
    public static final int CLOSED = 0;
    public static final int PASSIVE_PULL = 1;
    public static final int PASSIVE_PUSH = 2;
    public static final int ACTIVE_PULL = 3;
    public static final int ACTIVE_PUSH = 4;

    private final MiniatureImmortalRuinBlockEntity controller;
    /**
     * Mode per face, indexed by Direction ordinal and holding CLOSED through ACTIVE_PUSH; load
     * clamps saved values into that range.
     */
    private final int[] faces = new int[6];
    private UUID owner;
    /**
     * When set, outputs go to the owner's personal storage: tick flushes and crafts into it, and
     * push handlers and active pushing are disabled.
     */
    private boolean xianqiao;
    /**
     * Last formed() result seen by updateFormation, so ports are invalidated only when formation
     * actually changes.
     */
    private boolean lastFormation;

    @Override
    public void ejectCaches(ServerLevel level) {
        // Both inventories are emptied; each stack becomes an item entity at the controller's
        // block centre, and the callback reports whether the level accepted that entity.
        SpiritCompressorCacheEjection.eject(
                List.of(inventory, decompressionInventory),
                stack -> {
                    BlockPos pos = controller.getBlockPos();
                    ItemEntity entity = new ItemEntity(
                            level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack
                    );
                    entity.setDefaultPickUpDelay();
                    return level.addFreshEntity(entity);
                }
        );
        // Marks the controller dirty so the emptied inventories are saved.
        controller.setChanged();
    }

    @Override
    public boolean reversed() {
        return controller.getBlockState().getValue(MiniatureImmortalRuinBlock.REVERSED);
    }

    @Override
    public ItemStackHandler activeInventory() {
        return reversed() ? decompressionInventory : inventory;
    }

    @Override
    public int inputEnd() {
        // Exclusive end of the input slot range: only slot 0 in reverse mode, slots 0–11
        // otherwise.
        return reversed() ? 1 : 12;
    }

    @Override
    public int outputStart() {
        // Always equal to inputEnd, so the input and output ranges split slots 0–12 with no gap or
        // overlap.
        return reversed() ? 1 : 12;
    }

    /**
     * Forward inventory; slot 12 holds the output without a size cap, and slots 0–11 take only
     * items a recipe accepts.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(13) {
        @Override
        public int getSlotLimit(int slot) {
            return slot == 12 ? Integer.MAX_VALUE : 64;
        }

        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            // Overriding the stack limit as well as the slot limit lets slot 12 exceed the item's
            // own maximum stack size, for example 1000 items.
            return slot == 12 ? Integer.MAX_VALUE : super.getStackLimit(slot, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            controller.setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Slot 12 always rejects insertItem, so only setStackInSlot writes from tick ever fill
            // it.
            return slot < 12 && SpiritCompressorRecipes.accepts(controller.getLevel(), stack);
        }
    };

    /**
     * Reverse inventory: slot 0 is the only input with normal limits, and slots 1–12 are uncapped
     * outputs.
     */
    public final ItemStackHandler decompressionInventory = new ItemStackHandler(13) {
        @Override
        public int getSlotLimit(int slot) {
            return slot == 0 ? 64 : Integer.MAX_VALUE;
        }

        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            return slot == 0 ? super.getStackLimit(slot, stack) : Integer.MAX_VALUE;
        }

        @Override
        protected void onContentsChanged(int slot) {
            controller.setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only slot 0 accepts inserts, and only items the recipe check passes with its extra
            // true argument.
            return slot == 0 && SpiritCompressorRecipes.accepts(controller.getLevel(), stack, true);
        }
    };

    public SpiritCompressorLogic(MiniatureImmortalRuinBlockEntity controller) {
        this.controller = controller;
    }

    @Override
    public boolean formed() {
        // A removed controller never counts as formed, whatever blocks still stand around it.
        return !controller.isRemoved()
                && SpiritCompressorStructure.matches(
                        controller.getLevel(), controller.getBlockPos(), RuinMachineKind.SPIRIT);
    }

    @Override
    public void updateFormation() {
        boolean current = formed();
        if (current != lastFormation) {
            lastFormation = current;
            invalidatePorts();
        }
    }

    @Override
    public void invalidatePorts() {
        // Capabilities of all 27 positions in the 3×3×3 cube around the controller are invalidated
        // so neighbours re-query handlers whose gates depend on formed(); unloaded chunks and the
        // client side are skipped.
        Level level = controller.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        for (int y = -1; y <= 1; y++) {
            for (int z = -1; z <= 1; z++) {
                for (int x = -1; x <= 1; x++) {
                    BlockPos pos = controller.getBlockPos().offset(x, y, z);
                    if (level.hasChunkAt(pos)) {
                        level.invalidateCapabilities(pos);
                    }
                }
            }
        }
    }

    @Override
    public void placedBy(UUID id) {
        // A null id is ignored, so an existing owner is kept.
        if (id != null) {
            owner = id;
            controller.setChanged();
        }
    }

    @Override
    public UUID owner() {
        return owner;
    }

    /**
     * The compressor keeps no pending work, so settling and discarding do nothing and inputs are
     * never locked.
     */
    @Override
    public void settlePending() {
    }

    @Override
    public void discardPending() {
    }

    @Override
    public boolean inputsLocked() {
        return false;
    }

    @Override
    public String titleKey() {
        return RuinMachineKind.SPIRIT.titleKey(reversed());
    }

    @Override
    public int mode(int side) {
        // The side index is a Direction ordinal; values outside 0–5 throw.
        return faces[side];
    }

    @Override
    public boolean xianqiaoOutput() {
        return xianqiao;
    }

    @Override
    public void cycle(int side) {
        // Wraps after ACTIVE_PUSH: 4 + 1 = 5, and 5 % 5 = 0, which is CLOSED.
        faces[side] = (faces[side] + 1) % 5;
        controller.setChanged();
    }

    @Override
    public void toggleXianqiao() {
        xianqiao = !xianqiao;
        controller.setChanged();
    }

    @Override
    public IItemHandler handler(Direction side) {
        // A new wrapper is built per call, but every check runs at call time, so it follows later
        // changes to faces, formation, reversal and the storage toggle; a null side allows reads
        // but no inserts or extracts.
        return new IItemHandler() {
            private boolean pull() {
                return side != null && formed()
                        && (faces[side.ordinal()] == PASSIVE_PULL || faces[side.ordinal()] == ACTIVE_PULL);
            }

            private boolean push() {
                return !xianqiao && side != null && formed()
                        && (faces[side.ordinal()] == PASSIVE_PUSH || faces[side.ordinal()] == ACTIVE_PUSH);
            }

            @Override
            public int getSlots() {
                return 13;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return activeInventory().getStackInSlot(slot);
            }

            @Override
            public int getSlotLimit(int slot) {
                return activeInventory().getSlotLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return pull() && activeInventory().isItemValid(slot, stack);
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // Inserts only reach input slots; in forward mode slot 12 returns the stack
                // unchanged.
                return pull() && slot < inputEnd()
                        ? activeInventory().insertItem(slot, stack, simulate) : stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Extraction only reaches output slots and yields nothing on CLOSED or pull faces.
                return push() && slot >= outputStart() && slot < 13
                        ? activeInventory().extractItem(slot, amount, simulate) : ItemStack.EMPTY;
            }
        };
    }

    @Override
    public void tick(ServerLevel level) {
        if (!formed()) {
            return;
        }
        var inventory = activeInventory();
        // While storage output is on, outputs are flushed first; if any output slot is still
        // non-empty afterwards, the whole tick stops, so no face transfers or crafting happen
        // until storage takes everything.
        if (xianqiao) {
            flush(level);
            for (int i = outputStart(); i < 13; i++) {
                if (!inventory.getStackInSlot(i).isEmpty()) {
                    return;
                }
            }
        }

        for (Direction side : Direction.values()) {
            if (faces[side.ordinal()] != ACTIVE_PULL && faces[side.ordinal()] != ACTIVE_PUSH) {
                continue;
            }
            // The neighbour is two blocks out along the face and is queried from the side facing
            // the controller.
            BlockPos pos = controller.getBlockPos().relative(side, 2);
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            IItemHandler neighbor = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side.getOpposite());
            if (neighbor == null) {
                continue;
            }
            // Each active face moves at most 64 items per tick, shared across all slots it visits.
            int budget = 64;
            if (faces[side.ordinal()] == ACTIVE_PULL) {
                for (int slot = 0; slot < neighbor.getSlots() && budget > 0; slot++) {
                    // A simulated extract and simulated insert size the move first; e.g. the
                    // neighbour offers 64 and the inventory fits 40, so exactly 40 are taken. Any
                    // remainder of the real insert goes back to the same neighbour slot, and what
                    // it refuses drops at the controller.
                    ItemStack offered = neighbor.extractItem(slot, budget, true);
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(inventory, offered, true);
                    int amount = offered.getCount() - rest.getCount();
                    if (amount <= 0) {
                        continue;
                    }
                    ItemStack taken = neighbor.extractItem(slot, amount, false);
                    ItemStack remainder = ItemHandlerHelper.insertItemStacked(inventory, taken, false);
                    budget -= taken.getCount() - remainder.getCount();
                    if (!remainder.isEmpty()) {
                        ItemStack returned = neighbor.insertItem(slot, remainder, false);
                        if (!returned.isEmpty()) {
                            Block.popResource(level, controller.getBlockPos(), returned);
                        }
                    }
                }
            } else if (!xianqiao) {
                // Only output slots are pushed out.
                for (int slot = outputStart(); slot < 13 && budget > 0; slot++) {
                    ItemStack offered = inventory.extractItem(slot, budget, true);
                    int accepted = offered.getCount()
                            - ItemHandlerHelper.insertItemStacked(neighbor, offered, true).getCount();
                    if (accepted <= 0) {
                        continue;
                    }
                    // Items the neighbour refuses after the real extract are added back onto
                    // whatever the slot holds now, through setStackInSlot, which skips the
                    // validity check.
                    ItemStack taken = inventory.extractItem(slot, accepted, false);
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(neighbor, taken, false);
                    budget -= taken.getCount() - rest.getCount();
                    if (!rest.isEmpty()) {
                        ItemStack stored = inventory.getStackInSlot(slot).copy();
                        if (stored.isEmpty()) {
                            stored = rest;
                        } else {
                            stored.grow(rest.getCount());
                        }
                        inventory.setStackInSlot(slot, stored);
                    }
                }
            }
        }

        // Recipes are ordered by total input count, largest first, with the id string breaking
        // ties, so larger recipes claim shared stock first and the order is the same every tick.
        List<SpiritCompressorRecipes.Entry> recipes = SpiritCompressorRecipes.entries(level, reversed()).stream()
                .sorted(Comparator.comparingLong(SpiritCompressorRecipes.Entry::totalInputCount)
                        .reversed()
                        .thenComparing(entry -> entry.id().toString()))
                .toList();
        // The storage endpoint is resolved once per tick and only in storage mode.
        PersonalStorageNetwork.Endpoint endpoint = xianqiao
                ? PersonalStorageNetwork.resolveXianqiao(level.getServer(), owner, controller::setChanged)
                : null;
        for (SpiritCompressorRecipes.Entry entry : recipes) {
            // Stock is re-read for every recipe because earlier recipes in this tick may already
            // have consumed inputs.
            int[] stock = new int[inputEnd()];
            for (int i = 0; i < stock.length; i++) {
                stock[i] = inventory.getStackInSlot(i).getCount();
            }
            // Each recipe input becomes a required count plus a predicate on the item in a given
            // slot.
            var requirements = entry.inputs().stream()
                    .<SpiritCompressionInputs.Requirement>map(input -> new SpiritCompressionInputs.Requirement(
                            input.count(), slot -> input.ingredient().test(inventory.getStackInSlot(slot))))
                    .toList();
            // A null result skips this recipe; otherwise it gives the craft multiplier and the
            // amount to take from each input slot.
            var materials = SpiritCompressionInputs.maximum(stock, requirements);
            if (materials == null) {
                continue;
            }
            long multiplier = materials.multiplier();
            if (xianqiao) {
                // Without an endpoint or item storage the tick ends here, so no later recipe
                // crafts either.
                if (endpoint == null || endpoint.itemStorage() == null) {
                    return;
                }
                // Outputs of the same key are summed; e.g. outputs of 2 and 3 of one item with
                // multiplier 4 give 20.
                LinkedHashMap<TerminalEntryKey, Long> amounts = new LinkedHashMap<>();
                for (ItemStack result : entry.outputs()) {
                    TerminalEntryKey key = TerminalEntryKey.of(result);
                    amounts.merge(key, multiplier * result.getCount(), Long::sum);
                }
                // Every summed output must fit in full when simulated; if any falls short the
                // recipe is skipped and no input is consumed.
                boolean fits = true;
                for (var amount : amounts.entrySet()) {
                    if (endpoint.itemStorage().insert(amount.getKey(),
                            amount.getValue(), TerminalStorageAction.SIMULATE)
                            != amount.getValue()) {
                        fits = false;
                    }
                }
                if (!fits) {
                    continue;
                }
                // Roll back partial insertions if any output could not be fully stored
                LinkedHashMap<TerminalEntryKey, Long> inserted = new LinkedHashMap<>();
                // Accepted amounts are recorded before checking, including the one that fell
                // short, so the rollback below extracts exactly what went in.
                for (var amount : amounts.entrySet()) {
                    long accepted = endpoint.itemStorage().insert(amount.getKey(),
                            amount.getValue(), TerminalStorageAction.EXECUTE);
                    inserted.put(amount.getKey(), accepted);
                    if (accepted != amount.getValue()) {
                        fits = false;
                        break;
                    }
                }
                if (!fits) {
                    for (var amount : inserted.entrySet()) {
                        if (amount.getValue() > 0L) {
                            endpoint.itemStorage().extract(amount.getKey(),
                                    amount.getValue(),
                                    TerminalStorageAction.EXECUTE);
                        }
                    }
                    continue;
                }
            } else {
                // A null plan means the outputs do not fit, and the whole tick stops rather than
                // trying later recipes; otherwise the plan replaces output slots in order from
                // outputStart.
                List<ItemStack> plan = SpiritCompressionOutputs.plan(
                        inventory, outputStart(), 13, entry.outputs(), multiplier);
                if (plan == null) {
                    return;
                }
                for (int i = 0; i < plan.size(); i++) {
                    inventory.setStackInSlot(outputStart() + i, plan.get(i));
                }
            }
            // Inputs are consumed only after the outputs were placed, using the per-slot counts
            // from the materials result.
            for (int i = 0; i < materials.consumed().length; i++) {
                if (materials.consumed()[i] > 0) {
                    inventory.extractItem(i, materials.consumed()[i], false);
                }
            }
        }
    }

    private void flush(ServerLevel level) {
        // Resolves the endpoint on each call and hands the output slot range of the active
        // inventory to the scheduler.
        PersonalStorageNetwork.Endpoint endpoint = PersonalStorageNetwork.resolveXianqiao(
                level.getServer(), owner, controller::setChanged);
        MachineOutputScheduler.flushItemsToXianqiao(activeInventory(), outputStart(), 13, endpoint);
    }

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        // Slot 12 is serialized with count 1, and its real count, which can exceed a normal stack
        // size, is stored as a separate int.
        ItemStackHandler saved = new ItemStackHandler(13);
        for (int i = 0; i < 13; i++) {
            saved.setStackInSlot(i, i == 12 ? inventory.getStackInSlot(i).copyWithCount(1) : inventory.getStackInSlot(i).copy());
        }
        tag.put("CompressorInventory", saved.serializeNBT(registries));
        tag.putInt("CompressorOutputCount", inventory.getStackInSlot(12).getCount());
        ItemStackHandler reverseSaved = new ItemStackHandler(13);
        // Holds the real counts of reverse slots 1–12 at indexes 0–11; slot 0 is saved with its
        // count.
        int[] counts = new int[12];
        for (int i = 0; i < 13; i++) {
            ItemStack stack = decompressionInventory.getStackInSlot(i);
            reverseSaved.setStackInSlot(i, i == 0 ? stack.copy() : stack.copyWithCount(1));
            if (i > 0) {
                counts[i - 1] = stack.getCount();
            }
        }
        tag.put("DecompressorInventory", reverseSaved.serializeNBT(registries));
        tag.putIntArray("DecompressorOutputCounts", counts);
        tag.putIntArray("CompressorFaces", faces);
        tag.putBoolean("CompressorXianqiao", xianqiao);
        // No owner is written when it is null, and load then restores null.
        if (owner != null) {
            tag.putUUID("CompressorOwner", owner);
        }
    }

    @Override
    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        // Missing keys leave the current inventory contents as they are.
        if (tag.contains("CompressorInventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("CompressorInventory"));
        }
        // The saved count is applied only to a present item; a negative count is clamped to 0.
        if (!inventory.getStackInSlot(12).isEmpty() && tag.contains("CompressorOutputCount")) {
            inventory.setStackInSlot(12, inventory.getStackInSlot(12).copyWithCount(
                    Math.max(0, tag.getInt("CompressorOutputCount"))));
        }
        if (tag.contains("DecompressorInventory")) {
            decompressionInventory.deserializeNBT(registries, tag.getCompound("DecompressorInventory"));
        }
        // An absent key yields an empty array, so no counts change; a short array leaves later
        // slots at their serialized count of 1.
        int[] outputCounts = tag.getIntArray("DecompressorOutputCounts");
        for (int i = 1; i < 13; i++) {
            if (!decompressionInventory.getStackInSlot(i).isEmpty() && i - 1 < outputCounts.length) {
                decompressionInventory.setStackInSlot(i, decompressionInventory.getStackInSlot(i).copyWithCount(
                        Math.max(0, outputCounts[i - 1])));
            }
        }
        int[] saved = tag.getIntArray("CompressorFaces");
        for (int i = 0; i < 6; i++) {
            // Missing entries become CLOSED and out-of-range ones are clamped; e.g. 7 becomes 4
            // and -2 becomes 0.
            faces[i] = i < saved.length ? Math.max(CLOSED, Math.min(ACTIVE_PUSH, saved[i])) : CLOSED;
        }
        xianqiao = tag.getBoolean("CompressorXianqiao");
        owner = tag.hasUUID("CompressorOwner") ? tag.getUUID("CompressorOwner") : null;
    }
}
