/*
 * Stand-in for AE2's AEFluidKey: a fluid.
 */
package appeng.api.stacks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public final class AEFluidKey extends AEKey {
    private final Fluid fluid;

    private AEFluidKey(Fluid fluid) { this.fluid = fluid; }

    public static AEFluidKey of(Fluid fluid) { return new AEFluidKey(fluid); }

    public Fluid getFluid() { return fluid; }

    @Override public AEKeyType getType() { return AEKeyType.fluids(); }

    @Override public AEKey dropSecondary() { return this; }

    @Override public CompoundTag toTag(HolderLookup.Provider registries) {
        return (CompoundTag) AEFluidKeys.CODEC.codec().encodeStart(NbtOps.INSTANCE, this).getOrThrow();
    }

    @Override public Object getPrimaryKey() { return fluid; }

    @Override public ResourceLocation getId() { return BuiltInRegistries.FLUID.getKey(fluid); }

    @Override public void writeToPacket(RegistryFriendlyByteBuf data) { data.writeResourceLocation(getId()); }

    @Override protected Component computeDisplayName() { return Component.translatable("fluid_type." + getId().toString().replace(':', '.')); }

    /** A fluid leaves nothing to pick up. */
    @Override public void addDrops(long amount, List<ItemStack> drops, Level level, BlockPos pos) { }

    @Override public boolean hasComponents() { return false; }

    @Override public boolean equals(Object other) { return other instanceof AEFluidKey key && key.fluid == fluid; }

    @Override public int hashCode() { return fluid.hashCode(); }
}
