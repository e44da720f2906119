/*
 * Builds the container screen for the machine inside a miniature ruin block entity. Menu slots
 * 0-12 are the machine's slots: either one input plus twelve products when reversed, or twelve
 * inputs plus one product otherwise. Slots 13-48 are the player inventory. On the server the slots
 * bind to the machine's active inventory and nine read-only values come straight from the machine;
 * on the client a blank 13-slot handler and plain data storage hold whatever the sync sends.
 * Button clicks change machine modes on the server, and taking from a product slot calls the
 * machine's settlePending.
 */
package com.cytenex.cytenex.menu.custom;

import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.block.entity.RuinMachine;
import com.cytenex.cytenex.compressor.RuinMachineKind;
import com.cytenex.cytenex.menu.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public final class SpiritCompressorMenu extends AbstractContainerMenu implements MachineRedstoneMenu {
    private final MiniatureImmortalRuinBlockEntity ruin;
    private final RuinMachine machine;
    private final ContainerData data;
    private final DataSlot redstone;
    /**
     * Fixed when the menu opens because the slot layout depends on it; stillValid closes the menu
     * once the machine's reversed flag or the ruin's kind no longer match.
     */
    private final boolean reversed;
    private final RuinMachineKind kind;

    public boolean reversed() { return reversed; }
    public String titleKey() { return machine == null ? "container.cytenex.spirit_compressor" : machine.titleKey(); }
    private boolean lockedInput(int slot) { return machine != null && machine.locksSlot(slot); }
    /**
     * Settling runs only on the server side, so a client-side take never reaches the machine.
     */
    private void settleOutput(Player player) { if (machine != null && !player.level().isClientSide) machine.settlePending(); }
    public BlockPos blockPos() { return ruin == null ? BlockPos.ZERO : ruin.getBlockPos(); }

    public SpiritCompressorMenu(int id, Inventory playerInventory, FriendlyByteBuf extraData) {
        // The position is read only when a buffer is present; if the block there is not a ruin
        // entity, the menu is built with a null ruin.
        this(id, playerInventory, extraData != null && playerInventory.player.level().getBlockEntity(extraData.readBlockPos()) instanceof MiniatureImmortalRuinBlockEntity entity ? entity : null);
    }

    public SpiritCompressorMenu(int id, Inventory playerInventory, MiniatureImmortalRuinBlockEntity ruin) {
        super(ModMenus.SPIRIT_COMPRESSOR.get(), id);
        this.ruin = ruin;
        this.machine = ruin == null ? null : ruin.machine();
        this.reversed = machine != null && machine.reversed();
        this.kind = ruin == null ? null : ruin.machineKind();
        // The client, or a menu with no ruin, gets its own empty 13-slot handler whose contents
        // arrive through menu sync rather than from the machine.
        ItemStackHandler activeInventory = ruin == null || playerInventory.player.level().isClientSide
                ? new ItemStackHandler(13) : machine.activeInventory();
        // True only for a ruin in an existing server level; product slots use it to decide whether
        // to refuse item writes.
        boolean server = ruin != null && ruin.getLevel()!=null && !ruin.getLevel().isClientSide;

        if (reversed) {
            addSlot(new SlotItemHandler(activeInventory, 0, 26, SpiritCompressorLayout.SINGLE_Y) {
                @Override public boolean mayPickup(Player player) { return !lockedInput(index); }
            });
            // Products fill a four-wide grid from handler index 1; for example i = 5 gives column
            // 1 and row 1, so x = 116 and y = MATERIAL_Y + 18.
            for (int i = 0; i < 12; i++) addSlot(productSlot(activeInventory, i + 1, 98 + i % 4 * 18, SpiritCompressorLayout.MATERIAL_Y + i / 4 * 18, server));
        } else {
            // Input menu indices 0-11 equal their handler indices, so lockedInput(index) checks
            // the same slot the handler uses.
            for (int i = 0; i < 12; i++) addSlot(new SlotItemHandler(activeInventory, i, 8 + i % 4 * 18, SpiritCompressorLayout.MATERIAL_Y + i / 4 * 18) {
                @Override public boolean mayPickup(Player player) { return !lockedInput(index); }
            });
            addSlot(productSlot(activeInventory, 12, 134, SpiritCompressorLayout.SINGLE_Y, server));
        }
        // Player inventory indices 9-35 become menu slots 13-39, and the hotbar (0-8) becomes
        // 40-48.
        for (int i = 0; i < 27; i++) addSlot(new Slot(playerInventory, i + 9, 8 + i % 9 * 18, SpiritCompressorLayout.PLAYER_Y + i / 9 * 18));
        for (int i = 0; i < 9; i++) addSlot(new Slot(playerInventory, i, 8 + i * 18, SpiritCompressorLayout.HOTBAR_Y));
        // Value layout: 0-5 are modes, 6 is the xianqiao output flag, 7 is formed and 8 is
        // reversed. set does nothing, so the client changes the machine only through button
        // clicks.
        data = ruin == null || playerInventory.player.level().isClientSide ? new SimpleContainerData(9) : new ContainerData() {
            @Override public int get(int index) {
                if (index < 6) return machine.mode(index);
                if (index == 6) return machine.xianqiaoOutput() ? 1 : 0;
                if (index == 7) return machine.formed() ? 1 : 0;
                return machine.reversed() ? 1 : 0;
            }
            @Override public void set(int index, int value) { }
            @Override public int getCount() { return 9; }
        };
        redstone = MachineRedstoneMenu.dataSlot(ruin);
        addDataSlots(data);
        addDataSlot(redstone);
    }

    public int value(int index) { return data.get(index); }
    @Override public DataSlot redstoneModeSlot() { return redstone; }

    @Override public boolean stillValid(Player player) {
        // Also requires the player to be within 8 blocks of the block centre, since 64 is that
        // distance squared.
        return ruin != null && machine != null && reversed == machine.reversed() && kind == ruin.machineKind()
                && !ruin.isRemoved() && ruin.getLevel() == player.level()
                && player.distanceToSqr(ruin.getBlockPos().getX() + 0.5, ruin.getBlockPos().getY() + 0.5, ruin.getBlockPos().getZ() + 0.5) <= 64.0;
    }

    @Override public boolean clickMenuButton(Player player, int id) {
        // Buttons act only on the server and only while the menu is still valid; ids 0-5 cycle a
        // mode, 6 toggles xianqiao output, and any other id apart from CYCLE_BUTTON is refused.
        if (player.level().isClientSide || !stillValid(player)) return false;
        if (id == CYCLE_BUTTON) return MachineRedstoneMenu.cycle(ruin);
        if (id >= 0 && id < 6) { machine.cycle(id); return true; }
        if (id == 6) { machine.toggleXianqiao(); return true; }
        return false;
    }

    private SlotItemHandler productSlot(ItemStackHandler inventory, int slot, int x, int y, boolean server) {
        return new SlotItemHandler(inventory, slot, x, y) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            // On the server only clearing writes get through, so a product can leave but never be
            // put in by the player; the client accepts every write so synced contents can show.
            @Override public void set(ItemStack stack) { if (!server || stack.isEmpty()) super.set(stack); }
            @Override public void setByPlayer(ItemStack stack) { if (!server || stack.isEmpty()) super.setByPlayer(stack); }
            @Override public void setByPlayer(ItemStack stack, ItemStack old) { if (!server || stack.isEmpty()) super.setByPlayer(stack, old); }
            // Settling follows the take, so it sees the slot already emptied.
            @Override public void onTake(Player player, ItemStack stack) { super.onTake(player, stack); settleOutput(player); }
        };
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        // Locked slots return empty so shift-click cannot pull items out of them.
        if (!slot.hasItem() || lockedInput(index)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Machine slots go to the player range, trying the hotbar end first. Player items go only
        // to input slots: slot 0 when reversed, slots 0-11 otherwise. The end index is exclusive,
        // so product slots never receive items.
        if (index < 13) {
            if (!moveItemStackTo(stack, 13, 49, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, reversed ? 1 : 12, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        // For product slots this also triggers settleOutput, just as a normal take does.
        slot.onTake(player, stack);
        return copy;
    }
}
