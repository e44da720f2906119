/*
 * Stand-in for Minecraft's Resource: one file of a pack.
 */
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Resource {
    private final String source;
    private final IoSupplier contents;

    public Resource(String source, IoSupplier contents) {
        this.source = source;
        this.contents = contents;
    }

    public InputStream open() throws IOException { return contents.get(); }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }

    /**
     * This stub holds a plain string, while Minecraft's Resource takes the pack id from its
     * PackResources.
     */
    public String sourcePackId() { return source; }

    @FunctionalInterface
    public interface IoSupplier {
        InputStream get() throws IOException;
    }
}
