/*
 * Static helpers that keep Soul Escape state in a player's persistent data tag under two keys: an
 * active flag and the game type id the player had before entering. canStart gates entry, start
 * writes both keys, and finish turns the stored id back into a game type and removes both keys.
 */
package com.cytenex.cytenex.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameType;

/** Soul Escape state kept in the player's persistent data. */
public final class SoulEscapeState {
    public static final int REQUIRED_STAGE = 8;
    private static final String ACTIVE =
            "CyteNexSoulEscapeActive";
    private static final String PREVIOUS_GAME_TYPE =
            "CyteNexSoulEscapePreviousGameType";

    public static boolean isActive(CompoundTag persistentData) {
        return persistentData.getBoolean(ACTIVE);
    }

    /**
     * Entry needs stage 8 or higher, no run already active, and a player not already in spectator;
     * stage 7 fails even when the other two conditions hold.
     */
    public static boolean canStart(int stage, boolean active, boolean alreadySpectator) {
        return !active && !alreadySpectator && stage >= REQUIRED_STAGE;
    }

    public static void start(CompoundTag persistentData, int previousGameTypeId) {
        persistentData.putInt(PREVIOUS_GAME_TYPE, previousGameTypeId);
        persistentData.putBoolean(ACTIVE, true);
    }

    public static GameType finish(CompoundTag persistentData) {
        GameType restored = restoreTarget(persistentData.getInt(PREVIOUS_GAME_TYPE));
        persistentData.remove(ACTIVE);
        persistentData.remove(PREVIOUS_GAME_TYPE);
        return restored;
    }

    public static GameType restoreTarget(int gameTypeId) {
        GameType stored = GameType.byNullableId(gameTypeId);
        // Unknown ids and spectator both fall back to survival, so finishing never restores
        // spectator.
        return stored == null || stored == GameType.SPECTATOR ? GameType.SURVIVAL : stored;
    }

    private SoulEscapeState() {
    }
}
