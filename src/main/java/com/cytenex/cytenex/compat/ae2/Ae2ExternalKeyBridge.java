/*
 * Specialises the generic external key bridge to AE2 keys: implementations supply both conversion
 * directions, priority defaults to zero, and the generic native-key conversion is routed to
 * toAeKey.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.stacks.AEKey;

import com.cytenex.core.resource.ExternalResourceKeyBridge;
import com.cytenex.core.resource.ResourceChannelKey;

import org.jetbrains.annotations.Nullable;

/** Bridge between AE2 keys and resource channel keys. */
public interface Ae2ExternalKeyBridge extends ExternalResourceKeyBridge<AEKey> {
    @Override
    default int priority() {
        return 0;
    }

    @Override
    @Nullable
    ResourceChannelKey toResourceKey(AEKey nativeKey);

    /**
     * May return null, which toNativeKey passes through unchanged.
     */
    @Nullable
    AEKey toAeKey(ResourceChannelKey resourceKey);

    @Override
    @Nullable
    default AEKey toNativeKey(ResourceChannelKey resourceKey) {
        return toAeKey(resourceKey);
    }
}
