/*
 * Stand-in for Refined Storage's SimpleNetworkNode: a plain network node. The stand-in has no energy,
 * so the energy usage goes unused.
 */
package com.refinedmods.refinedstorage.api.network.impl.node;

public class SimpleNetworkNode extends AbstractNetworkNode {
    public SimpleNetworkNode(long energyUsage) {
    }
}
