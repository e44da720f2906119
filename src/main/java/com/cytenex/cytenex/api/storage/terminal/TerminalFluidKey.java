package com.cytenex.cytenex.api.storage.terminal;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** A fluid kind in storage, whatever the amount. */
public record TerminalFluidKey(Fluid fluid) {
    public static TerminalFluidKey of(FluidStack stack) {
        return new TerminalFluidKey(stack.getFluid());
    }
}
