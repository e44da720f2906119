/*
 * Stand-in for Minecraft's Language: English text for translation keys, from every
 * assets/<namespace>/lang/en_us.json on the class path.
 */
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.MultiPackResourceManager;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts;

    private Language(Map<String, String> texts) { this.texts = texts; }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    private static Map<String, String> load() {
        Map<String, String> texts = new HashMap<>();
        for (Path assets : MultiPackResourceManager.classPathRoots("assets"))
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                            texts.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } catch (IOException failure) {
                // A read failure throws here, unlike Minecraft's Language, which logs the failure
                // and carries on without those strings.
                throw new UncheckedIOException(failure);
            }
        return texts;
    }

    public boolean has(String key) { return texts.containsKey(key); }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return texts.getOrDefault(key, fallback); }
}
