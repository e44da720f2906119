/*
 * Stand-in for AE2's GridHelper: makes managed grid nodes and finds the node host of a block.
 */
package appeng.api.networking;

import appeng.api.AECapabilities;
import appeng.me.ManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class GridHelper {
    public static <T> IManagedGridNode createManagedNode(T owner, IGridNodeListener<? super T> listener) {
        return new ManagedGridNode(owner);
    }

    /** The block entity when it is a host itself, else what the block offers through the capability. */
    public static IInWorldGridNodeHost getNodeHost(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof IInWorldGridNodeHost host) return host;
        return level.getCapability(AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null);
    }

    private GridHelper() {
    }
}
