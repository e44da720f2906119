/*
 * Stand-in for Minecraft's Enchantment: one entry of the data-driven enchantment registry, with the
 * items it goes on (the primary ones, offered by the table, default to the supported ones) and its
 * enchanting-table cost window per level.
 */
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int maxLevel, Cost minCost, Cost maxCost) {
    /** "#tag" (read from the item tags as they are bound now, so a reload is seen) or one item id. */
    private static final Codec<HolderSet<Item>> ITEMS = Codec.STRING.comapFlatMap(id -> {
        if (id.startsWith("#")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, ResourceLocation.parse(id.substring(1)));
            return DataResult.success(new HolderSet<Item>() {
                @Override public List<Holder<Item>> contents() { return BuiltInRegistries.ITEM.getTag(tag).map(HolderSet.Named::contents).orElse(List.of()); }

                @Override public Optional<TagKey<Item>> unwrapKey() { return Optional.of(tag); }
            });
        }
        return BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(id)).<DataResult<HolderSet<Item>>>map(item -> DataResult.success(HolderSet.direct(item)))
                .orElseGet(() -> DataResult.error(() -> "Unknown item " + id));
    }, items -> items.unwrapKey().map(tag -> "#" + tag.location()).orElseGet(() -> items.get(0).getRegisteredName()));

    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ITEMS.fieldOf("supported_items").forGetter(Enchantment::supportedItems),
            ITEMS.optionalFieldOf("primary_items").forGetter(Enchantment::primaryItems),
            Codec.intRange(1, 255).fieldOf("max_level").forGetter(Enchantment::maxLevel),
            Cost.CODEC.fieldOf("min_cost").forGetter(Enchantment::minCost),
            Cost.CODEC.fieldOf("max_cost").forGetter(Enchantment::maxCost)).apply(instance, Enchantment::new));

    public int getMinCost(int level) { return minCost.calculate(level); }

    public int getMaxCost(int level) { return maxCost.calculate(level); }

    public boolean isSupportedItem(ItemStack stack) { return supportedItems.contains(stack.getItemHolder()); }

    public boolean isPrimaryItem(ItemStack stack) { return primaryItems.orElse(supportedItems).contains(stack.getItemHolder()); }

    /** A cost that grows by the same step with each level above the first. */
    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)).apply(instance, Cost::new));

        public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
    }
}
