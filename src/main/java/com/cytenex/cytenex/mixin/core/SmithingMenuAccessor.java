/*
 * Lets outside code call SmithingMenu's non-public shrinkStackInSlot for a given menu slot index.
 */
package com.cytenex.cytenex.mixin.core;

import net.minecraft.world.inventory.SmithingMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SmithingMenu.class)
public interface SmithingMenuAccessor {
    @Invoker("shrinkStackInSlot")
    void cytenex$shrinkStackInSlot(int slot);
}
