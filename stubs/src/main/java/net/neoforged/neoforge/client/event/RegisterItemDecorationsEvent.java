/*
 * Stand-in for NeoForge's RegisterItemDecorationsEvent: fired on each mod bus as the client starts,
 * for mods to add decorators to items. GuiGraphics.renderItemDecorations runs them.
 */
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.IItemDecorator;

public class RegisterItemDecorationsEvent extends Event {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public void register(ItemLike item, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(item.asItem(), ignored -> new ArrayList<>()).add(decorator);
    }

    public static List<IItemDecorator> decorators(Item item) { return DECORATORS.getOrDefault(item, List.of()); }
}
