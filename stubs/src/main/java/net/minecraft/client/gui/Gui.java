/*
 * Stand-in for Minecraft's in-game HUD: the action-bar message and the chat.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) { overlayMessage = message; }

    /** The message shown above the hotbar now, or null. */
    public Component getOverlayMessage() { return overlayMessage; }

    public ChatComponent getChat() { return chat; }

    public static final class ChatComponent {
        private final List<Component> messages = new ArrayList<>();

        public void addMessage(Component message) { messages.add(message); }

        public List<Component> getMessages() { return List.copyOf(messages); }
    }
}
