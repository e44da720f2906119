/*
 * Stand-in for Refined Storage's AbstractNetworkNode: a network node with its network and whether it is
 * active; RS calls doWork each tick. The stand-in has no energy, so doWork draws none.
 */
package com.refinedmods.refinedstorage.api.network.impl.node;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;

public abstract class AbstractNetworkNode implements NetworkNode {
    private Network network;
    private boolean active;

    @Override public Network getNetwork() { return network; }

    @Override public void setNetwork(Network network) { this.network = network; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public void doWork() {
    }
}
