/*
 * Stand-in for AE2's IGrid: connected grid nodes and the grid's services.
 */
package appeng.api.networking;

import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    Iterable<IGridNode> getNodes();

    IStorageService getStorageService();

    ICraftingService getCraftingService();
}
