/*
 * Stand-in for AE2's IChestOrDrive: a block entity with cell slots.
 */
package appeng.api.implementations.blockentities;

import appeng.api.storage.cells.StorageCell;

public interface IChestOrDrive {
    int getCellCount();

    /** The cell in the slot, or null. */
    StorageCell getOriginalCellInventory(int slot);
}
