/*
 * Stand-in for Minecraft's DataFixTypes: which upgrader a saved file goes through. The stand-in
 * upgrades nothing.
 */
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    SAVED_DATA_COMMAND_STORAGE
}
