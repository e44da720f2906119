/*
 * Stand-in for Minecraft's TranslatableContents: a translation key and its arguments, read out
 * through the language's text for the key.
 */
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey, String getFallback, Object[] getArgs) implements ComponentContents {
    @Override public String text() {
        String format = Language.getInstance().getOrDefault(getKey, getFallback == null ? getKey : getFallback);
        Object[] shown = Arrays.stream(getArgs).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        try {
            // Uses Java's full format syntax, while Minecraft accepts only %s, %n$s and %%.
            return String.format(format, shown);
        } catch (java.util.IllegalFormatException badFormat) {
            return format;
        }
    }

    /**
     * Ignores the fallback, which Minecraft's equals also compares.
     */
    @Override public boolean equals(Object other) {
        return other instanceof TranslatableContents contents && contents.getKey.equals(getKey)
                && Arrays.equals(contents.getArgs, getArgs);
    }

    @Override public int hashCode() { return getKey.hashCode() * 31 + Arrays.hashCode(getArgs); }

    @Override public String toString() { return "translation{key='" + getKey + "', args=" + Arrays.toString(getArgs) + "}"; }
}
