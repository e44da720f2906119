/*
 * Stand-in for JEI's IIngredientRenderer: draws an ingredient at the origin and gives its tooltip.
 */
package mezz.jei.api.ingredients;

import java.util.List;

import mezz.jei.api.gui.builder.ITooltipBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

/**
 * Unlike JEI, this stub has no getWidth or getHeight, which JEI defaults to 16.
 */
public interface IIngredientRenderer<T> {
    void render(GuiGraphics graphics, T ingredient);

    List<Component> getTooltip(T ingredient, TooltipFlag tooltipFlag);

    default void getTooltip(ITooltipBuilder tooltip, T ingredient, TooltipFlag tooltipFlag) {
        tooltip.addAll(getTooltip(ingredient, tooltipFlag));
    }

    default Font getFontRenderer(Minecraft minecraft, T ingredient) { return minecraft.font; }
}
