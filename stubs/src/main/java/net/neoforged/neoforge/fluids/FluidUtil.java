/*
 * Stand-in for NeoForge's FluidUtil: fluids and the buckets that hold them.
 */
package net.neoforged.neoforge.fluids;

import net.minecraft.world.item.ItemStack;

public final class FluidUtil {
    /** A bucket of the fluid, or nothing when the fluid has no bucket. */
    public static ItemStack getFilledBucket(FluidStack fluid) {
        return fluid.isEmpty() ? ItemStack.EMPTY : new ItemStack(fluid.getFluid().getBucket());
    }

    private FluidUtil() {
    }
}
