/*
 * Stand-in for AE2's StorageCell: the storage of a cell, as a drive holds it.
 */
package appeng.api.storage.cells;

import appeng.api.storage.MEStorage;

public interface StorageCell extends MEStorage {
    CellState getStatus();

    double getIdleDrain();

    void persist();
}
