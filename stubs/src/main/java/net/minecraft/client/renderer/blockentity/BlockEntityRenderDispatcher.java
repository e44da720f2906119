/*
 * Stand-in for Minecraft's BlockEntityRenderDispatcher: the renderer of each kind of block entity;
 * none is registered in the stand-in.
 */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E entity) { return null; }
}
