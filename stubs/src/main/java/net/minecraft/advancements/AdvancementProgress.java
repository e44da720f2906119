/*
 * Stand-in for Minecraft's AdvancementProgress: a player's progress on one advancement, done when
 * every criterion is.
 */
package net.minecraft.advancements;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Collection<String> criteria) { remaining = new HashSet<>(criteria); }

    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }

    public boolean isDone() { return remaining.isEmpty(); }
}
