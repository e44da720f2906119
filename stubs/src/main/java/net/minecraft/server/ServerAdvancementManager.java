/*
 * Stand-in for Minecraft's ServerAdvancementManager: the advancements of the datapacks
 * (data/<namespace>/advancement/), with the trigger each criterion waits for.
 */
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    public ServerAdvancementManager() { super(new Gson(), "advancement"); }

    @Override protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, AdvancementHolder> loaded = new LinkedHashMap<>();
        // Only each criterion's trigger id is read here; Minecraft decodes the whole advancement,
        // with its display, parent, rewards and requirements.
        files.forEach((id, json) -> {
            Map<String, ResourceLocation> criteria = new LinkedHashMap<>();
            json.getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(criterion -> criteria.put(criterion.getKey(),
                    ResourceLocation.parse(criterion.getValue().getAsJsonObject().get("trigger").getAsString())));
            loaded.put(id, new AdvancementHolder(id, criteria));
        });
        advancements = loaded;
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
