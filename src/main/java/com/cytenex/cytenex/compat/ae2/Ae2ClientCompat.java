/*
 * Registers the rendering handler for the external resource key type with AE2 at most once; the
 * synchronized guard stops repeated or concurrent calls from registering twice.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.client.AEKeyRendering;

/** One-time client rendering registration for the external resource key type. */
public final class Ae2ClientCompat {
    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        AEKeyRendering.register(CyteNexExternalResourceKeyType.TYPE,
                CyteNexExternalResourceKey.class,
                CyteNexExternalResourceKeyRenderHandler.INSTANCE);
        // Set only after registration returns, so a throwing register call leaves the flag false
        // and a later call tries again.
        initialized = true;
    }

    private Ae2ClientCompat() {
    }
}
