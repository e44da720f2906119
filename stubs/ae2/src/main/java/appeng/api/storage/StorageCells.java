/*
 * Stand-in for AE2's StorageCells: the cell handlers mods register, which turn a cell item into its storage.
 */
package appeng.api.storage;

import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.StorageCell;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

public final class StorageCells {
    private static final List<ICellHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void addCellHandler(ICellHandler handler) { HANDLERS.add(handler); }

    /** The storage of the first handler that knows the item, or null. */
    public static StorageCell getCellInventory(ItemStack stack) {
        for (ICellHandler handler : HANDLERS) {
            StorageCell cell = stack.isEmpty() ? null : handler.getCellInventory(stack);
            if (cell != null) return cell;
        }
        return null;
    }

    private StorageCells() {
    }
}
