/*
 * Stand-in for Minecraft's ItemEnchantments: the enchantments of a stack and their levels, saved
 * as a map of enchantment id to level.
 */
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /** Ids are looked up in the enchantment registry the RegistryOps reading them carries. */
    private static final Codec<Holder<Enchantment>> HOLDER_CODEC = new Codec<>() {
        @Override public <T> DataResult<Holder<Enchantment>> read(DynamicOps<T> ops, T input) {
            return ResourceLocation.CODEC.read(ops, input).flatMap(id -> (ops instanceof RegistryOps<T> registryOps
                    ? registryOps.<Enchantment>getter(Registries.ENCHANTMENT).flatMap(lookup -> lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id)))
                    : Optional.<Holder.Reference<Enchantment>>empty())
                    .<DataResult<Holder<Enchantment>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + id)));
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, Holder<Enchantment> holder) {
            return holder.unwrapKey().map(key -> ResourceLocation.CODEC.write(ops, key.location()))
                    .orElseGet(() -> DataResult.error(() -> "Unregistered enchantment"));
        }
    };
    /**
     * Reads and writes only the bare id-to-level map; the game also accepts an object with
     * "levels" and "show_in_tooltip", a flag this stub lacks.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(HOLDER_CODEC, Codec.intRange(1, 255))
            .xmap(ItemEnchantments::new, enchantments -> enchantments.levels);

    private final Map<Holder<Enchantment>, Integer> levels;

    /**
     * No range check on the levels here, unlike the game, which throws for a level outside 0 to
     * 255; the codec and Mutable only ever pass levels from 1 to 255.
     */
    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Map.copyOf(levels); }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }

    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }

    public boolean isEmpty() { return levels.isEmpty(); }

    @Override public boolean equals(Object other) { return other instanceof ItemEnchantments enchantments && enchantments.levels.equals(levels); }

    @Override public int hashCode() { return levels.hashCode(); }

    @Override public String toString() { return "ItemEnchantments" + levels; }

    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments enchantments) { levels = new LinkedHashMap<>(enchantments.levels); }

        /** A level of 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, Math.min(level, 255));
        }

        /** Keeps the higher of the held and the given level. */
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) levels.merge(enchantment, Math.min(level, 255), Math::max);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
