/*
 * Registers how RsExternalResource is rendered with the Refined Storage client API.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.refinedmods.refinedstorage.common.api.RefinedStorageClientApi;

public final class RsClientCompat {
    private static boolean initialized;

    /**
     * The synchronized flag check makes repeated or concurrent calls register only once.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        RefinedStorageClientApi.INSTANCE.registerResourceRendering(RsExternalResource.class, RsExternalResourceRendering.INSTANCE);
        initialized = true;
    }

    private RsClientCompat() {
    }
}
