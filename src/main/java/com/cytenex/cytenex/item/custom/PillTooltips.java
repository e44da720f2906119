/*
 * Appends a gray, translated effect line to a tooltip list.
 */
package com.cytenex.cytenex.item.custom;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** The effect line under a pill's name. */
public final class PillTooltips {
    private PillTooltips() {
    }

    public static void add(List<Component> tooltip, String pill) {
        // The key is built from the pill name: pill "ascension_dan" reads
        // tooltip.cytenex.pill.ascension_dan.
        tooltip.add(Component.translatable("tooltip.cytenex.pill." + pill).withStyle(ChatFormatting.GRAY));
    }
}
