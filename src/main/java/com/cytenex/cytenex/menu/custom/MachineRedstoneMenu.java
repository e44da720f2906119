package com.cytenex.cytenex.menu.custom;

import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;

import net.minecraft.world.inventory.DataSlot;

/** A machine menu that shows its machine's redstone mode; button CYCLE_BUTTON steps it on. */
public interface MachineRedstoneMenu {
    int CYCLE_BUTTON = 9000;

    DataSlot redstoneModeSlot();

    /** Reads the ruin's mode on the server; without a server-side ruin it holds what menu sync sends. */
    static DataSlot dataSlot(MiniatureImmortalRuinBlockEntity ruin) {
        if (ruin == null || ruin.getLevel() == null || ruin.getLevel().isClientSide) return DataSlot.standalone();
        return new DataSlot() {
            @Override public int get() { return ruin.redstoneMode(); }

            @Override public void set(int value) { }
        };
    }

    static boolean cycle(MiniatureImmortalRuinBlockEntity ruin) {
        if (ruin == null) return false;
        ruin.cycleRedstoneMode();
        return true;
    }
}
