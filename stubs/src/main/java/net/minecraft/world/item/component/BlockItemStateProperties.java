/*
 * Stand-in for Minecraft's BlockItemStateProperties: block state property values, by name, that a
 * block item carries.
 */
package net.minecraft.world.item.component;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    /** The state with each of its properties named here set to that value, when it can take it. */
    public BlockState apply(BlockState state) {
        for (Property<?> property : state.getProperties()) state = with(state, property, properties.get(property.getName()));
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return value == null ? state : property.getValue(value).map(parsed -> state.setValue(property, parsed)).orElse(state);
    }
}
