/*
 * Stand-in for NeoForge's LootModifierManager: the global loot modifiers named in (the last pack's)
 * data/neoforge/loot_modifiers/global_loot_modifiers.json, each read from
 * data/<ns>/loot_modifiers/<path>.json by the codec registered for its "type".
 */
package net.neoforged.neoforge.common.loot;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.LoggerFactory;

public final class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    /** Reads them anew at a datapack load; one that cannot be read is logged and left out. */
    public void load(ResourceManager manager) {
        modifiers.clear();
        // Only the top pack's global_loot_modifiers.json is read, and its "replace" flag is
        // ignored; NeoForge instead merges the entry lists of every pack, and a list with replace
        // set to true drops the entries from the packs below it.
        JsonObject list = read(manager, ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers"));
        if (list != null) for (JsonElement id : list.getAsJsonArray("entries")) {
            try {
                JsonObject json = read(manager, ResourceLocation.parse(id.getAsString()));
                modifiers.add(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.remove("type").getAsString()))
                        .codec().parse(JsonOps.INSTANCE, (JsonElement) json).getOrThrow());
            } catch (RuntimeException failure) {
                LoggerFactory.getLogger(LootModifierManager.class).error("Couldn't read loot modifier {}", id, failure);
            }
        }
    }

    private static JsonObject read(ResourceManager manager, ResourceLocation id) {
        var resource = manager.getResource(id.withPath("loot_modifiers/" + id.getPath() + ".json"));
        if (resource.isEmpty()) return null;
        try (Reader reader = resource.get().openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public List<IGlobalLootModifier> getAllLootMods() { return modifiers; }
}
