/*
 * Stand-in for Minecraft's RenderType: how a buffer's vertices are drawn, named.
 */
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    /** The stand-in's one type for text, which Font records its labels in. */
    private static final RenderType TEXT = new RenderType("text");

    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType lines() { return LINES; }

    public static RenderType text() { return TEXT; }

    @Override public String toString() { return name; }
}
