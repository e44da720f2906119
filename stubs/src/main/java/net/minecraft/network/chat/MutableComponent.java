/*
 * Stand-in for Minecraft's MutableComponent: a component that siblings and styles are added to.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override public ComponentContents getContents() { return contents; }

    @Override public List<Component> getSiblings() { return siblings; }

    public Set<ChatFormatting> getStyle() { return style; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    /**
     * Ignores the style, so components differing only in formatting are equal here, unlike
     * Minecraft, whose equals also compares style.
     */
    @Override public boolean equals(Object other) {
        return other instanceof MutableComponent component && component.contents.equals(contents) && component.siblings.equals(siblings);
    }

    @Override public int hashCode() { return contents.hashCode() * 31 + siblings.hashCode(); }

    @Override public String toString() { return "Component{" + contents + ", siblings=" + siblings + "}"; }
}
