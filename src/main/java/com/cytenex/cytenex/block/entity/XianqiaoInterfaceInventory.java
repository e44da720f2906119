/*
 * Nine FluidStack buffers, each capped at 16,000 mB. insertFluidIntoCaches and drainFluid move up
 * to a caller-given amount and can simulate the move without changing anything. onChanged runs
 * only after a non-simulated call actually moves fluid. save writes only the non-empty buffers,
 * each with its index, and load clears every buffer before restoring those entries to their
 * positions.
 */
package com.cytenex.cytenex.block.entity;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The Xianqiao interface's nine fluid buffers, each filled up to the same target limit. A fluid
 * tops up the buffers already holding it before it takes an empty one.
 */
public final class XianqiaoInterfaceInventory {
    public static final int BUFFERS = 9;
    private static final int FLUID_TARGET_LIMIT_MB = 16_000;

    /**
     * Slots never hold null: they are filled with EMPTY here and on load, and a fully drained slot
     * is set back to EMPTY.
     */
    private final FluidStack[] fluids = new FluidStack[BUFFERS];
    private final Runnable onChanged;

    public XianqiaoInterfaceInventory(Runnable onChanged) {
        this.onChanged = onChanged;
        Arrays.fill(fluids, FluidStack.EMPTY);
    }

    public int getSlots() { return BUFFERS; }

    public FluidStack getBufferedFluid(int tank) { return fluids[tank]; }

    public int getFluidTargetLimitMb() { return FLUID_TARGET_LIMIT_MB; }

    /**
     * A buffer accepts a stack when the index is in range, the stack is not empty, and the buffer
     * is empty or holds the same fluid with the same components.
     */
    public boolean isFluidValidForCache(int tank, FluidStack stack) {
        return tank >= 0 && tank < BUFFERS && !stack.isEmpty()
                && (fluids[tank].isEmpty() || FluidStack.isSameFluidSameComponents(fluids[tank], stack));
    }

    /** Answers how much of the amount the buffers take (or would take, when simulating). */
    public long insertFluidIntoCaches(FluidStack resource, long amount, boolean simulate) {
        long left = amount;
        for (int pass = 0; pass < 2; pass++)
            for (int tank = 0; tank < BUFFERS && left > 0; tank++) {
                // Pass 0 skips empty buffers and pass 1 skips filled ones, so matching buffers are
                // topped up first. With buffer 0 at 15,000 mB of water and buffer 1 empty,
                // inserting 3,000 puts 1,000 into buffer 0, then 2,000 into buffer 1, and returns
                // 3,000.
                if (fluids[tank].isEmpty() == (pass == 0) || !isFluidValidForCache(tank, resource)) continue;
                // The cast cannot overflow, because the second operand of min is at most 16,000. A
                // buffer loaded above the cap gives a negative value, which the next line skips.
                int moved = (int) Math.min(left, FLUID_TARGET_LIMIT_MB - fluids[tank].getAmount());
                if (moved <= 0) continue;
                if (!simulate) fluids[tank] = resource.copyWithAmount(fluids[tank].getAmount() + moved);
                left -= moved;
            }
        if (!simulate && left < amount) onChanged.run();
        return amount - left;
    }

    /** Drains up to the amount of the resource's fluid from every buffer holding it. */
    public FluidStack drainFluid(FluidStack resource, int amount, boolean simulate) {
        int drained = 0;
        // An empty resource stops the loop at once and the method returns EMPTY. Otherwise buffers
        // are drained in index order: with 5,000 mB of lava in buffers 0 and 3, draining 7,000
        // empties buffer 0, leaves 3,000 in buffer 3 and returns 7,000 of lava.
        for (int tank = 0; tank < BUFFERS && drained < amount && !resource.isEmpty(); tank++) {
            if (!FluidStack.isSameFluidSameComponents(fluids[tank], resource)) continue;
            int moved = Math.min(amount - drained, fluids[tank].getAmount());
            // A buffer drained to zero becomes EMPTY, so it can then take any fluid.
            if (!simulate) fluids[tank] = moved == fluids[tank].getAmount() ? FluidStack.EMPTY : fluids[tank].copyWithAmount(fluids[tank].getAmount() - moved);
            drained += moved;
        }
        if (!simulate && drained > 0) onChanged.run();
        return drained == 0 ? FluidStack.EMPTY : resource.copyWithAmount(drained);
    }

    ListTag save() {
        ListTag list = new ListTag();
        for (int tank = 0; tank < BUFFERS; tank++) {
            if (fluids[tank].isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putInt("Tank", tank);
            entry.putString("Fluid", BuiltInRegistries.FLUID.getKey(fluids[tank].getFluid()).toString());
            entry.putInt("Amount", fluids[tank].getAmount());
            list.add(entry);
        }
        return list;
    }

    void load(ListTag list) {
        Arrays.fill(fluids, FluidStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Each entry goes back to its saved Tank index, so fluids keep their buffer positions
            // across a save and load.
            fluids[entry.getInt("Tank")] = new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(entry.getString("Fluid"))), entry.getInt("Amount"));
        }
    }
}
