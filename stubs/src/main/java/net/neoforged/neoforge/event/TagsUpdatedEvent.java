/*
 * Stand-in for NeoForge's TagsUpdatedEvent: posted on the game bus once the tags are bound anew.
 */
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
}
