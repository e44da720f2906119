/*
 * Stand-in for Minecraft's BlockPlaceContext: where a used block item puts its block, the clicked
 * block when it can be replaced, else the block next to the clicked face.
 */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockPos clicked = context.getClickedPos();
        this.placePos = context.getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override public BlockPos getClickedPos() { return placePos; }

    public boolean canPlace() { return getLevel().getBlockState(placePos).isAir(); }

    public Direction getHorizontalDirection() { return Direction.NORTH; }
}
