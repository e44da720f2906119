/*
 * Stand-in for Minecraft's ParticleEngine: makes the particles the client asks for and keeps them.
 * It knows one kind, the end rod's: an animated particle that falls slowly.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        if (options != ParticleTypes.END_ROD) return null;
        Particle particle = new SimpleAnimatedParticle(Minecraft.getInstance().level, x, y, z, xd, yd, zd, 0.0125F);
        particles.add(particle);
        return particle;
    }

    public List<Particle> particles() { return List.copyOf(particles); }
}
