/*
 * Stand-in for AE2's IGridNodeListener: the owner hears of its node's changes.
 */
package appeng.api.networking;

public interface IGridNodeListener<T> {
    void onSaveChanges(T nodeOwner, IGridNode node);
}
