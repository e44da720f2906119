/*
 * Loads the locator radius and mining radius from JSON data on each resource reload and installs
 * them into ToolLocatorSettings. Only the cytenex:settings entry is read; any other file in the
 * directory is ignored. Both values fall back to 0 when the entry is absent or parsing throws, so
 * a reload never keeps values from an earlier one.
 */
package com.cytenex.cytenex.locator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytenex.cytenex.CyteNexMod;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Reads the locator radii from the cytenex:settings entry under the tool_locator data
 * directory.
 */
public final class ToolLocatorReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "tool_locator";

    public ToolLocatorReloadListener() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(
            Map<ResourceLocation, JsonElement> resources,
            ResourceManager resourceManager,
            ProfilerFiller profiler) {
        int radius = 0;
        int miningRadius = 0;
        JsonElement data = resources.get(
                ResourceLocation.fromNamespaceAndPath("cytenex", "settings"));
        if (data != null) {
            try {
                // Gson's getAsJsonObject throws IllegalStateException for JSON that is not an
                // object, and the catch below handles it.
                JsonObject settings = data.getAsJsonObject();
                // Both values are parsed into locals before either is assigned, so a failure in
                // the mining radius leaves the radius at 0 as well, instead of applying only half
                // the file.
                int parsedRadius = ToolLocatorSettings.parseRadius(settings);
                int parsedMining = ToolLocatorSettings.parseMiningRadius(settings);
                radius = parsedRadius;
                miningRadius = parsedMining;
            } catch (RuntimeException error) {
                CyteNexMod.LOG.error(
                        "Ignoring invalid tool locator settings: {}", error.getMessage());
            }
        }
        // Reset when the file is removed by a datapack reload.
        ToolLocatorSettings.install(radius, miningRadius);
    }
}
