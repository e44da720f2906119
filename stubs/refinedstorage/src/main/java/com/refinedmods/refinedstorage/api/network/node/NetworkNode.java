/*
 * Stand-in for Refined Storage's NetworkNode: one member of a network, with its network (null until it joins one).
 */
package com.refinedmods.refinedstorage.api.network.node;

import com.refinedmods.refinedstorage.api.network.Network;

public interface NetworkNode {
    Network getNetwork();

    void setNetwork(Network network);
}
