/*
 * Stand-in for NeoForge's FMLEnvironment: the stand-in host is a client with its server in the
 * same JVM.
 */
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
