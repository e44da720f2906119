/*
 * Holds the register of global loot modifier codecs and enters the archaeology jade modifier's
 * codec into it.
 */
package com.cytenex.cytenex.loot;

import com.cytenex.cytenex.loot.custom.ArchaeologyJadeModifier;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {
    /**
     * The registration sits in a static block, so it has run by the time any caller reads this
     * field to attach the register.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "cytenex");

    static {
        // Applied to archaeology loot by data/cytenex/loot_modifiers/archaeology_jade.json.
        SERIALIZERS.register("archaeology_jade", () -> ArchaeologyJadeModifier.CODEC);
    }

    private ModLootModifiers() {
    }
}
