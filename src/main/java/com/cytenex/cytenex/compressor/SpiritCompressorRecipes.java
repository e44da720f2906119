/*
 * Builds the list of spirit compressor recipe entries for a level and answers which stacks the
 * compressor accepts. The list is assembled in three parts. Compression recipes from the recipe
 * manager come first, then compression entries derived from source definitions, then decompression
 * recipes flagged as reversed. Server-side levels build their list once and keep it in a weak
 * per-level cache until invalidate clears it. Client-side levels return whatever list
 * installClient last stored. The entries and accepts methods filter that list by direction.
 */
package com.cytenex.cytenex.compressor;

import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.recipe.ModRecipes;
import com.cytenex.cytenex.recipe.SpiritCompressionIngredient;
import com.cytenex.cytenex.recipe.SpiritCompressionRecipe;
import com.cytenex.cytenex.recipe.SpiritDecompressionRecipe;
import com.cytenex.cytenex.source.definition.SourceDefinition;
import com.cytenex.cytenex.source.definition.SourceDefinitions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public final class SpiritCompressorRecipes {
    /**
     * One compressor recipe. The primary input and its count are kept apart from additionalInputs,
     * and reversed marks a decompression entry. The shorter constructors default the extra outputs
     * and extra inputs to empty lists and reversed to false.
     */
    public record Entry(
            ResourceLocation id,
            Ingredient input,
            long count,
            ItemStack output,
            List<ItemStack> additionalOutputs,
            boolean reversed,
            List<SpiritCompressionIngredient> additionalInputs
    ) {
        /**
         * Used for source-derived compression entries, which have a single input and a single
         * output.
         */
        public Entry(ResourceLocation id, Ingredient input, long count, ItemStack output) {
            this(id, input, count, output, List.of(), false, List.of());
        }

        public Entry(
                ResourceLocation id,
                Ingredient input,
                long count,
                ItemStack output,
                List<ItemStack> additionalOutputs,
                boolean reversed
        ) {
            this(id, input, count, output, additionalOutputs, reversed, List.of());
        }

        /**
         * Puts the primary ingredient first, followed by the extra inputs. Math.toIntExact throws
         * ArithmeticException if count is outside int range.
         */
        public List<SpiritCompressionIngredient> inputs() {
            ArrayList<SpiritCompressionIngredient> result = new ArrayList<>();
            result.add(new SpiritCompressionIngredient(input, Math.toIntExact(count)));
            result.addAll(additionalInputs);
            return List.copyOf(result);
        }

        /**
         * Sums as a long; for example, a count of 8 with extras of 2 and 3 gives 13.
         */
        public long totalInputCount() {
            return count + additionalInputs.stream().mapToLong(SpiritCompressionIngredient::count).sum();
        }

        /**
         * The primary output always comes first, followed by the extra outputs.
         */
        public List<ItemStack> outputs() {
            ArrayList<ItemStack> result = new ArrayList<>();
            result.add(output);
            result.addAll(additionalOutputs);
            return List.copyOf(result);
        }
    }

    /**
     * Volatile so a list installed on one thread is seen by the others. It is always replaced as a
     * whole, never mutated.
     */
    private static volatile List<Entry> clientEntries = List.of();
    /**
     * Weak keys let a level's entries be dropped once nothing else references that level. The map
     * itself is not synchronized.
     */
    private static final Map<Level, List<Entry>> cache = new WeakHashMap<>();

    private SpiritCompressorRecipes() {
    }

    public static void installClient(List<Entry> entries) {
        // The copy keeps later changes to the caller's list from affecting the installed entries.
        clientEntries = List.copyOf(entries);
    }

    /**
     * Without this call, server levels keep serving the list built from the old recipes and source
     * definitions.
     */
    public static void invalidate() {
        cache.clear();
    }

    public static List<Entry> entries(Level level) {
        return entries(level, false);
    }

    public static List<Entry> entries(Level level, boolean reversed) {
        // Passing false selects compression entries and true selects decompression entries.
        return allEntries(level).stream().filter(entry -> entry.reversed() == reversed).toList();
    }

    public static List<Entry> allEntries(Level level) {
        if (level == null) {
            return List.of();
        }
        // Client levels never build a list; they rely entirely on installClient.
        if (level.isClientSide) {
            return clientEntries;
        }
        return cache.computeIfAbsent(level, SpiritCompressorRecipes::build);
    }

    /**
     * Compression recipes are sorted by id. Source entries follow in source id order.
     * Decompression recipes are appended last in recipe manager order.
     */
    private static List<Entry> build(Level level) {
        if (level == null) {
            return List.of();
        }
        ArrayList<Entry> entries = new ArrayList<>();
        for (var holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.SPIRIT_COMPRESSION_TYPE.get())) {
            var recipe = holder.value();
            var result = recipe.outputStack(level.registryAccess());
            var inputIngredient = recipe.inputIngredient();
            var additionalInputs = new ArrayList<SpiritCompressionIngredient>();
            // For recipes whose output is immortal yuan, the input is narrowed to items that are
            // outputs of existing non-fluid sources and that the recipe's ingredient accepts. If
            // no item passes, the recipe is dropped.
            if (result.is(ModItems.IMMORTAL_YUAN.get())) {
                var allowed = SourceDefinitions.snapshot().definitions().values().stream()
                        .filter(definition -> !definition.fluid() && SourceDefinitions.outputExists(definition))
                        .map(definition -> BuiltInRegistries.ITEM.get(definition.outputId()))
                        .filter(item -> recipe.inputIngredient().test(new ItemStack(item)))
                        .toArray(Item[]::new);
                if (allowed.length == 0) {
                    continue;
                }
                inputIngredient = Ingredient.of(allowed);
                boolean valid = true;
                // Each extra input is narrowed the same way and keeps its count. If any extra
                // input is left with no item, the whole recipe is dropped.
                for (var extra : recipe.additionalInputs()) {
                    var extraAllowed = SourceDefinitions.snapshot().definitions().values().stream()
                            .filter(definition -> !definition.fluid() && SourceDefinitions.outputExists(definition))
                            .map(definition -> BuiltInRegistries.ITEM.get(definition.outputId()))
                            .filter(item -> extra.ingredient().test(new ItemStack(item)))
                            .toArray(Item[]::new);
                    if (extraAllowed.length == 0) {
                        valid = false;
                        break;
                    }
                    additionalInputs.add(new SpiritCompressionIngredient(Ingredient.of(extraAllowed), extra.count()));
                }
                if (!valid) {
                    continue;
                }
            } else {
                additionalInputs.addAll(recipe.additionalInputs());
            }
            entries.add(new Entry(holder.id(), inputIngredient, recipe.inputCount(), result, List.of(), false, List.copyOf(additionalInputs)));
        }
        // Sorting happens before the source entries are appended, so only recipe-based entries are
        // sorted by id string.
        entries.sort(Comparator.comparing(entry -> entry.id().toString()));
        for (var source : SourceDefinitions.snapshot().definitions().values().stream()
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .toList()) {
            // Fluid sources, free sources and sources whose output is missing get no derived
            // entry.
            if (source.fluid() || source.free() || !SourceDefinitions.outputExists(source)) {
                continue;
            }
            // Reduces the batch ratio by its greatest common divisor. For example, 12 outputs
            // costing 8 yuan gives a divisor of 4, so 3 items compress into 2 yuan.
            long divisor = gcd(source.outputsPerBatch(), source.yuanCostPerBatch());
            long input = source.outputsPerBatch() / divisor;
            long yuan = source.yuanCostPerBatch() / divisor;
            // The int range check on yuan makes the later (int) cast exact. Ratios needing more
            // than 768 input items are skipped.
            if (input > 768 || yuan > Integer.MAX_VALUE) {
                continue;
            }
            var item = BuiltInRegistries.ITEM.get(source.outputId());
            // A source is skipped if its item already matches the primary input of an earlier
            // entry, so existing recipes take precedence over derived ones.
            if (entries.stream().anyMatch(entry -> entry.input().test(new ItemStack(item)))) {
                continue;
            }
            // The derived id combines the source's namespace and path under the cytenex namespace.
            entries.add(new Entry(
                    ResourceLocation.fromNamespaceAndPath("cytenex", "source_compression/" + source.id().getNamespace() + "/" + source.id().getPath()),
                    Ingredient.of(item),
                    input,
                    new ItemStack(ModItems.IMMORTAL_YUAN.get(), (int) yuan)
            ));
        }
        // Decompression recipes are added without narrowing. Their additional results become
        // additionalOutputs, and the entry is marked reversed.
        for (var holder : level.getRecipeManager().getAllRecipesFor(ModRecipes.SPIRIT_DECOMPRESSION_TYPE.get())) {
            var recipe = holder.value();
            entries.add(new Entry(
                    holder.id(),
                    recipe.inputIngredient(),
                    recipe.inputCount(),
                    recipe.outputStack(level.registryAccess()),
                    recipe.additionalResults(),
                    true
            ));
        }
        return List.copyOf(entries);
    }

    public static boolean accepts(Level level, ItemStack stack) {
        return accepts(level, stack, false);
    }

    /**
     * Empty stacks are never accepted. Otherwise a stack is accepted if it matches the primary
     * input or any extra input of any entry in the chosen direction.
     */
    public static boolean accepts(Level level, ItemStack stack, boolean reversed) {
        return !stack.isEmpty() && entries(level, reversed).stream()
                .anyMatch(entry -> entry.inputs().stream().anyMatch(input -> input.ingredient().test(stack)));
    }

    /**
     * Euclid's algorithm, which returns a when b is 0. For example, gcd(12, 8) goes 12 % 8 = 4,
     * then (8, 4), then 8 % 4 = 0, returning 4.
     */
    private static long gcd(long a, long b) {
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}
