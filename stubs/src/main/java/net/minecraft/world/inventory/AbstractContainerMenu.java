/*
 * Stand-in for Minecraft's AbstractContainerMenu: a menu a player has open.
 */
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
    /** Sends changed slots to the client; the stand-in client reads the server's slots itself. */
    public void broadcastChanges() {
    }
}
