/*
 * Contract for machines run by a ruin controller: formation checks, forward and reverse
 * inventories with input and output slot ranges, per-face port modes, an owner, a pending
 * transaction, and NBT save and load.
 */
package com.cytenex.cytenex.block.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

public interface RuinMachine {
    /**
     * Port modes run 0 to 4; `EnchantmentMachineLogic.cycle` steps through them in this order and
     * wraps from ACTIVE_PUSH back to CLOSED.
     */
    int CLOSED = 0;
    int PASSIVE_PULL = 1;
    int PASSIVE_PUSH = 2;
    int ACTIVE_PULL = 3;
    int ACTIVE_PUSH = 4;

    boolean formed();

    boolean reversed();

    int mode(int side);

    void cycle(int side);

    boolean xianqiaoOutput();

    void toggleXianqiao();

    ItemStackHandler activeInventory();

    int inputEnd();

    int outputStart();

    IItemHandler handler(Direction side);

    void updateFormation();

    void invalidatePorts();

    void tick(ServerLevel level);

    void ejectCaches(ServerLevel level);

    void settlePending();

    void discardPending();

    void placedBy(UUID owner);

    UUID owner();

    boolean inputsLocked();

    default boolean locksSlot(int slot) {
        // A slot counts as locked only if it lies in the input range and the machine reports its
        // inputs as locked.
        return slot < inputEnd() && inputsLocked();
    }

    String titleKey();

    void save(CompoundTag tag, HolderLookup.Provider registries);

    void load(CompoundTag tag, HolderLookup.Provider registries);
}
