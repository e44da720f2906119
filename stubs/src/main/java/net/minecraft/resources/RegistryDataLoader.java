/*
 * Stand-in for Minecraft's RegistryDataLoader: fills the data-driven registries (the enchantments)
 * from the datapacks, one entry per data/<namespace>/<registry>/<path>.json, and binds their tags.
 */
package net.minecraft.resources;

import java.io.Reader;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.enchantment.Enchantment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RegistryDataLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegistryDataLoader.class);

    /** Replaces each data-driven registry of the access with the one read now; a file that cannot be read is left out. */
    public static void load(ResourceManager manager, RegistryAccess registries) {
        registries.add(load(manager, Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC, registries));
    }

    private static <T> Registry<T> load(ResourceManager manager, ResourceKey<Registry<T>> key, Codec<T> codec, RegistryAccess registries) {
        Registry<T> registry = new Registry<>(key);
        String directory = key.location().getPath();
        RegistryOps<com.google.gson.JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registries);
        manager.listResources(directory, file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(file.getPath().substring(directory.length() + 1, file.getPath().length() - 5));
            try (Reader reader = resource.openAsReader()) {
                registry.add(id, codec.parse(ops, JsonParser.parseReader(reader)).getOrThrow());
            } catch (Exception failure) {
                LOGGER.error("Couldn't load {} {}", directory, id, failure);
            }
        });
        TagLoader.loadAndBind(manager, registry);
        return registry;
    }

    private RegistryDataLoader() {
    }
}
