/*
 * Stand-in for Minecraft's Item: a kind of item, its default components and what using it does;
 * food is eaten over its use duration.
 */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Items built here start with a stack size of 64 as their only default component, while
 * Minecraft's Item.Properties also gives every item the common components such as rarity, lore and
 * enchantments.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final DataComponentMap components;

    public Item(Properties properties) {
        this.components = properties.components.build();
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public Holder.Reference<Item> builtInRegistryHolder() {
        if (BuiltInRegistries.ITEM.wrapAsHolder(this) instanceof Holder.Reference<Item> reference) return reference;
        throw new IllegalStateException("Item is not registered: " + getClass().getName());
    }

    @Override public Item asItem() { return this; }

    public DataComponentMap components() { return components; }

    public int getDefaultMaxStackSize() { return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public String getDescriptionId() { return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"); }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    /** Food the player can eat starts being eaten; anything else passes. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return InteractionResultHolder.pass(stack);
        if (!player.canEat(food.canAlwaysEat())) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Runs before the block is used, whatever the block would do. */
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }

    /** Eating takes one of the stack; the stand-in keeps no hunger to fill. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Shrinks the stack even for a creative player, whereas Minecraft's eating leaves the
        // stack whole for a player with infinite materials.
        if (stack.has(DataComponents.FOOD)) stack.shrink(1);
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null ? 0 : food.eatDurationTicks();
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always false here, while Minecraft's Item glints whenever the stack is enchanted.
     */
    public boolean isFoil(ItemStack stack) { return false; }

    /** Whether an enchanting table takes the item: a single tool or armour piece that wears down. */
    public boolean isEnchantable(ItemStack stack) { return stack.getMaxStackSize() == 1 && stack.has(DataComponents.MAX_DAMAGE); }

    /** How well an enchanting table enchants the item; 0 for none. */
    public int getEnchantmentValue(ItemStack stack) { return 0; }

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    /** Where tooltips are built: the registries, when a level is at hand. */
    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        net.minecraft.core.HolderLookup.Provider registries();

        static TooltipContext of(Level level) { return level == null ? EMPTY : level::registryAccess; }
    }

    public static class Properties {
        final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }

        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

        public Properties durability(int damage) {
            return component(DataComponents.MAX_DAMAGE, damage).component(DataComponents.MAX_STACK_SIZE, 1)
                    .component(DataComponents.DAMAGE, 0);
        }

        /**
         * Adds nothing here, while Minecraft's Item.Properties gives the item the fire-resistant
         * component.
         */
        public Properties fireResistant() { return this; }
    }
}
