package com.cytenex.cytenex.progression;

import com.cytenex.cytenex.player.SoulEscapeState;

/** Which stages ordinary progression, such as pills, may lift a player to. */
public final class CyteNexProgressionRules {
    private CyteNexProgressionRules() {
    }

    /** Stages 1 up to the one below Soul Escape's are reached the normal way. */
    public static boolean allowsNormalTargetStage(int stage) {
        return stage >= 1 && stage < SoulEscapeState.REQUIRED_STAGE;
    }
}
