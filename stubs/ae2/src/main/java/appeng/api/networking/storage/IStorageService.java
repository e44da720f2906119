/*
 * Stand-in for AE2's IStorageService: the grid's inventory over every mounted storage.
 */
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    MEStorage getInventory();
}
