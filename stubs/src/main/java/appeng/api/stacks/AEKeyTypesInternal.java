/*
 * Stand-in for AE2's AEKeyTypesInternal: AE2's key type registry, kept in the root registry as NeoForge keeps a mod's registry.
 */
package appeng.api.stacks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class AEKeyTypesInternal {
    private static final Registry<AEKeyType> REGISTRY = new Registry<>(AEKeyType.REGISTRY_KEY);

    static { BuiltInRegistries.REGISTRY.add(AEKeyType.REGISTRY_KEY.location(), REGISTRY); }

    public static Registry<AEKeyType> getRegistry() { return REGISTRY; }

    private AEKeyTypesInternal() {
    }
}
