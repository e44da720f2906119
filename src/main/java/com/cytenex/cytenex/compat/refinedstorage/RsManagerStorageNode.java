/*
 * Wraps a Storage as a Refined Storage network node that provides that storage to the network and
 * carries a name. It passes zero to the superclass and reports zero energy usage.
 */
package com.cytenex.cytenex.compat.refinedstorage;

import com.refinedmods.refinedstorage.api.network.impl.node.SimpleNetworkNode;
import com.refinedmods.refinedstorage.api.network.storage.StorageProvider;
import com.refinedmods.refinedstorage.api.storage.Storage;

import java.util.Objects;

final class RsManagerStorageNode extends SimpleNetworkNode implements StorageProvider {
    private final Storage storage;
    private final String name;

    RsManagerStorageNode(String name, Storage storage) {
        super(0L);
        this.name = Objects.requireNonNull(name, "name");
        this.storage = Objects.requireNonNull(storage, "storage");
    }

    public Storage getStorage() {
        return storage;
    }

    /**
     * Returns the name given at construction, which the attachment sets to the same string as its
     * container key.
     */
    String nodeName() {
        return name;
    }

    public long getEnergyUsage() {
        return 0L;
    }
}
