package com.cytenex.cytenex.menu.custom;

import com.cytenex.cytenex.block.entity.WorldShardMinerBlockEntity;
import com.cytenex.cytenex.menu.ModMenus;
import com.cytenex.cytenex.worldshard.WorldShardMinerModes;
import com.cytenex.cytenex.worldshard.WorldShardMinerStatus;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of a world shard miner: its state as menu data (see WorldShardMinerBlockEntity.data) above
 * the player's 27 main and 9 hotbar slots.
 */
public final class WorldShardMinerMenu extends AbstractContainerMenu {
    private final WorldShardMinerBlockEntity miner;
    private final ContainerData data;
    private boolean settingsVisible;

    /**
     * The client's copy, with a plain store that menu sync fills.
     */
    public WorldShardMinerMenu(int id, Inventory inventory) {
        this(id, inventory, null, new SimpleContainerData(WorldShardMinerBlockEntity.DATA_COUNT));
    }

    public WorldShardMinerMenu(int id, Inventory inventory, WorldShardMinerBlockEntity miner) {
        this(id, inventory, miner, miner.data);
    }

    private WorldShardMinerMenu(int id, Inventory inventory, WorldShardMinerBlockEntity miner, ContainerData data) {
        super(ModMenus.WORLD_SHARD_MINER.get(), id);
        this.miner = miner;
        this.data = data;
        // The player section starts 89 px down, below the title, status strip and three rows.
        for (int i = 0; i < 27; i++) addSlot(new Slot(inventory, i + 9, 8 + i % 9 * 18, 103 + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 161));
        addDataSlots(data);
    }

    /**
     * Null when the miner has no mode.
     */
    public ResourceLocation getActiveMode() {
        int mode = data.get(0);
        return mode < 1 || mode > WorldShardMinerModes.ALL.size() ? null : WorldShardMinerModes.ALL.get(mode - 1);
    }

    public WorldShardMinerStatus getOperatingStatus() { return WorldShardMinerStatus.values()[data.get(1)]; }

    public int getActiveLevel() { return data.get(2); }

    public int getFilledSlots() { return data.get(3); }

    public int getCacheCapacity() { return data.get(4); }

    public boolean outputFace(int face) { return (data.get(5) >> face & 1) != 0; }

    public boolean xianqiaoOutput() { return data.get(6) != 0; }

    public boolean automaticOutput() { return data.get(7) != 0; }

    public boolean settingsVisible() { return settingsVisible; }

    public void setSettingsVisible(boolean visible) { settingsVisible = visible; }

    @Override public boolean stillValid(Player player) {
        // 64.0 is 8 blocks squared, measured from the block centre.
        return miner != null && !miner.isRemoved() && miner.getLevel() == player.level()
                && player.distanceToSqr(miner.getBlockPos().getX() + 0.5, miner.getBlockPos().getY() + 0.5, miner.getBlockPos().getZ() + 0.5) <= 64.0;
    }

    /** A shift-click moves the stack between the main inventory (slots 0-26) and the hotbar (27-35). */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (!(index < 27 ? moveItemStackTo(stack, 27, 36, false) : moveItemStackTo(stack, 0, 27, false))) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        slot.onTake(player, stack);
        return copy;
    }

    /**
     * Button ids: 0 toggles Xianqiao output, 1 automatic output, 2 the settings rail, and 10 + face
     * that output face. They run only on the server and only while the menu is valid.
     */
    @Override public boolean clickMenuButton(Player player, int id) {
        if (player.level().isClientSide() || !stillValid(player)) return false;
        switch (id) {
            case 0 -> miner.toggleXianqiaoOutput();
            case 1 -> miner.toggleAutomaticOutput();
            case 2 -> settingsVisible = !settingsVisible;
            default -> {
                if (id < 10 || id >= 16) return false;
                miner.toggleOutputFace(id - 10);
            }
        }
        return true;
    }
}
