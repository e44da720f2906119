/*
 * Runs an enchantment machine on a ruin controller that works in one of two directions, chosen by
 * the block state's REVERSED property. Forward mode uses `inventory`: slots 0-11 hold carriers,
 * and slot 12 holds a planned output whose count may exceed a normal stack. Reverse mode uses
 * `decompressionInventory`: slot 0 holds an enchanted item, and slots 1-12 receive the planned
 * outputs. Each plan is previewed into the output slots and armed in a shared
 * `DeferredEnchantmentTransaction`, and real extractions from output slots are reported to that
 * transaction. Each tick refreshes the plan, optionally flushes outputs to the owner's storage
 * endpoint, moves items through active ports, then starts a new cycle.
 */
package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.block.custom.MiniatureImmortalRuinBlock;
import com.cytenex.cytenex.compressor.DeferredEnchantmentTransaction;
import com.cytenex.cytenex.compressor.EnchantmentCompressionPlan;
import com.cytenex.cytenex.compressor.EnchantmentDecompressionPlan;
import com.cytenex.cytenex.compressor.EnchantmentStackRules;
import com.cytenex.cytenex.compressor.RuinMachineKind;
import com.cytenex.cytenex.compressor.SpiritCompressorCacheEjection;
import com.cytenex.cytenex.compressor.SpiritCompressorStructure;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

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

public final class EnchantmentMachineLogic implements RuinMachine {
    /**
     * Thirteen slots per inventory: forward mode uses 12 inputs and 1 output, reverse mode uses 1
     * input and 12 outputs.
     */
    private static final int SLOTS = 13;
    private final MiniatureImmortalRuinBlockEntity controller;
    /**
     * One transaction serves both inventories and holds the consume and strip data of the most
     * recently armed plan.
     */
    private final DeferredEnchantmentTransaction transaction = new DeferredEnchantmentTransaction();
    /**
     * One port mode per `Direction` ordinal, ranging from CLOSED to ACTIVE_PUSH.
     */
    private final int[] faces = new int[6];
    private UUID owner;
    /**
     * When true, outputs are flushed to the owner's personal storage endpoint, and push ports stop
     * handing out items.
     */
    private boolean xianqiao;
    /**
     * The last `formed()` result that `updateFormation` saw, so ports are invalidated only when
     * formation actually changes.
     */
    private boolean lastFormation;
    /**
     * Re-entrancy guard: refreshing a plan writes output slots, which fires `onContentsChanged`,
     * and this flag stops that callback from re-planning again.
     */
    private boolean refreshing;

