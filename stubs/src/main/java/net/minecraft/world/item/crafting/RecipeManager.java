/*
 * Stand-in for Minecraft's RecipeManager: every recipe of the datapacks (data/<ns>/recipe/*.json,
 * read with the serializer their "type" names), looked up by type.
 */
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    /** Reads the recipes again; one that fails to parse is logged and skipped. */
    public void reload(ResourceManager manager) {
        recipes.clear();
        // Every .json file under recipe is read, including paths that start with an underscore,
        // which the game skips, and no NeoForge load conditions are checked.
        manager.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(file.getPath().substring("recipe/".length(), file.getPath().length() - 5));
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("Unknown recipe type " + json.get("type"));
                JsonObject fields = json.deepCopy();
                fields.remove("type");
                // Parsed with plain JSON ops, unlike the game, which gives the codec
                // registry-aware ops.
                Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, (JsonElement) fields).getOrThrow();
                recipes.put(id, new RecipeHolder<>(id, recipe));
            } catch (IOException | RuntimeException failure) {
                LOGGER.error("Parsing error loading recipe {}", id, failure);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes.values()) if (holder.value().getType() == type) found.add((RecipeHolder<T>) holder);
        return found;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getAllRecipesFor(type).stream().filter(holder -> holder.value().matches(input, level)).findFirst();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    public Collection<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes.values()); }
}
