/*
 * Stand-in for AE2's mod class: as NeoForge constructs it, AE2 adds its key type registry.
 */
package appeng.core;

import appeng.api.stacks.AEKeyTypesInternal;

import net.neoforged.fml.common.Mod;

@Mod("ae2")
public final class AppEngMod {
    public AppEngMod() {
        AEKeyTypesInternal.getRegistry();
    }
}