    public final ItemStackHandler inventory = new ItemStackHandler(SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            // The output slot is unbounded so that a planned output count larger than a stack fits
            // in one slot.
            return slot == 12
                    ? Integer.MAX_VALUE
                    : 64;
        }

        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            return slot == 12
                    ? Integer.MAX_VALUE
                    : super.getStackLimit(slot, stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Only input-slot changes trigger a re-plan, and only while forward mode makes this
            // inventory the active one.
            if (slot < 12
                    && !refreshing
                    && !reversed()) {
                refreshPending();
            }
            controller.setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The output slot never validates, so inserts into it through the handler are refused;
            // only code writes it.
            return slot < 12
                    && EnchantmentStackRules.acceptsCarrier(stack);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack extracted = super.extractItem(slot, amount, simulate);
            if (!simulate && !extracted.isEmpty()) {
                // The third argument is the first output slot of this layout (12 here, 1 in the
                // reverse inventory).
                transaction.afterExtract(this, slot, 12);
            }
            return extracted;
        }
    };
    /**
     * The reverse-mode layout: input slot 0 keeps normal stack limits, while output slots 1-12 are
     * unbounded.
     */
    public final ItemStackHandler decompressionInventory = new ItemStackHandler(SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            return slot == 0
                    ? 64
                    : Integer.MAX_VALUE;
        }

        @Override
        protected int getStackLimit(int slot, ItemStack stack) {
            return slot == 0
                    ? super.getStackLimit(slot, stack)
                    : Integer.MAX_VALUE;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Mirrors the forward inventory: only changes to the input slot re-plan, and only
            // while reverse mode is active.
            if (slot == 0
                    && !refreshing
                    && reversed()) {
                refreshPending();
            }
            controller.setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Accepts only slot 0, and only stacks that carry at least one enchantment.
            return slot == 0
                    && !EnchantmentStackRules.enchantments(stack).isEmpty();
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack extracted = super.extractItem(slot, amount, simulate);
            if (!simulate && !extracted.isEmpty()) {
                transaction.afterExtract(this, slot, 1);
            }
            return extracted;
        }
    };

    public EnchantmentMachineLogic(MiniatureImmortalRuinBlockEntity controller) {
        this.controller = controller;
    }

    @Override
    public boolean formed() {
        return !controller.isRemoved()
                && SpiritCompressorStructure.matches(controller.getLevel(), controller.getBlockPos(), RuinMachineKind.ENCHANTMENT);
    }

    @Override
    public void updateFormation() {
        boolean current = formed();
        // Formation is checked on every call, but the work below runs only on a transition between
        // formed and unformed.
        if (current == lastFormation) {
            return;
        }
        lastFormation = current;
        invalidatePorts();
        // When the structure breaks, the armed transaction is discarded so no previewed plan
        // outlives the structure.
        if (!current) {
            discardPending();
        }
    }

    @Override
    public void invalidatePorts() {
        Level level = controller.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        // Invalidates capabilities for the 3x3x3 cube centred on the controller, skipping unloaded
        // chunks so that no chunk gets loaded.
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
    public boolean reversed() {
        return controller.getBlockState().getValue(MiniatureImmortalRuinBlock.REVERSED);
    }

    @Override
    public ItemStackHandler activeInventory() {
        // Both inventories keep their contents across a mode flip; only the one exposed here
        // changes.
        return reversed() ? decompressionInventory : inventory;
    }

    @Override
    public int inputEnd() {
        // Exclusive end of the input slots: 12 in forward mode, 1 in reverse mode.
        return reversed() ? 1 : 12;
    }

    @Override
    public int outputStart() {
        return reversed()
                ? 1
                : 12;
    }

    @Override
    public int mode(int side) {
        return faces[side];
    }

    @Override
    public boolean xianqiaoOutput() {
        return xianqiao;
    }

    @Override
    public void cycle(int side) {
        // Steps through the five port modes and wraps, e.g. ACTIVE_PUSH (4) becomes (4+1)%5 = 0,
        // CLOSED.
        faces[side] = (faces[side] + 1) % 5;
        controller.setChanged();
    }

    @Override
    public void toggleXianqiao() {
        xianqiao = !xianqiao;
        controller.setChanged();
    }

    @Override
    public void placedBy(UUID id) {
        // A null id is ignored, so the previous owner is kept.
        if (id != null) {
            owner = id;
            controller.setChanged();
        }
    }

    @Override
    public UUID owner() {
        // With no owner recorded, the owner of the controller's compressor is used.
        return owner != null ? owner : controller.compressor().owner();
    }

    @Override
    public boolean inputsLocked() {
        // Inputs are never locked, so `locksSlot` always returns false for this machine.
        return false;
    }

    @Override
    public String titleKey() {
        return RuinMachineKind.ENCHANTMENT.titleKey(reversed());
    }

    @Override
    public void settlePending() {
        // Settling and discarding act only on the inventory of the current mode.
        transaction.settle(activeInventory());
    }

    @Override
    public void discardPending() {
        transaction.discard(activeInventory(), outputStart());
    }

    @Override
    public void ejectCaches(ServerLevel level) {
        discardPending();
        // Both inventories are ejected, not just the active one. Each stack becomes an item entity
        // at the block centre with the default pickup delay, and the callback returns whether the
        // world accepted it.
        SpiritCompressorCacheEjection.eject(List.of(inventory, decompressionInventory), stack -> {
            BlockPos pos = controller.getBlockPos();
            ItemEntity dropped = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            dropped.setDefaultPickUpDelay();
            return level.addFreshEntity(dropped);
        });
        controller.setChanged();
    }

    @Override
    public IItemHandler handler(Direction side) {
        // The returned handler reads whichever inventory is active at call time, so it follows
        // mode flips without being rebuilt.
        return new IItemHandler() {
            private boolean pull() {
                // Insertion needs a real side, a formed structure, and a pull mode (passive or
                // active) on that face.
                return side != null
                        && EnchantmentMachineLogic.this.formed()
                        && (EnchantmentMachineLogic.this.faces[side.ordinal()] == PASSIVE_PULL
                        || EnchantmentMachineLogic.this.faces[side.ordinal()] == ACTIVE_PULL);
            }

            private boolean push() {
                // Extraction is also blocked whenever xianqiao output is on, because outputs then
                // go to the storage endpoint instead.
                return !EnchantmentMachineLogic.this.xianqiao
                        && side != null
                        && EnchantmentMachineLogic.this.formed()
                        && (EnchantmentMachineLogic.this.faces[side.ordinal()] == PASSIVE_PUSH
                        || EnchantmentMachineLogic.this.faces[side.ordinal()] == ACTIVE_PUSH);
            }

            @Override
            public int getSlots() {
                return SLOTS;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return EnchantmentMachineLogic.this.activeInventory().getStackInSlot(slot);
            }

            @Override
            public int getSlotLimit(int slot) {
                return EnchantmentMachineLogic.this.activeInventory().getSlotLimit(slot);
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return pull() && EnchantmentMachineLogic.this.activeInventory().isItemValid(slot, stack);
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                // Only slots below `inputEnd()` take items from outside; any other request gets
                // the whole stack back unchanged.
                return pull() && slot < EnchantmentMachineLogic.this.inputEnd()
                        ? EnchantmentMachineLogic.this.activeInventory().insertItem(slot, stack, simulate)
                        : stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Only output slots give up items, e.g. slots 1-12 in reverse mode; every other
                // slot returns an empty stack.
                return push()
                        && slot >= EnchantmentMachineLogic.this.outputStart()
                        && slot < SLOTS
                        ? EnchantmentMachineLogic.this.activeInventory().extractItem(slot, amount, simulate)
                        : ItemStack.EMPTY;
            }
        };
    }

    @Override
    public void tick(ServerLevel level) {
        if (!formed()) {
            return;
        }
        // Re-planning first makes the output slots match the current inputs before anything moves.
        refreshPending();
        ItemStackHandler inventory = activeInventory();
        // In xianqiao mode, existing outputs are flushed first; if any output is still stored
        // afterwards, the rest of the tick is skipped.
        if (xianqiao) {
            flush(level);
            if (hasStoredOutput(inventory)) {
                return;
            }
        }
        transferActivePorts(level, inventory);
        runCycle();
        // When a plan was armed during this tick, its fresh output is flushed in the same tick.
        if (xianqiao && transaction.pending()) {
            flush(level);
        }
    }

    private boolean hasStoredOutput(ItemStackHandler inventory) {
        // Bounded by both SLOTS and the handler's own size.
        for (int slot = outputStart(); slot < SLOTS && slot < inventory.getSlots(); slot++) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    void runCycle() {
        // While a transaction is pending, only its preview is refreshed; a new plan starts only
        // once none is pending and every output slot is empty.
        if (transaction.pending()) {
            refreshPending();
            return;
        }
        ItemStackHandler inventory = activeInventory();
        if (hasStoredOutput(inventory)) {
            return;
        }
        if (reversed()) {
            decompose(inventory);
        } else {
            compose(inventory);
        }
    }

    void refreshPending() {
        // Returns at once when nothing is armed, or when a refresh is already running further up
        // the call stack.
        if (refreshing || !transaction.pending()) {
            return;
        }
        refreshing = true;
        try {
            if (reversed()) {
                refreshDecompression();
            } else {
                refreshCompression();
            }
        } finally {
            // Reset in `finally` so that an exception during planning cannot leave refreshes
            // permanently blocked.
            refreshing = false;
        }
    }

    private void refreshCompression() {
        ItemStack[] slots = new ItemStack[SLOTS];
        for (int slot = 0; slot < SLOTS; slot++) {
            slots[slot] = inventory.getStackInSlot(slot);
        }
        EnchantmentCompressionPlan.Result plan = EnchantmentCompressionPlan.plan(slots);
        // A null plan means the current inputs no longer yield a result, so previewed products are
        // cleared and the transaction is dropped; otherwise the preview is rewritten and re-armed.
        if (plan == null) {
            clearProducts(inventory);
            transaction.clear();
        } else {
            write(inventory, 12, plan.output());
            transaction.arm(plan.consume(), plan.strip());
        }
        controller.setChanged();
    }

    private void refreshDecompression() {
        EnchantmentDecompressionPlan.Result plan = EnchantmentDecompressionPlan.plan(
                decompressionInventory.getStackInSlot(0));
        if (plan == null) {
            clearProducts(decompressionInventory);
            transaction.clear();
        } else {
            // All 12 output slots are written, including empty results, so a slot the new plan no
            // longer fills is cleared.
            for (int index = 0; index < 12; index++) {
                write(decompressionInventory,
                        1 + index,
                        plan.outputs().get(index));
            }
            transaction.arm(plan.consume(), plan.strip());
        }
        controller.setChanged();
    }

    private static void write(ItemStackHandler handler, int slot, ItemStack desired) {
        ItemStack current = handler.getStackInSlot(slot);
        // Writing is skipped when count, item and components already match, avoiding a
        // `setStackInSlot` that would fire change callbacks.
        if (current.getCount() == desired.getCount()
                && ItemStack.isSameItemSameComponents(current, desired)) {
            return;
        }
        handler.setStackInSlot(slot, desired.isEmpty() ? ItemStack.EMPTY : desired.copy());
    }

    private void clearProducts(ItemStackHandler handler) {
        for (int slot = outputStart(); slot < SLOTS; slot++) {
            // Only occupied slots are written, so empty ones trigger no change callback.
            if (!handler.getStackInSlot(slot).isEmpty()) {
                handler.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    private void transferActivePorts(ServerLevel level, ItemStackHandler inventory) {
        for (Direction side : Direction.values()) {
            // Only active modes move items on their own; passive faces wait for neighbours to call
            // the port handler.
            if (faces[side.ordinal()] != ACTIVE_PULL && faces[side.ordinal()] != ACTIVE_PUSH) {
                continue;
            }
            // The partner block sits two blocks out along the face, outside the 3x3x3 cube, and is
            // queried from the side facing this machine.
            BlockPos pos = controller.getBlockPos().relative(side, 2);
            if (!level.hasChunkAt(pos)) {
                continue;
            }
            IItemHandler neighbor = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side.getOpposite());
            if (neighbor == null) {
                continue;
            }
            // Each active face moves at most 64 items per tick.
            int budget = 64;
            if (faces[side.ordinal()] == ACTIVE_PULL) {
                for (int slot = 0; slot < neighbor.getSlots() && budget > 0; slot++) {
                    // A simulated extract and a simulated insert find how much really fits. For
                    // example, the neighbour offers 64 and the machine takes 40, so exactly 40 are
                    // extracted, and the budget falls to 24.
                    ItemStack offered = neighbor.extractItem(slot, budget, true);
                    // Inserting into the raw inventory still goes through its `isItemValid`, which
                    // keeps pulled items out of output slots.
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(inventory, offered, true);
                    int amount = offered.getCount() - rest.getCount();
                    if (amount > 0) {
                        ItemStack taken = neighbor.extractItem(slot, amount, false);
                        ItemStack remainder = ItemHandlerHelper.insertItemStacked(inventory, taken, false);
                        budget -= taken.getCount() - remainder.getCount();
                        if (!remainder.isEmpty()) {
                            // Whatever the machine refused goes back to the neighbour's slot;
                            // anything the neighbour also refuses drops into the world at the
                            // controller.
                            ItemStack returned = neighbor.insertItem(slot, remainder, false);
                            if (!returned.isEmpty()) {
                                Block.popResource(level, controller.getBlockPos(), returned);
                            }
                        }
                    }
                }
            } else if (!xianqiao) {
                // Pushing runs only when xianqiao is off, and only from output slots.
                for (int slot = outputStart(); slot < SLOTS && budget > 0; slot++) {
                    ItemStack offered = inventory.extractItem(slot, budget, true);
                    int accepted = offered.getCount()
                            - ItemHandlerHelper.insertItemStacked(neighbor, offered, true).getCount();
                    if (accepted > 0) {
                        // This real extraction also goes through the inventory's `extractItem`
                        // override, so the transaction is notified.
                        ItemStack taken = inventory.extractItem(slot, accepted, false);
                        ItemStack rest = ItemHandlerHelper.insertItemStacked(neighbor, taken, false);
                        budget -= taken.getCount() - rest.getCount();
                        if (!rest.isEmpty()) {
                            // Items the neighbour refused are put back: added to what remains in
                            // the slot, or placed as-is if the slot was emptied.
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
        }
    }

    private void compose(ItemStackHandler inventory) {
        ItemStack[] slots = new ItemStack[SLOTS];
        for (int slot = 0; slot < SLOTS; slot++) {
            slots[slot] = inventory.getStackInSlot(slot);
        }
        EnchantmentCompressionPlan.Result plan = EnchantmentCompressionPlan.plan(slots);
        // The plan is applied only if output slot 12 can take its whole output.
        if (plan == null || !accepts(inventory, 12, plan.output())) {
            return;
        }
        inventory.setStackInSlot(12, plan.output());
        transaction.arm(plan.consume(), plan.strip());
        controller.setChanged();
    }

    private void decompose(ItemStackHandler inventory) {
        EnchantmentDecompressionPlan.Result plan = EnchantmentDecompressionPlan.plan(
                inventory.getStackInSlot(0));
        if (plan == null) {
            return;
        }
        // Every non-empty output is checked before any is written, so a decomposition is applied
        // entirely or not at all.
        for (int index = 0; index < plan.outputs().size(); index++) {
            ItemStack output = plan.outputs().get(index);
            if (!output.isEmpty()
                    && !accepts(inventory, 1 + index, output)) {
                return;
            }
        }
        for (int index = 0; index < plan.outputs().size(); index++) {
            if (!plan.outputs().get(index).isEmpty()) {
                inventory.setStackInSlot(
                        1 + index,
                        plan.outputs().get(index));
            }
        }
        transaction.arm(plan.consume(), plan.strip());
        controller.setChanged();
    }

    private static boolean accepts(ItemStackHandler inventory, int slot, ItemStack stack) {
        ItemStack stored = inventory.getStackInSlot(slot);
        // True for an empty slot, or for a same item with same components whose combined count
        // stays within the slot limit; `&&` binds tighter than `||`.
        return stored.isEmpty()
                || ItemStack.isSameItemSameComponents(stored, stack)
                        && stored.getCount() + stack.getCount() <= inventory.getSlotLimit(slot);
    }

    private void flush(ServerLevel level) {
        // The endpoint is resolved from the owner through the server, with `setChanged` passed as
        // a callback.
        PersonalStorageNetwork.Endpoint endpoint = PersonalStorageNetwork.resolveXianqiao(level.getServer(), owner(), controller::setChanged);
        MachineOutputScheduler.flushItemsToXianqiao(activeInventory(), outputStart(), SLOTS, endpoint);
    }

    @Override
    public void save(CompoundTag tag, HolderLookup.Provider registries) {
        // Output slots may exceed normal stack sizes, so their counts are stored separately.
        ItemStackHandler saved = new ItemStackHandler(SLOTS);
        for (int slot = 0; slot < SLOTS; slot++) {
            saved.setStackInSlot(slot, slot == 12
                    ? inventory.getStackInSlot(slot).copyWithCount(1)
                    : inventory.getStackInSlot(slot).copy());
        }
        tag.put("EnchantMachineInventory", saved.serializeNBT(registries));
        tag.putInt("EnchantMachineOutputCount", inventory.getStackInSlot(12).getCount());
        ItemStackHandler reverseSaved = new ItemStackHandler(SLOTS);
        // Reverse output counts are indexed by slot minus one, e.g. slot 5's count is stored at
        // index 4.
        int[] counts = new int[12];
        for (int slot = 0; slot < SLOTS; slot++) {
            ItemStack stack = decompressionInventory.getStackInSlot(slot);
            reverseSaved.setStackInSlot(slot, slot == 0 ? stack.copy() : stack.copyWithCount(1));
            if (slot >= 1) {
                counts[slot - 1] = stack.getCount();
            }
        }
        tag.put("EnchantMachineDecompressorInventory", reverseSaved.serializeNBT(registries));
        tag.putIntArray("EnchantMachineDecompressorOutputCounts", counts);
        tag.putIntArray("EnchantMachineFaces", faces);
        tag.putBoolean("EnchantMachineXianqiao", xianqiao);
        if (owner != null) {
            tag.putUUID("EnchantMachineOwner", owner);
        }
        // Pending consume indices and strip flags are written only while a transaction is armed;
        // on load, their absence clears it.
        if (transaction.pending()) {
            tag.putIntArray("EnchantMachinePendingConsume", transaction.consume());
            tag.putByteArray("EnchantMachinePendingStrip", pack(transaction.strip()));
        }
    }

    @Override
    public void load(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("EnchantMachineInventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("EnchantMachineInventory"));
        }
        // The true output count is restored only onto a slot that loaded an item, and negative
        // stored counts become 0.
        if (!inventory.getStackInSlot(12).isEmpty()
                && tag.contains("EnchantMachineOutputCount")) {
            inventory.setStackInSlot(12,
                    inventory.getStackInSlot(12)
                            .copyWithCount(Math.max(0, tag.getInt("EnchantMachineOutputCount"))));
        }
        if (tag.contains("EnchantMachineDecompressorInventory")) {
            decompressionInventory.deserializeNBT(registries, tag.getCompound("EnchantMachineDecompressorInventory"));
        }
        // A missing array reads as empty, leaving each output at its serialized count of one.
        int[] counts = tag.getIntArray("EnchantMachineDecompressorOutputCounts");
        for (int slot = 1; slot < SLOTS; slot++) {
            if (!decompressionInventory.getStackInSlot(slot).isEmpty()
                    && slot - 1 < counts.length) {
                decompressionInventory.setStackInSlot(slot, decompressionInventory.getStackInSlot(slot)
                        .copyWithCount(Math.max(0, counts[slot - 1])));
            }
        }
        int[] saved = tag.getIntArray("EnchantMachineFaces");
        for (int i = 0; i < faces.length; i++) {
            // Saved modes are clamped into CLOSED..ACTIVE_PUSH, and faces missing from the array
            // become CLOSED.
            faces[i] = i < saved.length ? Math.max(CLOSED, Math.min(ACTIVE_PUSH, saved[i])) : CLOSED;
        }
        xianqiao = tag.getBoolean("EnchantMachineXianqiao");
        owner = tag.hasUUID("EnchantMachineOwner") ? tag.getUUID("EnchantMachineOwner") : null;
        if (tag.contains("EnchantMachinePendingConsume")) {
            int[] consume = tag.getIntArray("EnchantMachinePendingConsume");
            transaction.restore(consume, unpack(tag.getByteArray("EnchantMachinePendingStrip"), consume.length));
        } else {
            transaction.clear();
        }
    }

    private static byte[] pack(boolean[] values) {
        // One byte per flag, 1 for true and 0 for false.
        byte[] packed = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            packed[i] = (byte) (values[i] ? 1 : 0);
        }
        return packed;
    }

    private static boolean[] unpack(byte[] packed, int length) {
        // The result is sized to the consume array: missing bytes stay false, and extra bytes are
        // ignored.
        boolean[] values = new boolean[length];
        for (int i = 0; i < length && i < packed.length; i++) {
            values[i] = packed[i] != 0;
        }
        return values;
    }
}
