/*
 * Stand-in for Minecraft's EnumProperty: one constant of an enum, named in lower case.
 */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> type, List<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @Override public List<T> getPossibleValues() { return values; }

    /**
     * The game uses StringRepresentable's getSerializedName here, not the lower-cased constant
     * name.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
