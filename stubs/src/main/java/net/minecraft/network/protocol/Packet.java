/*
 * Stand-in for Minecraft's Packet: a vanilla packet for the listener type T.
 */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
