/*
 * Describes spirit compressor entries to JEI in either direction, with a flag fixed at
 * construction choosing the recipe type, title, icon and a mirrored layout. setRecipe places input
 * and output slots for an entry, while draw paints empty slot frames and an arrow behind them, so
 * both must agree on coordinates. Compression reads a 4-by-3 input grid into one output slot on
 * the right; decompression reads one input slot on the left into a grid.
 */
package com.cytenex.cytenex.compat.jei;

import com.cytenex.cytenex.client.render.SpiritCompressorDisplayItems;
import com.cytenex.cytenex.client.screen.VanillaGuiPainter;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;
import com.cytenex.cytenex.recipe.SpiritCompressionIngredient;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class SpiritCompressorJeiCategory implements IRecipeCategory<SpiritCompressorRecipes.Entry> {
    /**
     * Two distinct types let JEI list compression and decompression separately even though both
     * carry the same entry class.
     */
    public static final RecipeType<SpiritCompressorRecipes.Entry> TYPE = RecipeType.create(
            "cytenex", "spirit_compression", SpiritCompressorRecipes.Entry.class);
    public static final RecipeType<SpiritCompressorRecipes.Entry> DECOMPRESSION_TYPE = RecipeType.create(
            "cytenex", "spirit_decompression", SpiritCompressorRecipes.Entry.class);

    private final boolean reversed;
    private final IDrawable icon;

    public SpiritCompressorJeiCategory(IGuiHelper helper) {
        this(helper, false);
    }

    public SpiritCompressorJeiCategory(IGuiHelper helper, boolean reversed) {
        this.reversed = reversed;
        this.icon = helper.createDrawableItemStack(SpiritCompressorDisplayItems.controllerStack(reversed));
    }

    @Override
    public RecipeType<SpiritCompressorRecipes.Entry> getRecipeType() {
        return reversed ? DECOMPRESSION_TYPE : TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable(reversed
                ? "container.cytenex.spirit_decompressor"
                : "container.cytenex.spirit_compressor");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return 176;
    }

    @Override
    public int getHeight() {
        return 64;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SpiritCompressorRecipes.Entry entry, IFocusGroup focus) {
        for (int i = 0; i < entry.inputs().size(); i++) {
            SpiritCompressionIngredient input = entry.inputs().get(i);
            // Forward inputs fill a four-column grid: for example, i=5 lands at x=8+1*18=26,
            // y=8+1*18=26. Reversed inputs all go to the single slot at 26,26. Each slot draws its
            // stack through a renderer that carries the ingredient's count.
            builder.addSlot(RecipeIngredientRole.INPUT, reversed ? 26 : 8 + (i % 4) * 18, reversed ? 26 : 8 + (i / 4) * 18)
                    .addIngredients(input.ingredient())
                    .setCustomRenderer(VanillaTypes.ITEM_STACK, new SpiritInputJeiRenderer(input.count()));
        }
        for (int i = 0; i < entry.outputs().size(); i++) {
            // Reversed outputs use the grid starting at x=98, while forward outputs share the
            // single slot at 134,26.
            builder.addSlot(RecipeIngredientRole.OUTPUT, reversed ? 98 + (i % 4) * 18 : 134, reversed ? 8 + (i / 4) * 18 : 26)
                    .addItemStack(entry.outputs().get(i));
        }
    }

    @Override
    public void draw(SpiritCompressorRecipes.Entry entry, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // The twelve frames match the 4-by-3 grid positions used in setRecipe.
        for (int i = 0; i < 12; i++) {
            VanillaGuiPainter.slot(graphics, (reversed ? 98 : 8) + (i % 4) * 18, 8 + (i / 4) * 18, true);
        }
        VanillaGuiPainter.slot(graphics, reversed ? 26 : 134, 26, true);
        int x = reversed ? 60 : 94;
        graphics.fill(x, 32, x + 21, 38, 0xff888888);
        // Arrowhead: column i spans y 27+i to 43-i, shrinking two pixels per step from 16 at i=0
        // to nothing at i=8.
        for (int i = 0; i < 9; i++) {
            graphics.fill(x + 21 + i, 27 + i, x + 22 + i, 43 - i, 0xff888888);
        }
    }
}
