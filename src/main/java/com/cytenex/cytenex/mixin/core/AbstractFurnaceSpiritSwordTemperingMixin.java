/*
 * Intercepts the furnace's burn step so that a spirit sword in the input slot is tempered in place
 * rather than smelted by the matched recipe.
 */
package com.cytenex.cytenex.mixin.core;

import com.cytenex.cytenex.item.custom.SpiritSwordItem;
import com.cytenex.cytenex.item.custom.SpiritSwordTempering;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceSpiritSwordTemperingMixin {
    @Inject(method = "burn", at = @At("HEAD"), cancellable = true)
    private static void cytenex$temperSpiritSword(
            RegistryAccess registries,
            RecipeHolder<?> recipe,
            NonNullList<ItemStack> items,
            int maxStackSize,
            AbstractFurnaceBlockEntity furnace,
            CallbackInfoReturnable<Boolean> callback
    ) {
        ItemStack input = items.get(0);
        // Any other input item, or a burn with no recipe, falls through to the normal vanilla burn
        // unchanged.
        if (!(input.getItem() instanceof SpiritSwordItem) || recipe == null) return;
        items.set(0, SpiritSwordTempering.temper(input));
        // Setting a return value on this cancellable callback cancels the vanilla burn, so the
        // recipe's result slot and input shrinking are skipped, and the caller sees the burn as
        // successful.
        callback.setReturnValue(true);
    }
}
