/*
 * Stand-in for Minecraft's SimpleJsonResourceReloadListener: every JSON file of one data
 * directory, by id without the .json suffix.
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        // Files stay in the order that listResources gives, while Minecraft's version collects
        // them in a HashMap, so its order is unspecified.
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                files.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | JsonParseException failure) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, failure);
            }
        });
        return files;
    }
}
