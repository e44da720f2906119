/*
 * Stand-in for AE2's IInWorldGridNodeHost: a block that has a grid node on a side.
 */
package appeng.api.networking;

import appeng.api.util.AECableType;

import net.minecraft.core.Direction;

public interface IInWorldGridNodeHost {
    IGridNode getGridNode(Direction dir);

    default AECableType getCableConnectionType(Direction dir) { return AECableType.SMART; }
}
