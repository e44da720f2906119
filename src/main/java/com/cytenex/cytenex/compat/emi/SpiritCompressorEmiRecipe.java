/*
 * Adapts a spirit compressor recipe entry into an EMI recipe, picking the compression or
 * decompression category from the entry's reversed flag. Inputs become counted ingredients and
 * outputs become stacks. addWidgets paints a 4x3 grid on one side and a single slot on the other,
 * with a filling arrow between them, and swaps the sides when the entry is reversed.
 */
package com.cytenex.cytenex.compat.emi;

import com.cytenex.cytenex.client.render.SpiritCompressorDisplayItems;
import com.cytenex.cytenex.client.screen.VanillaGuiPainter;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.item.ModItems;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class SpiritCompressorEmiRecipe implements EmiRecipe {
    /**
     * Both categories are shared static instances, so recipes with the same reversed flag group
     * under one tab.
     */
    public static final EmiRecipeCategory CATEGORY = new EmiRecipeCategory(
            ResourceLocation.parse("cytenex:spirit_compression"),
            EmiStack.of(ModItems.MINIATURE_IMMORTAL_RUIN.get()));
    public static final EmiRecipeCategory DECOMPRESSION_CATEGORY = new EmiRecipeCategory(
            ResourceLocation.parse("cytenex:spirit_decompression"),
            EmiStack.of(SpiritCompressorDisplayItems.controllerStack(true)));
    private final SpiritCompressorRecipes.Entry entry;

    public SpiritCompressorEmiRecipe(SpiritCompressorRecipes.Entry entry) {
        this.entry = entry;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return entry.reversed() ? DECOMPRESSION_CATEGORY : CATEGORY;
    }

    @Override
    public ResourceLocation getId() {
        return entry.id();
    }

    @Override
    public List<EmiIngredient> getInputs() {
        // Each input keeps its count, so it shows as one counted ingredient.
        return entry.inputs().stream()
                .map(input -> EmiIngredient.of(input.ingredient(), input.count()))
                .toList();
    }

    @Override
    public List<EmiStack> getOutputs() {
        return entry.outputs().stream().map(EmiStack::of).toList();
    }

    @Override
    public int getDisplayWidth() {
        return 176;
    }

    @Override
    public int getDisplayHeight() {
        return 64;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        boolean inverse = entry.reversed();
        // 4x3 grid on the multi-slot side and a single slot on the other; sides swap when reversed
        widgets.addDrawable(0, 0, 176, 64, (guiGraphics, mouseX, mouseY, partialTick) -> {
            // Index 5 gives column 1 and row 1, which paints a slot at x 26, y 26 on the
            // unreversed side.
            for (int slotIndex = 0; slotIndex < 12; slotIndex++) {
                VanillaGuiPainter.slot(guiGraphics,
                        (inverse ? 98 : 8) + (slotIndex % 4) * 18,
                        8 + (slotIndex / 4) * 18, true);
            }
            VanillaGuiPainter.slot(guiGraphics, inverse ? 26 : 134, 26, true);
        });

        for (int i = 0; i < getInputs().size(); i++) {
            // Slot widgets sit one pixel up and left of the painted slots. When reversed, every
            // input goes to 25,25, the single-slot position; otherwise input i fills the grid row
            // by row.
            widgets.addSlot(getInputs().get(i), inverse ? 25 : 7 + (i % 4) * 18, inverse ? 25 : 7 + (i / 4) * 18)
                    .drawBack(false);
        }
        widgets.addFillingArrow(inverse ? 60 : 94, 26, 20);
        for (int i = 0; i < getOutputs().size(); i++) {
            // When reversed, outputs fill the right-hand grid from x 97; otherwise they share the
            // single slot at 133,25.
            widgets.addSlot(getOutputs().get(i), inverse ? 97 + (i % 4) * 18 : 133, inverse ? 7 + (i / 4) * 18 : 25)
                    .drawBack(false)
                    .recipeContext(this);
        }
    }

}
