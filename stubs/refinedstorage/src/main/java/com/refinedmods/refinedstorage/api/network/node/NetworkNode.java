/*
 * Stand-in for Refined Storage's NetworkNode: one member of a network, with its network (null
 * until it joins one) and whether it is active.
 */
package com.refinedmods.refinedstorage.api.network.node;

import com.refinedmods.refinedstorage.api.network.Network;

public abstract class NetworkNode {
    private Network network;
    private boolean active;

    public Network getNetwork() { return network; }

    public void setNetwork(Network network) { this.network = network; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }
}
