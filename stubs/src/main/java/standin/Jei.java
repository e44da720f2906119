/*
 * Stand-in for JEI on the client: once the client is in a world, finds the plugins as JEI does, by
 * their @JeiPlugin, and hands each its registrations in turn (categories, recipes, GUI handlers),
 * keeping what they register so a run can list it. Items are the only ingredient type; a recipe is
 * laid out by its category and drawn, and an item dragged from the list is dropped on a screen's
 * ghost targets.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;

public final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IGuiHandlerRegistration, IJeiHelpers, IGuiHelper, IIngredientManager {
    /** JEI's item renderer: the stack with its count and decorations; its name as the tooltip. */
    private static final IIngredientRenderer<ItemStack> ITEMS = new IIngredientRenderer<>() {
        @Override public void render(GuiGraphics graphics, ItemStack stack) {
            graphics.renderItem(stack, 0, 0);
            graphics.renderItemDecorations(Minecraft.getInstance().font, stack, 0, 0);
        }

        @Override public List<Component> getTooltip(ItemStack stack, TooltipFlag flag) { return List.of(stack.getHoverName()); }
    };

    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Class<?>, IGuiContainerHandler<?>> guiHandlers = new LinkedHashMap<>();
    public final Map<Class<?>, IGhostIngredientHandler<?>> ghostHandlers = new LinkedHashMap<>();

    public static Jei load() {
        Jei jei = new Jei();
        List<IModPlugin> plugins = new ArrayList<>();
        try {
            for (Class<?> type : ModLoader.annotatedClasses("Lmezz/jei/api/JeiPlugin;"))
                plugins.add((IModPlugin) type.getConstructor().newInstance());
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException(failure);
        }
        plugins.forEach(plugin -> plugin.registerCategories(jei));
        plugins.forEach(plugin -> plugin.registerRecipes(jei));
        plugins.forEach(plugin -> plugin.registerGuiHandlers(jei));
        return jei;
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public IIngredientManager getIngredientManager() { return this; }
    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return (graphics, x, y) -> graphics.renderItem(stack, x, y); }

    @SuppressWarnings("unchecked")
    @Override public <V> IIngredientRenderer<V> getIngredientRenderer(IIngredientType<V> type) { return (IIngredientRenderer<V>) ITEMS; }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), category);
    }

    @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        recipes.computeIfAbsent(type, key -> new ArrayList<>()).addAll(added);
    }

    @Override public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screen, IGuiContainerHandler<T> handler) {
        guiHandlers.put(screen, handler);
    }

    @Override public <T extends Screen> void addGhostIngredientHandler(Class<T> screen, IGhostIngredientHandler<T> handler) {
        ghostHandlers.put(screen, handler);
    }

    /** A slot a category laid out: where, its stacks, and the renderer that draws them. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public IIngredientRenderer<ItemStack> renderer = ITEMS;

        Slot(RecipeIngredientRole role, int x, int y) { this.role = role; this.x = x; this.y = y; }

        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { stacks.addAll(List.of(ingredient.getItems())); return this; }
        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { stacks.add(stack); return this; }

        @SuppressWarnings("unchecked")
        @Override public <T> IRecipeSlotBuilder setCustomRenderer(IIngredientType<T> type, IIngredientRenderer<T> custom) {
            renderer = (IIngredientRenderer<ItemStack>) custom;
            return this;
        }
    }

    /** Shows a recipe of the type: its category lays out the slots and draws, then each slot draws its first stack. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> show(RecipeType<T> type, T recipe, GuiGraphics graphics) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        List<Slot> slots = new ArrayList<>();
        category.setRecipe((role, x, y) -> { Slot slot = new Slot(role, x, y); slots.add(slot); return slot; }, recipe, new IFocusGroup() { });
        category.draw(recipe, new IRecipeSlotsView() { }, graphics, 0, 0);
        for (Slot slot : slots) {
            graphics.translate(slot.x, slot.y);
            slot.renderer.render(graphics, slot.stacks.getFirst());
            graphics.translate(-slot.x, -slot.y);
        }
        return slots;
    }

    /** The player drags the stack from JEI's list onto the screen and lets go at (x, y): the ghost target there takes it. */
    @SuppressWarnings("unchecked")
    public <S extends Screen> boolean dropGhost(S screen, ItemStack stack, int x, int y) {
        ITypedIngredient<ItemStack> dragged = new ITypedIngredient<>() {
            @Override public <V> Optional<V> getIngredient(IIngredientType<V> type) {
                return type.getIngredientClass().isInstance(stack) ? Optional.of((V) stack) : Optional.empty();
            }
        };
        for (var entry : ghostHandlers.entrySet()) {
            if (!entry.getKey().isInstance(screen)) continue;
            IGhostIngredientHandler<S> handler = (IGhostIngredientHandler<S>) entry.getValue();
            var target = handler.getTargetsTyped(screen, dragged, true).stream().filter(area -> area.getArea().contains(x, y)).findFirst();
            target.ifPresent(found -> found.accept(stack));
            handler.onComplete();
            if (target.isPresent()) return true;
        }
        return false;
    }
}
