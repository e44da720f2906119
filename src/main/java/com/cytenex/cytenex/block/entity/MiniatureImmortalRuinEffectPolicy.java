/*
 * Defines the area that a miniature ruin affects and which living entities it acts on.
 */
package com.cytenex.cytenex.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

final class MiniatureImmortalRuinEffectPolicy {
    private static final double HORIZONTAL_RADIUS = 6.0D;

    private MiniatureImmortalRuinEffectPolicy() {
    }

    static AABB effectArea(BlockPos origin) {
        // A one-block-tall slab 13 blocks wide; for example, origin x = 10 spans x 4.0 to 17.0,
        // and z spans the same way.
        return new AABB(
                origin.getX() - HORIZONTAL_RADIUS, origin.getY(), origin.getZ() - HORIZONTAL_RADIUS,
                origin.getX() + 1.0D + HORIZONTAL_RADIUS, origin.getY() + 1.0D, origin.getZ() + 1.0D + HORIZONTAL_RADIUS);
    }

    static boolean shouldAffectLivingEntity(boolean isPlayer, boolean affectPlayers, boolean holdingMiniatureRuin) {
        // Non-players are always affected; players are affected only when `affectPlayers` is set
        // and they are not holding a miniature ruin.
        return !isPlayer || (affectPlayers && !holdingMiniatureRuin);
    }
}
