/*
 * Stand-in for Minecraft's SimpleAnimatedParticle: a particle that fades to a colour as it ages.
 */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SimpleAnimatedParticle extends Particle {
    private int fadeColor;

    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, float gravity) {
        super(level, x, y, z, xd, yd, zd);
        this.gravity = gravity;
    }

    public void setFadeColor(int color) { fadeColor = color; }
}
