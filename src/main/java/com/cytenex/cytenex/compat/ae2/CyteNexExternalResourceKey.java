package com.cytenex.cytenex.compat.ae2;

import appeng.api.stacks.AEKey;

import com.cytenex.core.resource.ResourceChannelKey;

/** An AE2 key for a channel resource that has no AE2 key of its own. */
final class CyteNexExternalResourceKey extends AEKey {
    private final ResourceChannelKey resourceKey;

    CyteNexExternalResourceKey(ResourceChannelKey resourceKey) {
        this.resourceKey = resourceKey;
    }

    ResourceChannelKey resourceKey() {
        return resourceKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CyteNexExternalResourceKey key && key.resourceKey.equals(resourceKey);
    }

    @Override
    public int hashCode() {
        return resourceKey.hashCode();
    }
}
