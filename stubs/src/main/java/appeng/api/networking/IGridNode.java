/*
 * Stand-in for AE2's IGridNode: a node in a grid, made for an owner (usually a block entity).
 */
package appeng.api.networking;

public interface IGridNode {
    <T> T getService(Class<T> serviceClass);

    Object getOwner();

    boolean isActive();

    IGrid getGrid();
}
