/*
 * Stand-in for AE2's ICellHandler: turns the cell items it knows into their storage.
 */
package appeng.api.storage.cells;

import net.minecraft.world.item.ItemStack;

public interface ICellHandler {
    /** Null for an item this handler does not know. */
    StorageCell getCellInventory(ItemStack stack);
}
