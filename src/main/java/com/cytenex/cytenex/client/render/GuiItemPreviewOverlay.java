/*
 * Draws a small icon of a source vein's output over the GUI slot of a source vein block item: the
 * output item, or a filled bucket for a fluid source. render blocks re-entry, clips drawing to the
 * 16x16 slot and turns depth testing off. It then hands off to renderSource, which resolves the
 * source definition and asks outputStack for the icon.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.block.custom.SourceVeinBlock;
import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.source.definition.SourceDefinition;
import com.cytenex.cytenex.source.definition.SourceDefinitions;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

public final class GuiItemPreviewOverlay {
    /**
     * Set while an overlay is being drawn, so a nested call to render during the overlay's own
     * item drawing returns at once instead of recursing.
     */
    private static boolean renderingOverlay;

    public static void render(GuiGraphics graphics, ItemStack stack, int x, int y) {
        if (renderingOverlay || stack.isEmpty()
                || !(stack.getItem() instanceof BlockItem renderedItem)
                || !(renderedItem.getBlock() instanceof SourceVeinBlock)) return;
        renderingOverlay = true;
        try {
            // Flushing first makes the already batched slot contents draw under the old depth and
            // scissor state; the second flush pushes the icon out before the scissor is removed.
            graphics.flush();
            RenderSystem.disableDepthTest();
            graphics.enableScissor(x, y, x + 16, y + 16);
            if (stack.getItem() instanceof BlockItem blockItem
                    && blockItem.getBlock() instanceof SourceVeinBlock source) {
                renderSource(graphics, stack, source, x, y);
            }
            graphics.flush();
            graphics.disableScissor();
        } finally {
            RenderSystem.enableDepthTest();
            renderingOverlay = false;
        }
    }

    private static void renderSource(GuiGraphics graphics, ItemStack stack, SourceVeinBlock block,
                                     int x, int y) {
        // Generic carrier blocks read the definition id from the stack's data component; other
        // blocks map their fixed kind to a legacy id.
        ResourceLocation definitionId = block.isGenericDefinitionCarrier()
                ? stack.get(ModDataComponents.SOURCE_DEFINITION_ID.get())
                : SourceDefinitions.legacyId(block.getKind());
        SourceDefinition definition = SourceDefinitions.find(definitionId).orElse(null);
        ItemStack output = outputStack(definition);
        if (output.isEmpty()) return;
        graphics.pose().pushPose();
        // Origin at slot offset (9,9) and z 180 draws above the base item; at scale 0.48 the
        // 16-pixel icon spans about 7.7 pixels, from x+9 to about x+16.7, and the scissor trims it
        // to the slot's lower right corner.
        graphics.pose().translate(x + 9.0F, y + 9.0F, 180.0F);
        graphics.pose().scale(0.48F, 0.48F, 0.48F);
        graphics.renderItem(output, 0, 0);
        graphics.pose().popPose();
    }

    private static ItemStack outputStack(SourceDefinition definition) {
        // A missing definition yields an empty stack, which renderSource treats as nothing to
        // draw.
        if (definition == null) return ItemStack.EMPTY;
        if (definition.fluid()) {
            // Fluid sources show a bucket filled with 1000 mB of the output fluid; an unregistered
            // or empty fluid gives no icon.
            Fluid fluid = BuiltInRegistries.FLUID.get(definition.outputId());
            return fluid == null || fluid == Fluids.EMPTY
                    ? ItemStack.EMPTY
                    : FluidUtil.getFilledBucket(new FluidStack(fluid, 1000));
        }
        Item item = BuiltInRegistries.ITEM.get(definition.outputId());
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    private GuiItemPreviewOverlay() {}
}
