/*
 * Stand-in for Minecraft's TagLoader: reads a registry's tags from every pack's data/<namespace>/tags/<registry>/
 * and binds them, following #tag references, "replace" and optional entries.
 */
package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TagLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagLoader.class);

    private record Entry(String id, boolean required) {
    }

    public static <T> void loadAndBind(ResourceManager manager, Registry<T> registry) {
        String directory = Registries.tagsDirPath(registry.key());
        Map<ResourceLocation, List<Entry>> files = new LinkedHashMap<>();
        manager.listResourceStacks(directory, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> stack.forEach(resource -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // A "remove" list in a tag file is ignored here, while NeoForge takes those
                // entries out of the tag.
                List<Entry> entries = json.has("replace") && json.get("replace").getAsBoolean()
                        ? new ArrayList<>() : files.getOrDefault(id, new ArrayList<>());
                for (JsonElement value : json.getAsJsonArray("values"))
                    entries.add(value.isJsonObject()
                            ? new Entry(value.getAsJsonObject().get("id").getAsString(),
                                    !value.getAsJsonObject().has("required") || value.getAsJsonObject().get("required").getAsBoolean())
                            : new Entry(value.getAsString(), true));
                files.put(id, entries);
            } catch (IOException | RuntimeException failure) {
                LOGGER.error("Couldn't read tag {} of {}", id, registry.key().location(), failure);
            }
        }));
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation id : files.keySet()) {
            Set<Holder<T>> holders = new LinkedHashSet<>();
            resolve(registry, files, id, holders, new HashSet<>());
            bound.put(TagKey.create(registry.key(), id), List.copyOf(holders));
        }
        registry.bindTags(bound);
    }

    private static <T> void resolve(Registry<T> registry, Map<ResourceLocation, List<Entry>> files, ResourceLocation id,
                                    Set<Holder<T>> into, Set<ResourceLocation> visiting) {
        if (!visiting.add(id)) return;
        // A missing required entry or tag only logs a warning here and the rest still bind, while
        // Minecraft leaves the whole tag unloaded and logs an error.
        for (Entry entry : files.getOrDefault(id, List.of())) {
            if (entry.id.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.parse(entry.id.substring(1));
                if (files.containsKey(nested)) resolve(registry, files, nested, into, visiting);
                else if (entry.required) LOGGER.warn("Tag {} names missing tag {}", id, nested);
            } else {
                registry.getHolder(ResourceLocation.parse(entry.id)).ifPresentOrElse(into::add, () -> {
                    if (entry.required) LOGGER.warn("Tag {} names missing entry {}", id, entry.id);
                });
            }
        }
        visiting.remove(id);
    }

    private TagLoader() {
    }
}
