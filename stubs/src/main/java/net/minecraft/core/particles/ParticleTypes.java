/*
 * Stand-in for Minecraft's ParticleTypes: the particle kinds the mod names.
 */
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
}
