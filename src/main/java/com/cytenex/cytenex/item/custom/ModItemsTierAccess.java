/*
 * Holds two tool tier constants, both set to the vanilla netherite tier. The private constructor
 * prevents instantiation.
 */
package com.cytenex.cytenex.item.custom;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;

public final class ModItemsTierAccess {
    public static final Tier SPIRIT_MATERIAL = Tiers.NETHERITE;
    public static final Tier STAFF_MATERIAL = Tiers.NETHERITE;

    private ModItemsTierAccess() {
    }
}
