/*
 * Lets an item dragged from JEI be dropped onto the stabilized ruin screen's filter slots.
 */
package com.cytenex.cytenex.compat.jei;

import com.cytenex.cytenex.client.screen.StabilizedMiniatureImmortalRuinScreen;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

final class StabilizedRuinJeiGhostHandler implements IGhostIngredientHandler<StabilizedMiniatureImmortalRuinScreen> {
    @Override
    public <I> List<Target<I>> getTargetsTyped(StabilizedMiniatureImmortalRuinScreen screen, ITypedIngredient<I> ingredient, boolean doStart) {
        ItemStack stack = ingredient.getIngredient(VanillaTypes.ITEM_STACK).orElse(ItemStack.EMPTY);
        // Non-item ingredients, and a screen with its filters closed, offer no drop targets.
        if (stack.isEmpty() || !screen.filtersOpen()) {
            return List.of();
        }

        List<Target<I>> targets = new ArrayList<>();
        // There is one target per filter slot index, 0 to 19, and each takes its bounds from the
        // screen.
        for (int slot = 0; slot < 20; slot++) {
            final int index = slot;
            targets.add(new Target<>() {
                @Override
                public Rect2i getArea() {
                    return screen.filterSlotBounds(index);
                }

                @Override
                public void accept(I ignored) {
                    // Stores the stack captured when the targets were built; the value JEI passes
                    // in is not used.
                    screen.setGhostFilter(index, stack);
                }
            });
        }
        return targets;
    }

    @Override
    public void onComplete() {
    }
}
