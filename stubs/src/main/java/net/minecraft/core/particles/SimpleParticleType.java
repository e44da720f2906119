/*
 * Stand-in for Minecraft's SimpleParticleType: a kind of particle made with nothing more.
 */
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
