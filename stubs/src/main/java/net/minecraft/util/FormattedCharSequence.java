/*
 * Stand-in for Minecraft's FormattedCharSequence: a piece of text ready to draw, such as one
 * wrapped line.
 */
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
