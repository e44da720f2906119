/*
 * Consumable item that, once use finishes on the server, raises the player's stage to 6 and fires
 * the stage-6 advancement trigger. Its tooltip comes from the shared PillTooltips helper under the
 * "ascension" key.
 */
package com.cytenex.cytenex.item.custom;

import com.cytenex.cytenex.advancement.CyteNexCriteriaTriggers;
import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.progression.CyteNexProgressionRules;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AscensionDanItem extends Item {
    public AscensionDanItem(Properties props) { super(props); }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The parent finishes the use first, and its returned stack is what this method hands
        // back, whether or not the stage changes.
        ItemStack result = super.finishUsingItem(stack, level, entity);

        if (!level.isClientSide && entity instanceof Player player) {
            CyteNexPlayerData data = CyteNexPlayerData.get(player);
            // The stage only ever rises here: a stage-4 player moves to 6, while a stage-7 player
            // is left alone. The progression rules can also refuse 6 as a normal target.
            if (data.getStage() < 6 && CyteNexProgressionRules.allowsNormalTargetStage(6)) {
                data.setStage(6);
                // The criteria trigger needs a ServerPlayer, so the stage can be set without
                // firing the advancement if the player is not one.
                if (player instanceof ServerPlayer serverPlayer) {
                    CyteNexCriteriaTriggers.STAGE_6.trigger(serverPlayer);
                }
            }
        }

        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        PillTooltips.add(tooltip, "ascension");
    }
}
