/*
 * Stand-in for AE2's AEFluidKey: a fluid.
 */
package appeng.api.stacks;

import net.minecraft.world.level.material.Fluid;

public final class AEFluidKey extends AEKey {
    private final Fluid fluid;

    private AEFluidKey(Fluid fluid) { this.fluid = fluid; }

    public static AEFluidKey of(Fluid fluid) { return new AEFluidKey(fluid); }

    public Fluid getFluid() { return fluid; }

    @Override public boolean equals(Object other) { return other instanceof AEFluidKey key && key.fluid == fluid; }

    @Override public int hashCode() { return fluid.hashCode(); }
}
