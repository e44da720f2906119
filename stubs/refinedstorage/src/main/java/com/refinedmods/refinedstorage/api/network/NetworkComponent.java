/*
 * Stand-in for Refined Storage's NetworkComponent: one service of a network, got through Network.getComponent.
 */
package com.refinedmods.refinedstorage.api.network;

public interface NetworkComponent {
}
