/*
 * Stand-in for JEI's IDrawable: something JEI draws at an offset, such as a category's icon.
 */
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    void draw(GuiGraphics graphics, int xOffset, int yOffset);
}
