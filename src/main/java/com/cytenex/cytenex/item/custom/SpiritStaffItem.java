package com.cytenex.cytenex.item.custom;

import com.cytenex.cytenex.item.ModDataComponents;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.Level;

/**
 * A staff whose explore instrument is on in mode 1 and resting in mode 0. Using it in the air moves
 * it to the next mode. Made of the staff material, which gives its durability and enchantability.
 */
public class SpiritStaffItem extends TieredItem {
    public SpiritStaffItem(Properties properties) {
        super(ModItemsTierAccess.STAFF_MATERIAL, properties);
    }

    public static int getMode(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.TOOL_MODE.get(), 0);
    }

    /** The staff in the main hand, else the offhand, whose explore instrument is on; else empty. */
    public static ItemStack enabledExploreInstrument(Player player) {
        for (ItemStack stack : new ItemStack[] {player.getMainHandItem(), player.getOffhandItem()}) {
            if (stack.getItem() instanceof SpiritStaffItem && getMode(stack) == 1) return stack;
        }
        return ItemStack.EMPTY;
    }

    /** How many modes the item cycles through. */
    protected int modes() {
        return 2;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            int mode = (getMode(stack) + 1) % modes();
            stack.set(ModDataComponents.TOOL_MODE.get(), mode);
            player.displayClientMessage(Component.translatable("cytenex.tool_locator.mode." + mode), true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
