/*
 * Stand-in for NeoForge's GatherDataEvent: fired on a mod bus when data generation runs, for the
 * mod to add its data providers. The stand-in host does not run data generation.
 */
package net.neoforged.neoforge.data.event;

import net.neoforged.bus.api.Event;

public class GatherDataEvent extends Event {
}
