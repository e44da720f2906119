/*
 * Stand-in for Minecraft's ResourceManager: the files of every datapack in use.
 */
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The files under data/<namespace>/<directory>/ whose ids pass the filter; later packs win. */
    Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter);

    /** Each file's versions, one per pack holding it, in pack order. */
    Map<ResourceLocation, List<Resource>> listResourceStacks(String directory, Predicate<ResourceLocation> filter);

    Optional<Resource> getResource(ResourceLocation id);
}
