/*
 * Stand-in for NeoForge's ModConfigSpec: typed config values with defaults and ranges. A value
 * can be read once its config is loaded; set changes it as an edited config file would.
 */
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() { return loaded; }

    /** Loads the config: every value starts at its default. */
    public void load() {
        values.forEach(ConfigValue::reset);
        loaded = true;
    }

    public List<ConfigValue<?>> getValues() { return values; }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        private String fullPath(String name) {
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            // Accepts any non-null value; NeoForge's define also rejects a value whose class does
            // not fit the default's.
            return add(new ConfigValue<>(fullPath(name), comment, defaultValue, value -> value != null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(fullPath(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(name), comment, defaultValue, min, max));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(fullPath(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(name), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<T> valid;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, Predicate<T> valid) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        void reset() { value = defaultValue; }

        /**
         * A dotted string such as section.name here; NeoForge's getPath gives the path as a list
         * of its parts.
         */
        public String getPath() { return path; }

        public String getComment() { return comment; }

        public T getDefault() { return defaultValue; }

        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        /** Sets the value; one outside the allowed values is corrected back to the default, as a loaded file would be. */
        public void set(T newValue) { value = valid.test(newValue) ? newValue : defaultValue; }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) { super(path, comment, defaultValue, value -> value != null); }

        public boolean getAsBoolean() { return get(); }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, value -> value != null && value >= min && value <= max);
        }

        public int getAsInt() { return get(); }
    }

    public static final class LongValue extends ConfigValue<Long> {
        LongValue(String path, String comment, long defaultValue, long min, long max) {
            super(path, comment, defaultValue, value -> value != null && value >= min && value <= max);
        }

        public long getAsLong() { return get(); }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, value -> value != null && value >= min && value <= max);
        }

        public double getAsDouble() { return get(); }
    }
}
