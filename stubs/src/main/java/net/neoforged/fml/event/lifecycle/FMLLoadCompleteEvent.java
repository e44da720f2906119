/*
 * Stand-in for NeoForge's FMLLoadCompleteEvent: fired on each mod bus once every mod has loaded.
 */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLLoadCompleteEvent extends Event {
}
