/*
 * Exposes setters for a particle's gravity, friction and physics flag, so code outside the
 * particle class can change how it moves.
 */
package com.cytenex.cytenex.mixin.core;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Particle.class)
public interface ParticleMotionAccessor {
    @Accessor("gravity")
    void cytenex$setGravity(float gravity);

    @Accessor("friction")
    void cytenex$setFriction(float friction);

    @Accessor("hasPhysics")
    void cytenex$setHasPhysics(boolean hasPhysics);
}
