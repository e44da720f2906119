/*
 * Staff item that keeps a time-shift tier in a data component on its stack and hands block clicks
 * to TimeShiftService on the server. Tier reads and writes both pass through
 * TimeShiftTiers.clampTier. Both block-use hooks share one handler, and the tooltip shows the
 * tier's permanent multiplier label.
 */
package com.cytenex.cytenex.item.custom;

import com.cytenex.cytenex.item.ModDataComponents;
import com.cytenex.cytenex.timeshift.TimeShiftService;
import com.cytenex.cytenex.timeshift.TimeShiftTiers;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

public class TimeShiftStaffItem extends Item {
    public TimeShiftStaffItem(Properties properties) {
        super(properties);
    }

    /**
     * A stack without the component reads as tier 0 before clamping.
     */
    public static int tierOf(final ItemStack stack) {
        return TimeShiftTiers.clampTier(stack.getOrDefault(ModDataComponents.TIME_SHIFT_TIER.get(), 0));
    }

    public static void setTier(final ItemStack stack, final int tier) {
        stack.set(ModDataComponents.TIME_SHIFT_TIER.get(), TimeShiftTiers.clampTier(tier));
    }

    /**
     * Shares handleBlockClick with useOn, so both hooks apply the same client and server checks.
     */
    public InteractionResult onItemUseFirst(final ItemStack stack, final UseOnContext context) {
        return this.handleBlockClick(context);
    }

    @Override
    public InteractionResult useOn(final UseOnContext context) {
        return this.handleBlockClick(context);
    }

    private InteractionResult handleBlockClick(final UseOnContext context) {
        final var pos = context.getClickedPos();
        // The client reports SUCCESS without doing any work, and the real change happens only in
        // the server-side call below.
        if (context.getLevel().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }
        // A null or non-server player passes instead of acting.
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }

        // Sneaking is passed along as a flag for the service to act on.
        TimeShiftService.handleBlockUse(level, player, context.getItemInHand(), pos, player.isShiftKeyDown());
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("cytenex.time_shift.tooltip.tier",
                TimeShiftTiers.label(TimeShiftTiers.permanentMultiplier(tierOf(stack)))).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("cytenex.time_shift.tooltip.usage").withStyle(ChatFormatting.GRAY));
    }
}
