/*
 * Stand-in for AE2's IStorageMounts: where a storage provider mounts its storages into the grid.
 */
package appeng.api.storage;

public interface IStorageMounts {
    void mount(MEStorage inventory);
}
