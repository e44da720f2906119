/*
 * Presents an XianqiaoInterfaceInventory as a NeoForge fluid handler. Tank count follows its slot
 * count, but only tanks below BUFFERS report fluid and capacity. Fills go into its caches, drains
 * come from its buffers, and each FluidAction becomes a simulate flag.
 */
package com.cytenex.cytenex.block.entity;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

final class XianqiaoInterfaceFluidInventory implements IFluidHandler {
    private final XianqiaoInterfaceInventory resources;

    XianqiaoInterfaceFluidInventory(XianqiaoInterfaceInventory resources) {
        this.resources = resources;
    }

    @Override
    public int getTanks() {
        return resources.getSlots();
    }

    @Override
    public @NotNull FluidStack getFluidInTank(int tank) {
        // Tanks outside 0 to BUFFERS − 1 report empty.
        return tank >= 0 && tank < XianqiaoInterfaceInventory.BUFFERS
                ? resources.getBufferedFluid(tank) : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Each buffered tank reports the same shared target limit in millibuckets; any other tank
        // reports 0.
        return tank >= 0 && tank < XianqiaoInterfaceInventory.BUFFERS
                ? resources.getFluidTargetLimitMb() : 0;
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return resources.isFluidValidForCache(tank, stack);
    }

    @Override
    public int fill(@NotNull FluidStack resource, FluidAction action) {
        // An empty resource returns 0 without touching the caches.
        if (resource.isEmpty()) {
            return 0;
        }
        long accepted = resources.insertFluidIntoCaches(
                resource, resource.getAmount(), action == FluidAction.SIMULATE);
        return (int) accepted;
    }

    @Override
    public @NotNull FluidStack drain(@NotNull FluidStack resource, FluidAction action) {
        return resources.drainFluid(resource, resource.getAmount(), action == FluidAction.SIMULATE);
    }

    @Override
    public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
        if (maxDrain <= 0) {
            return FluidStack.EMPTY;
        }
        // Only the first non-empty buffer in tank order is drained, up to maxDrain; later buffers
        // are left alone in this call.
        for (int tank = 0; tank < XianqiaoInterfaceInventory.BUFFERS; tank++) {
            FluidStack buffered = resources.getBufferedFluid(tank);
            if (!buffered.isEmpty()) {
                return resources.drainFluid(buffered, maxDrain, action == FluidAction.SIMULATE);
            }
        }
        return FluidStack.EMPTY;
    }
}
