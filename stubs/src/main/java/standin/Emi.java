/*
 * Stand-in for EMI on the client: once the client is in a world, finds the plugins as EMI does, by
 * their @EmiEntrypoint, has each register, and keeps the categories and recipes so a run can list
 * them. A recipe is shown by adding its widgets: drawables draw at their place, slots are kept.
 */
package standin;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class Emi implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();

    public static Emi load() {
        Emi emi = new Emi();
        try {
            for (Class<?> type : ModLoader.annotatedClasses("Ldev/emi/emi/api/EmiEntrypoint;"))
                ((EmiPlugin) type.getConstructor().newInstance()).register(emi);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException(failure);
        }
        return emi;
    }

    @Override public void addCategory(EmiRecipeCategory category) { categories.add(category); }

    @Override public void addRecipe(EmiRecipe recipe) { recipes.add(recipe); }

    public List<EmiRecipe> recipes(EmiRecipeCategory category) {
        return recipes.stream().filter(recipe -> recipe.getCategory().equals(category)).toList();
    }

    public static List<SlotWidget> show(EmiRecipe recipe, GuiGraphics graphics) {
        List<SlotWidget> slots = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override public void addDrawable(int x, int y, int width, int height, Drawer drawer) {
                graphics.translate(x, y);
                drawer.render(graphics, 0, 0, 0);
                graphics.translate(-x, -y);
            }

            @Override public SlotWidget addSlot(EmiIngredient ingredient, int x, int y) {
                SlotWidget slot = new SlotWidget(ingredient, x, y);
                slots.add(slot);
                return slot;
            }

            @Override public void addFillingArrow(int x, int y, int time) { }
        });
        return slots;
    }
}
