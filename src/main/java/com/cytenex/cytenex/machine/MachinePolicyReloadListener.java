/*
 * Loads machine policy rules from JSON files under "machine_policies" on each resource reload. It
 * starts from the registered defaults and applies files in sorted id order. A file with "enabled":
 * false removes the rule with its id, and any other file is parsed and replaces it. A file that
 * fails to read is logged and skipped, leaving the earlier rule for that id, if any, in place. The
 * finished map is then installed as a whole.
 */
package com.cytenex.cytenex.machine;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.api.machine.MachinePolicyApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class MachinePolicyReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "machine_policies";

    public MachinePolicyReloadListener() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        // This is a copy, so the defaults are not changed. Default ids keep their order, and new
        // ids are appended in file order.
        Map<ResourceLocation, MachinePolicyApi.Rule> rules = new LinkedHashMap<>(MachinePolicyApi.registeredDefaults());
        resources.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::toString)))
                .forEach(entry -> {
                    try {
                        JsonObject json = entry.getValue().getAsJsonObject();
                        // An absent "enabled" key counts as enabled. Removing an id also drops a
                        // registered default with that id.
                        if (json.has("enabled") && !json.get("enabled").getAsBoolean())
                            rules.remove(entry.getKey());
                        else
                            rules.put(entry.getKey(), parse(json));
                    } catch (RuntimeException error) {
                        CyteNexMod.LOG.error("Invalid machine policy {}: {}", entry.getKey(), error.getMessage());
                    }
                });
        MachinePolicyApi.install(rules);
        CyteNexMod.LOG.info("Loaded {} machine policies", rules.size());
    }

    /**
     * "machine" and "target" are required. A missing key makes json.get return null and throws.
     * Enum names are matched case-insensitively by upper-casing with Locale.ROOT, and an unknown
     * name throws IllegalArgumentException. Levels default to 1 and Integer.MAX_VALUE, must be
     * whole numbers, and mode is null when absent.
     */
    public static MachinePolicyApi.Rule parse(JsonObject json) {
        return new MachinePolicyApi.Rule(
                MachinePolicyApi.Machine.valueOf(json.get("machine").getAsString().toUpperCase(Locale.ROOT)),
                json.has("min_level") ? json.get("min_level").getAsBigDecimal().intValueExact() : 1,
                json.has("max_level") ? json.get("max_level").getAsBigDecimal().intValueExact() : Integer.MAX_VALUE,
                json.has("mode") ? ResourceLocation.parse(json.get("mode").getAsString()) : null,
                MachinePolicyApi.Target.valueOf(json.get("target").getAsString().toUpperCase(Locale.ROOT)),
                selectors(json, "whitelist"),
                selectors(json, "blacklist"));
    }

    private static List<String> selectors(JsonObject json, String name) {
        // An absent list gives an empty immutable list. A present list is mutable, and each
        // element is read with getAsString.
        if (!json.has(name))
            return List.of();
        List<String> result = new ArrayList<>();
        json.getAsJsonArray(name).forEach(value -> result.add(value.getAsString()));
        return result;
    }
}
