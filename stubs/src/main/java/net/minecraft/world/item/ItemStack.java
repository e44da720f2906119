/*
 * Stand-in for Minecraft's ItemStack: an item, a count and the components changed from the
 * item's defaults. An empty stack is any stack of air or of count 0.
 */
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Matches Minecraft's ItemStack in counts, component patches and their save format, but its
 * network codecs send each stack as JSON text from the save codec rather than Minecraft's binary
 * layout of count, item and patch.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    /** A stack saved as {id, count, components}; components by their registry id. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override public <T> DataResult<ItemStack> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.error(() -> "Missing item id");
                DataResult<ResourceLocation> id = ResourceLocation.CODEC.read(ops, map.get("id"));
                if (id.isError()) return DataResult.error(() -> id.error().get().message());
                Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id.getOrThrow());
                if (item.isEmpty() || item.get() == Items.AIR) return DataResult.error(() -> "Unknown item " + id.getOrThrow());
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).map(Number::intValue).result().orElse(1) : 1;
                ItemStack stack = new ItemStack(item.get(), count);
                if (map.containsKey("components")) {
                    DataResult<Map<String, T>> components = ops.getMap(map.get("components"));
                    if (components.isError()) return DataResult.error(() -> components.error().get().message());
                    for (Map.Entry<String, T> entry : components.getOrThrow().entrySet()) {
                        boolean removed = entry.getKey().startsWith("!");
                        DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                                ResourceLocation.parse(removed ? entry.getKey().substring(1) : entry.getKey()));
                        if (type == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
                        if (removed) stack.patch.put(type, Optional.empty());
                        else {
                            DataResult<String> failure = readComponent(stack, type, ops, entry.getValue());
                            if (failure != null) return DataResult.error(() -> failure.error().get().message());
                        }
                    }
                }
                return DataResult.success(stack);
            });
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
            map.put("count", ops.createInt(stack.getCount()));
            Map<String, T> components = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> entry : stack.patch.entrySet()) {
                if (entry.getKey().isTransient()) continue;
                String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey()).toString();
                if (entry.getValue().isEmpty()) components.put("!" + id, ops.createMap(Map.of()));
                else {
                    DataResult<T> value = writeComponent(entry.getKey(), ops, entry.getValue().get());
                    if (value.isError()) return value;
                    components.put(id, value.getOrThrow());
                }
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(ops.createMap(map));
        }
    };

    /** Empty stacks allowed: they are written as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override public <T> DataResult<ItemStack> read(DynamicOps<T> ops, T input) {
            DataResult<Map<String, T>> map = ops.getMap(input);
            if (map.isSuccess() && map.getOrThrow().isEmpty()) return DataResult.success(EMPTY);
            return CODEC.read(ops, input);
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, ItemStack stack) {
            return stack.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.write(ops, stack);
        }
    };

    /**
     * Because this goes through the save codec, transient components are left out, whereas
     * Minecraft's stream codec still sends them through each type's network codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> buffer.writeUtf(OPTIONAL_CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().toString()),
            buffer -> OPTIONAL_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf())).getOrThrow());

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                OPTIONAL_STREAM_CODEC.encode(buffer, stack);
            },
            buffer -> {
                ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buffer);
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                return stack;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    private ItemStack(Void empty) {
        this.item = null;
    }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }

    private static <C, T> DataResult<String> readComponent(ItemStack stack, DataComponentType<C> type, DynamicOps<T> ops, T value) {
        DataResult<C> decoded = type.codecOrThrow().read(ops, value);
        if (decoded.isError()) return DataResult.error(() -> decoded.error().get().message());
        stack.set(type, decoded.getOrThrow());
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <C, T> DataResult<T> writeComponent(DataComponentType<C> type, DynamicOps<T> ops, Object value) {
        return type.codecOrThrow().write(ops, (C) value);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    public ItemStack copyAndClear() {
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return isEmpty() ? null : getItem().components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        DataComponentType<?> any = type;
        T old = (T) get(any);
        if (value == null) return (T) remove(any);
        if (Objects.equals(getItem().components().get(any), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> change) {
        return set(type, change.apply(getOrDefault(type, fallback)));
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) return null;
        T old = get(type);
        if (getItem().components().has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public DataComponentMap getComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        if (!isEmpty()) builder.addAll(getItem().components());
        patch.forEach((type, value) -> set(builder, type, value.orElse(null)));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(type, (T) value);
    }

    public <T> T getCapability(ItemCapability<T, Void> capability) { return RegisterCapabilitiesEvent.query(capability, this, null); }

    public <T, C> T getCapability(ItemCapability<T, C> capability, C context) { return RegisterCapabilitiesEvent.query(capability, this, context); }
    /** The stand-in has no experimental features, so every item is enabled. */
    public boolean isItemEnabled(FeatureFlagSet enabled) { return true; }

    public int getUseDuration(LivingEntity user) { return getItem().getUseDuration(this, user); }

    public ItemStack finishUsingItem(Level level, LivingEntity user) { return getItem().finishUsingItem(this, level, user); }

    public boolean isEnchantable() { return getItem().isEnchantable(this); }

    public boolean supportsEnchantment(Holder<Enchantment> enchantment) { return enchantment.value().isSupportedItem(this); }

    /** Whether an enchanting table may offer the enchantment for this item. */
    public boolean isPrimaryItemFor(Holder<Enchantment> enchantment) { return enchantment.value().isPrimaryItem(this); }

    /**
     * Ignores the unbreakable component, which makes Minecraft's ItemStack report an item as not
     * damageable.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    /**
     * Clamps only at zero, while Minecraft's ItemStack also caps the value at getMaxDamage, so a
     * saved damage of 300 on an item with a maximum of 250 reads as 250 there but as 300 here.
     */
    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }

    /**
     * Likewise floors at zero without Minecraft's cap at the maximum damage.
     */
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    public Component getHoverName() { return getItem().getName(this); }

    public String getDescriptionId() { return getItem().getDescriptionId(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), this).getOrThrow();
    }

    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

    /**
     * Any error gives an empty result without logging, where Minecraft logs the invalid item and
     * keeps a partial result if one was decoded.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag).result();
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }


    @Override public String toString() { return getCount() + " " + getItem(); }
}
