/*
 * Data generation hook whose handler does nothing with the event.
 */
package com.cytenex.cytenex.data;

import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class ModDataGeneration {
    public static void gatherData(GatherDataEvent e) {}

    private ModDataGeneration() {
    }
}
