/*
 * Stand-in for NeoForge's InputEvent: the client's key and mouse input, on the game bus.
 */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    /** The mouse wheel turned; cancelling keeps the hotbar slot. */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) { this.scrollDeltaY = scrollDeltaY; }

        public double getScrollDeltaY() { return scrollDeltaY; }
    }

    /** An attack, use or pick-block key was pressed; cancelling skips what vanilla does for it. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final int button;

        /** button: 0 attack, 1 use, 2 pick block. */
        public InteractionKeyMappingTriggered(int button) { this.button = button; }

        public boolean isPickBlock() { return button == 2; }

        /** Whether the hand swings when cancelled; the stand-in client draws no swing. */
        public void setSwingHand(boolean swingHand) {
        }
    }
}
