package com.cytenex.core.resource;

/**
 * Converts between a native key type and {@link ResourceChannelKey}.
 */
public interface ExternalResourceKeyBridge<N> {
    /**
     * Returns 0 unless an implementation overrides it.
     */
    default int priority() {
        return 0;
    }

    ResourceChannelKey toResourceKey(N nativeKey);

    N toNativeKey(ResourceChannelKey key);
}
