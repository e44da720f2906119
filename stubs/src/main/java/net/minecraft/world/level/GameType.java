/*
 * Stand-in for Minecraft's GameType: the game modes by their ids.
 */
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** The mode with the id, or null for an unknown id. */
    public static GameType byNullableId(int id) { return id >= 0 && id < values().length ? values()[id] : null; }
}
