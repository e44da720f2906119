/*
 * Stand-in for Minecraft's BrushItem: brushes out what a suspicious block hides, here in one use.
 */
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

public class BrushItem extends Item {
    public BrushItem(Properties properties) { super(properties); }

    @Override public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide() || !(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof BrushableBlockEntity brushable))
            return InteractionResult.PASS;
        brushable.brushingCompleted();
        return InteractionResult.CONSUME;
    }
}
