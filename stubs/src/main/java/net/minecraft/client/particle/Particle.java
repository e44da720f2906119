/*
 * Stand-in for Minecraft's Particle: one particle of the client. The stand-in draws and moves none;
 * colour() and gravity() show what was set.
 */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected float gravity;
    protected float friction = 0.98F;
    protected boolean hasPhysics = true;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected int lifetime;

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
    }

    public void setColor(float red, float green, float blue) {
        rCol = red;
        gCol = green;
        bCol = blue;
    }

    public void setLifetime(int lifetime) { this.lifetime = lifetime; }

    public float[] colour() { return new float[] {rCol, gCol, bCol}; }

    public float gravity() { return gravity; }
}
