/*
 * Stand-in for NeoForge's FMLCommonSetupEvent: fired on each mod bus once registration is done.
 */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** Work to run on the main thread after setup; the stand-in runs it at once. */
    public void enqueueWork(Runnable work) { work.run(); }
}
