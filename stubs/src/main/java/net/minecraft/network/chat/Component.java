/*
 * Stand-in for Minecraft's Component: chat text, literal or translated, with siblings.
 */
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    /** The text as a player reads it, with translations resolved. */
    default String getString() {
        StringBuilder text = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) text.append(sibling.getString());
        return text.toString();
    }

    /**
     * Drops the style and copies each sibling, where Minecraft's copy keeps the style and reuses
     * the same siblings.
     */
    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents());
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    static MutableComponent literal(String text) { return new MutableComponent(new ComponentContents.Literal(text)); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new net.minecraft.network.chat.contents.TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new net.minecraft.network.chat.contents.TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() { return literal(""); }
}
