/*
 * Spawns client-side end rod particles around a formed ruin machine and is meant to be called once
 * per tick. Each call gives every chain position of the 3x3x3 structure layout a 1 in 160 chance
 * to emit one particle near that position. The particle is coloured by the machine kind and drifts
 * toward the ruin block. Its physics are overridden through an accessor so its motion stays
 * constant.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;
import com.cytenex.cytenex.compressor.RuinMachineKind;
import com.cytenex.cytenex.compressor.SpiritCompressorStructure;
import com.cytenex.cytenex.mixin.core.ParticleMotionAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

public final class SpiritCompressorParticles {
    public static void tick(MiniatureImmortalRuinBlockEntity ruin) {
        Level level = ruin.getLevel();
        // Only client levels spawn particles, and only once the structure is formed.
        if (level == null || !level.isClientSide || !ruin.machine().formed()) return;
        RuinMachineKind kind = ruin.machineKind();
        if (kind == null) return;
        BlockPos center = ruin.getBlockPos();
        // Chain positions of the 3x3x3 structure occasionally emit particles drifting towards the centre.
        for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++) {
            if (!SpiritCompressorStructure.blockId(x, y, z).equals("minecraft:chain")
                    || level.random.nextInt(160) != 0) continue;
            // The start point is jittered by up to 0.2 blocks either way around the chain's offset
            // from the centre.
            double sx = x + (level.random.nextDouble() - 0.5D) * 0.4D;
            double sy = y + (level.random.nextDouble() - 0.5D) * 0.4D;
            double sz = z + (level.random.nextDouble() - 0.5D) * 0.4D;
            // Velocity is minus the offset over 24 and the lifetime is 24 ticks, so the particle
            // travels the whole offset and ends near the ruin's centre; e.g. an x offset of 1.1
            // moves -0.0458 per tick.
            Particle particle = Minecraft.getInstance().particleEngine.createParticle(
                    ParticleTypes.END_ROD,
                    center.getX() + 0.5D + sx,
                    center.getY() + 0.5D + sy,
                    center.getZ() + 0.5D + sz,
                    -sx / 24.0D, -sy / 24.0D, -sz / 24.0D);
            if (particle == null) continue;
            RuinMachineKind.ParticleColour colour = kind.particleColour();
            particle.setColor(colour.red(), colour.green(), colour.blue());
            particle.setLifetime(24);
            if (particle instanceof SimpleAnimatedParticle animated) {
                animated.setFadeColor(kind.particleFadeColour());
            }
            // The cast depends on the accessor interface being mixed into Particle; gravity 0,
            // friction 1 and no physics keep the initial velocity unchanged for the whole
            // lifetime.
            ParticleMotionAccessor accessor = (ParticleMotionAccessor) particle;
            accessor.cytenex$setGravity(0.0F);
            accessor.cytenex$setFriction(1.0F);
            accessor.cytenex$setHasPhysics(false);
        }
    }

    private SpiritCompressorParticles() {}
}
