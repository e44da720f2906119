/*
 * Stand-in for AE2's AEKeyTypes: the key types in AE2's registry, where mods register theirs while it is filled.
 */
package appeng.api.stacks;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class AEKeyTypes {
    public static synchronized void register(AEKeyType keyType) {
        Registry.register(AEKeyTypesInternal.getRegistry(), keyType.getId(), keyType);
    }

    public static AEKeyType get(ResourceLocation id) {
        AEKeyType type = AEKeyTypesInternal.getRegistry().get(id);
        if (type == null) throw new IllegalArgumentException("No key type registered for id " + id);
        return type;
    }

    private AEKeyTypes() {
    }
}
