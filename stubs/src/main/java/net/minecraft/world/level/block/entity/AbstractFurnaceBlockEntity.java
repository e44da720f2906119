/*
 * Stand-in for Minecraft's AbstractFurnaceBlockEntity: slots for input (0), fuel (1) and result
 * (2). Each server tick a lit furnace burns down its fuel, lighting the next lump while there is
 * something to cook, and advances the cook; at the recipe's cooking time one input becomes the
 * recipe's result.
 */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's furnace, this stub saves and loads none of its slots or its burn and cook
 * times, and it is a plain Container with no per-side slots.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private int litTime;
    private int cookingProgress;
    private int cookingTotalTime;

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    /** Ticks one lump of the fuel burns; the stand-in's one fuel is coal. */
    protected int getBurnDuration(ItemStack fuel) { return fuel.is(Items.COAL) ? 1600 : 0; }

    private boolean isLit() { return litTime > 0; }

    @SuppressWarnings("unchecked")
    private RecipeHolder<? extends AbstractCookingRecipe> recipeFor(Level level, ItemStack input) {
        if (input.isEmpty()) return null;
        return level.getRecipeManager().getRecipeFor((RecipeType<AbstractCookingRecipe>) recipeType, new SingleRecipeInput(input), level).orElse(null);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        if (furnace.isLit()) furnace.litTime--;
        ItemStack fuel = furnace.items.get(1);
        if (furnace.isLit() || !fuel.isEmpty() && !furnace.items.get(0).isEmpty()) {
            RecipeHolder<?> recipe = furnace.recipeFor(level, furnace.items.get(0));
            int max = furnace.getMaxStackSize();
            if (!furnace.isLit() && canBurn(level.registryAccess(), recipe, furnace.items, max, furnace)) {
                furnace.litTime = furnace.getBurnDuration(fuel);
                if (furnace.isLit()) {
                    fuel.shrink(1);
                    changed = true;
                }
            }
            if (furnace.isLit() && canBurn(level.registryAccess(), recipe, furnace.items, max, furnace)) {
                if (++furnace.cookingProgress >= furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    furnace.cookingTotalTime = cookingTime(level, furnace);
                    // Minecraft also records the recipe used, for the experience it later pays
                    // out, and fills a bucket in the fuel slot when a wet sponge is smelted; this
                    // stub does neither.
                    burn(level.registryAccess(), recipe, furnace.items, max, furnace);
                    changed = true;
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
        if (wasLit != furnace.isLit()) {
            changed = true;
            level.setBlock(pos, state.setValue(FurnaceBlock.LIT, furnace.isLit()), Block.UPDATE_ALL);
        }
        if (changed) furnace.setChanged();
    }

    private static ItemStack result(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items) {
        return recipe == null || items.get(0).isEmpty() ? ItemStack.EMPTY
                : ((AbstractCookingRecipe) recipe.value()).assemble(new SingleRecipeInput(items.get(0)), registries);
    }

    /** Whether the recipe's result fits the result slot. */
    private static boolean canBurn(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int maxStackSize,
                                   AbstractFurnaceBlockEntity furnace) {
        ItemStack result = result(registries, recipe, items);
        if (result.isEmpty()) return false;
        ItemStack output = items.get(2);
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= Math.min(maxStackSize, output.getMaxStackSize());
    }

    /** One input becomes the recipe's result. */
    private static boolean burn(RegistryAccess registries, RecipeHolder<?> recipe, NonNullList<ItemStack> items, int maxStackSize,
                                AbstractFurnaceBlockEntity furnace) {
        if (!canBurn(registries, recipe, items, maxStackSize, furnace)) return false;
        ItemStack result = result(registries, recipe, items);
        if (items.get(2).isEmpty()) items.set(2, result.copy());
        else items.get(2).grow(result.getCount());
        items.get(0).shrink(1);
        return true;
    }

    private static int cookingTime(Level level, AbstractFurnaceBlockEntity furnace) {
        RecipeHolder<? extends AbstractCookingRecipe> recipe = furnace.recipeFor(level, furnace.items.get(0));
        return recipe == null ? 200 : recipe.value().getCookingTime();
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public ItemStack removeItem(int slot, int count) { return items.get(slot).split(count); }

    @Override public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }

    /** A new kind of input starts its cook from the beginning. */
    @Override public void setItem(int slot, ItemStack stack) {
        boolean sameInput = !stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(slot));
        // Minecraft caps the placed stack at the slot's stack limit; this stub stores it at any
        // count.
        items.set(slot, stack);
        if (slot == 0 && !sameInput && level != null) {
            cookingTotalTime = cookingTime(level, this);
            cookingProgress = 0;
            setChanged();
        }
    }
}
