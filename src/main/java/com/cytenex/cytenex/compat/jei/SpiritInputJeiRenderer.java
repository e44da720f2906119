/*
 * Draws a recipe input as a single item with its required count written over it, leaving tooltips
 * to JEI's regular item renderer.
 */
package com.cytenex.cytenex.compat.jei;

import java.util.List;

import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

final class SpiritInputJeiRenderer implements IIngredientRenderer<ItemStack> {
    /**
     * The required amount from the recipe, shown as text instead of the stack's own count.
     */
    private final long count;

    SpiritInputJeiRenderer(long count) {
        this.count = count;
    }

    /**
     * Fetched from the plugin on every call rather than stored.
     */
    private IIngredientRenderer<ItemStack> vanilla() {
        return CyteNexJeiPlugin.itemRenderer();
    }

    @Override
    public void render(GuiGraphics graphics, ItemStack ingredient) {
        // Drawing a one-item copy keeps the stack's own count from being drawn, so only the recipe
        // count appears.
        vanilla().render(graphics, ingredient.copyWithCount(1));
        // Counts of one or less show no number, as with a single vanilla item.
        if (count > 1) {
            Font font = vanilla().getFontRenderer(Minecraft.getInstance(), ingredient);
            String text = Long.toString(count);
            // Right-aligns the text to end at x=17 over the 16px item, for example "64" sits at 17
            // minus its width. Raised above the item's depth, as vanilla raises a stack's count.
            graphics.pose().pushPose();
            graphics.pose().translate(0.0F, 0.0F, 200.0F);
            graphics.drawString(font, text, 17 - font.width(text), 9, 0xffffffff, true);
            graphics.pose().popPose();
        }
    }

    @Override
    public List<Component> getTooltip(ItemStack ingredient, TooltipFlag tooltipFlag) {
        // Tooltips are passed through unchanged, so the count does not appear in them.
        return vanilla().getTooltip(ingredient, tooltipFlag);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, ItemStack ingredient, TooltipFlag tooltipFlag) {
        vanilla().getTooltip(tooltip, ingredient, tooltipFlag);
    }
}
