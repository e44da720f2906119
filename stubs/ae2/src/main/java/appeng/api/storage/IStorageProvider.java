/*
 * Stand-in for AE2's IStorageProvider: a node service that mounts storages into its grid.
 */
package appeng.api.storage;

import appeng.api.networking.IManagedGridNode;
import appeng.me.Grid;

public interface IStorageProvider {
    void mountInventories(IStorageMounts storageMounts);

    /** The node's grid mounts its providers' storages again. */
    static void requestUpdate(IManagedGridNode node) {
        if (node.getGrid() instanceof Grid grid) grid.update();
    }
}
