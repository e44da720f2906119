/*
 * A screen implements this to report which fluid entry is under the mouse and which ones are
 * visible. Each entry is a FluidHover that checks its inputs and holds a one-unit copy of the
 * fluid, while the real amount is kept separately in amountMb.
 */
package com.cytenex.cytenex.client.screen;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.renderer.Rect2i;
import net.neoforged.neoforge.fluids.FluidStack;

public interface TerminalFluidScreenAccess {
    Optional<FluidHover> cytenex$getFluidAt(double mouseX, double mouseY);
    List<FluidHover> cytenex$getVisibleFluids();

    record FluidHover(FluidStack stack, long amountMb, Rect2i bounds) {
        public FluidHover {
            if (stack == null || stack.isEmpty() || amountMb <= 0 || bounds == null) {
                throw new IllegalArgumentException("Invalid terminal fluid hover");
            }
            // Keeps the stored stack at amount 1, so only amountMb carries the quantity, as a
            // long.
            stack = stack.copyWithAmount(1);
        }

        /**
         * Returns a new copy each time, so callers cannot change the stored stack.
         */
        public FluidStack stack() { return stack.copyWithAmount(1); }
    }
}
