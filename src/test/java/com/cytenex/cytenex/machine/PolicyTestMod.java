package com.cytenex.cytenex.machine;

import com.cytenex.cytenex.api.machine.MachinePolicyApi;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.Mod;

/** Another mod that registers a default policy while it is constructed: the miner never outputs dirt. */
@Mod("cytenex_policy_test")
public final class PolicyTestMod {
    static final ResourceLocation NO_DIRT = ResourceLocation.parse("cytenex_policy_test:no_dirt");

    public PolicyTestMod() {
        MachinePolicyApi.register(NO_DIRT, new MachinePolicyApi.Rule(MachinePolicyApi.Machine.WORLD_SHARD_MINER, 1,
                Integer.MAX_VALUE, null, MachinePolicyApi.Target.OUTPUT_ITEM, List.of(), List.of("minecraft:dirt")));
    }
}
