/*
 * Stand-in for Minecraft's ParticleOptions: a kind of particle and what it is made with.
 */
package net.minecraft.core.particles;

public interface ParticleOptions {
}
