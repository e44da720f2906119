/*
 * Stand-in for Refined Storage's SimpleNetworkNode: a plain network node. The stand-in has no energy,
 * so the energy usage goes unused.
 */
package com.refinedmods.refinedstorage.api.network.impl.node;

import com.refinedmods.refinedstorage.api.network.node.NetworkNode;

public class SimpleNetworkNode extends NetworkNode {
    public SimpleNetworkNode(long energyUsage) {
    }
}
