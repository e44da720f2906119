package com.cytenex.cytenex.source.definition;

import com.cytenex.cytenex.CyteNexMod;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

/**
 * The source definitions of the loaded datapacks, data/<namespace>/source_definitions/<path>.json,
 * each named by its file: {"output": id, "fluid": false, "yuan_cost": 0, "outputs_per_batch": 1,
 * "free": false}. Only output is required; a zero cost makes the source free.
 */
public final class SourceDefinitions extends SimpleJsonResourceReloadListener {
    public record Snapshot(Map<ResourceLocation, SourceDefinition> definitions) {
    }

    private static volatile Snapshot snapshot = new Snapshot(Map.of());

    public SourceDefinitions() {
        super(new Gson(), "source_definitions");
    }

    public static Snapshot snapshot() {
        return snapshot;
    }

    public static Optional<SourceDefinition> find(ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(snapshot.definitions().get(id));
    }

    /** The definition id of a vein block of a fixed kind. */
    public static ResourceLocation legacyId(String kind) {
        return ResourceLocation.fromNamespaceAndPath(CyteNexMod.MOD_ID, kind);
    }

    /** Whether the output names a registered item or fluid, other than air or the empty fluid. */
    public static boolean outputExists(SourceDefinition definition) {
        return definition.fluid()
                ? BuiltInRegistries.FLUID.containsKey(definition.outputId()) && BuiltInRegistries.FLUID.get(definition.outputId()) != Fluids.EMPTY
                : BuiltInRegistries.ITEM.containsKey(definition.outputId()) && BuiltInRegistries.ITEM.get(definition.outputId()) != Items.AIR;
    }

    /** A malformed file is logged and skipped; the whole set then replaces the installed one. */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, SourceDefinition> definitions = new TreeMap<>();
        resources.forEach((id, element) -> {
            try {
                JsonObject json = element.getAsJsonObject();
                long cost = json.has("yuan_cost") ? json.get("yuan_cost").getAsLong() : 0L;
                long outputs = json.has("outputs_per_batch") ? json.get("outputs_per_batch").getAsLong() : 1L;
                if (cost < 0L || outputs <= 0L) throw new IllegalArgumentException("negative cost or no outputs per batch");
                definitions.put(id, new SourceDefinition(id, ResourceLocation.parse(json.get("output").getAsString()),
                        json.has("fluid") && json.get("fluid").getAsBoolean(),
                        cost == 0L || json.has("free") && json.get("free").getAsBoolean(), cost, outputs));
            } catch (RuntimeException error) {
                CyteNexMod.LOG.error("Invalid source definition {}: {}", id, error.getMessage());
            }
        });
        snapshot = new Snapshot(java.util.Collections.unmodifiableMap(definitions));
        CyteNexMod.LOG.info("Loaded {} source definitions", definitions.size());
    }
}
