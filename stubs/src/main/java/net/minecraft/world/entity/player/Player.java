/*
 * Stand-in for Minecraft's Player: a living entity with an inventory and its menu, on either
 * side, reaching blocks and entities within its interaction ranges.
 */
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    /** NeoForge: the compound of the persistent data that is carried to the new player on respawn. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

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

    /** NeoForge's form: extraData writes what the client's copy of the menu reads when it is built. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }
    /** The stand-in keeps no hunger: a player is always full, so eats only what can always be eaten. */
    public boolean canEat(boolean canAlwaysEat) { return canAlwaysEat || isCreative(); }

    @Override public float getEyeHeight() { return 1.62F; }

    public double blockInteractionRange() { return 4.5; }

    public double entityInteractionRange() { return 3.0; }

    /** Whether the block's cube lies within the block range, plus the allowance, of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double allowance) {
        Vec3 eye = getEyePosition();
        double dx = Math.max(0, Math.max(pos.getX() - eye.x(), eye.x() - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - eye.y(), eye.y() - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - eye.z(), eye.z() - pos.getZ() - 1));
        double range = blockInteractionRange() + allowance;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /** Whether the entity stands within the entity range, plus the allowance, of the eyes. */
    public boolean canInteractWithEntity(Entity entity, double allowance) {
        double range = entityInteractionRange() + allowance;
        return entity.position().distanceToSqr(getEyePosition()) < range * range;
    }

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
