/*
 * Stand-in for Minecraft's Player: a living entity with an inventory, on either side.
 */
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    /** The menu open now: the player's own inventory menu when no container is open. */
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, java.util.UUID id, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = id;
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Shows a message in chat, or above the hotbar when actionBar is set. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public boolean isCreative() { return false; }

    /** Opens the provider's menu; only a server player can, a client player answers empty. */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /** Throws the stack into the world in front of the player. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    @Override public Component getName() { return Component.literal(name); }

    public String getScoreboardName() { return name; }
}
