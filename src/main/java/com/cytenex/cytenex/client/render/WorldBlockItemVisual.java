/*
 * Resolves an item stack into the block state and optional block entity needed to draw it as a
 * placed block in the client world. The result is cached per stack in a weak map. A cached result
 * is reused only while the client level is unchanged and the stack still has the same item and
 * components as the stored copy. Stacks that are not block items, apart from the miniature ruin
 * item, return null, as do source vein blocks.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.custom.MiniatureImmortalRuinBlock;
import com.cytenex.cytenex.block.custom.SourceVeinBlock;
import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.item.ModItems;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class WorldBlockItemVisual {
    /**
     * Weak keys let an entry disappear once its stack is no longer strongly referenced elsewhere.
     */
    private static final Map<ItemStack, Cached> CACHE = new WeakHashMap<>();

    public record Visual(BlockState state, BlockEntity entity) {
    }

    private record Cached(ItemStack contents, Object level, Visual visual) {
    }

    public static Visual resolve(ItemStack stack) {
        Minecraft minecraft = Minecraft.getInstance();
        Cached cached = CACHE.get(stack);
        // Comparing against the stored copy catches stacks changed in place after caching. The
        // level check stops a block entity bound to a previous level from being reused.
        if (cached != null && cached.level == minecraft.level
                && ItemStack.isSameItemSameComponents(cached.contents, stack)) {
            return cached.visual;
        }
        var block = stack.getItem() instanceof BlockItem item
                ? item.getBlock()
                : stack.is(ModItems.MINIATURE_IMMORTAL_RUIN.get())
                        ? ModBlocks.MINIATURE_IMMORTAL_RUIN.get()
                        : null;
        if (block == null || block instanceof SourceVeinBlock) {
            return null;
        }

        BlockState state = block.defaultBlockState();
        var states = stack.get(DataComponents.BLOCK_STATE);
        if (states != null) {
            state = states.apply(state);
        }

        // Block entity data is preferred and custom data is the fallback. With neither, an empty
        // tag is used, so the lookups below still run.
        CustomData savedData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (savedData == null) {
            savedData = stack.get(DataComponents.CUSTOM_DATA);
        }
        CompoundTag tag = savedData == null ? new CompoundTag() : savedData.copyTag();

        if (block instanceof MiniatureImmortalRuinBlock) {
            // A missing "Reversed" key reads as false, giving the non-reversed state.
            state = state.setValue(MiniatureImmortalRuinBlock.REVERSED, tag.getBoolean("Reversed"));
        }

        BlockEntity entity = block instanceof EntityBlock factory
                ? factory.newBlockEntity(BlockPos.ZERO, state)
                : null;
        if (entity != null) {
            entity.setLevel(minecraft.level);
            // The ruin entity restores from the tag even when it is empty. Other entities load
            // saved data only when some exists and a level is available to supply registry access.
            if (entity instanceof MiniatureImmortalRuinBlockEntity ruinEntity) {
                ruinEntity.restoreFromItem(tag);
            } else if (savedData != null && minecraft.level != null) {
                entity.loadWithComponents(tag, minecraft.level.registryAccess());
            }
            entity.applyComponentsFromItemStack(stack);
        }

        Visual visual = new Visual(state, entity);
        // A copy is stored, so a later in-place change to the caller's stack misses the cache
        // instead of matching itself.
        CACHE.put(stack, new Cached(stack.copy(), minecraft.level, visual));
        return visual;
    }

    private WorldBlockItemVisual() {
    }
}
