/*
 * Stand-in for AE2's IManagedGridNode: a grid node a block entity sets up, then creates in the world.
 */
package appeng.api.networking;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public interface IManagedGridNode {
    IManagedGridNode setInWorldNode(boolean inWorld);

    IManagedGridNode setExposedOnSides(Set<Direction> sides);

    IManagedGridNode setFlags(GridFlags... flags);

    IManagedGridNode setVisualRepresentation(ItemLike item);

    <T> IManagedGridNode addService(Class<T> type, T service);

    /** Null until created, and again once destroyed. */
    IGridNode getNode();

    IGrid getGrid();

    boolean isActive();

    void create(Level level, BlockPos pos);

    void destroy();
}
