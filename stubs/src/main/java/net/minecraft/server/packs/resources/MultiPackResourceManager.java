/*
 * Stand-in for Minecraft's MultiPackResourceManager: the data/ folders of the class path (the
 * game's and the mods' own data) followed by any datapack folders the world adds.
 */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class MultiPackResourceManager implements ResourceManager {
    private final List<Path> dataRoots = new ArrayList<>();

    /** The class path's data/ folders, then each pack folder's data/ folder, in that order. */
    public MultiPackResourceManager(List<Path> packs) {
        dataRoots.addAll(classPathRoots("data"));
        // A pack folder counts here once it holds data/; its pack.mcmeta is not read, so a filter
        // section in it hides nothing, unlike in Minecraft.
        for (Path pack : packs) if (Files.isDirectory(pack.resolve("data"))) dataRoots.add(pack.resolve("data"));
    }

    /** Every folder of the given name at the root of a class path entry (a directory or a jar). */
    public static List<Path> classPathRoots(String folder) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(MultiPackResourceManager.class.getClassLoader().getResources(folder))) roots.add(path(url.toURI()));
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        } catch (java.net.URISyntaxException failure) {
            throw new IllegalStateException(failure);
        }
        return roots;
    }

    private static Path path(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        FileSystem jar;
        try {
            jar = FileSystems.getFileSystem(uri);
        } catch (FileSystemNotFoundException notOpen) {
            jar = FileSystems.newFileSystem(uri, Map.of());
        }
        return jar.provider().getPath(uri);
    }

    @Override public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        listResourceStacks(directory, filter).forEach((id, stack) -> found.put(id, stack.getLast()));
        return found;
    }

    @Override public Map<ResourceLocation, List<Resource>> listResourceStacks(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> found = new TreeMap<>();
        for (Path root : dataRoots)
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = namespace.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName().toString().replace("/", "") + ":" + relative);
                            // A file whose name is not a valid id is skipped silently here, where
                            // Minecraft also logs it as an invalid path.
                            if (id != null && filter.test(id))
                                found.computeIfAbsent(id, any -> new ArrayList<>()).add(new Resource(root.toString(), () -> Files.newInputStream(file)));
                        }
                    }
                }
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
        return found;
    }

    @Override public Optional<Resource> getResource(ResourceLocation id) {
        Resource found = null;
        for (Path root : dataRoots) {
            Path file = root.resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) found = new Resource(root.toString(), () -> Files.newInputStream(file));
        }
        return Optional.ofNullable(found);
    }
}
