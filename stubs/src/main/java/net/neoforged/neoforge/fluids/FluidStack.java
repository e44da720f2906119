/*
 * Stand-in for NeoForge's FluidStack: an amount of one fluid, in millibuckets.
 */
package net.neoforged.neoforge.fluids;

import net.minecraft.core.Holder;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Holder<Fluid> fluid, int amount) { this(fluid.value(), amount); }

    public boolean isEmpty() { return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0; }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

    public Holder<Fluid> getFluidHolder() { return getFluid().builtInRegistryHolder(); }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    public void setAmount(int amount) {
        if (this != EMPTY) this.amount = amount;
    }

    public void grow(int added) { setAmount(amount + added); }

    public void shrink(int removed) { setAmount(amount - removed); }

    public boolean is(Fluid other) { return getFluid() == other; }

    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

    public FluidStack copyWithAmount(int newAmount) { return isEmpty() ? EMPTY : new FluidStack(fluid, newAmount); }

    public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    /**
     * This stub's stacks carry no data components, so this compares the fluid alone; NeoForge also
     * requires the two stacks' components to be equal.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b); }

    public static boolean matches(FluidStack a, FluidStack b) { return isSameFluid(a, b) && a.getAmount() == b.getAmount(); }

    @Override public String toString() { return getAmount() + " " + getFluid(); }
}
