/*
 * Stand-in for NeoForge's FMLClientSetupEvent: fired on each mod bus when the client sets up.
 */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Work to run on the render thread after setup; the stand-in runs it at once. */
    public void enqueueWork(Runnable work) { work.run(); }
}
