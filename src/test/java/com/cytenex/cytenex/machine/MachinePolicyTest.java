/*
 * Tests machine policies loaded from datapacks under machine_policies, together with a default
 * that another mod registers in code, through MachinePolicyApi's item queries. The pack helper
 * writes one JSON file into a named pack under the temp directory and returns the pack root, which
 * a test adds to the server before reloading resources. One test checks a level range and a
 * blacklist, and that a file naming an unknown machine is skipped without touching the default of
 * the same id. It also checks that registration is refused after loading. The other test checks
 * that an enabled false file removes a default.
 */
package com.cytenex.cytenex.machine;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.machine.MachinePolicyApi;
import com.cytenex.cytenex.api.machine.MachinePolicyApi.Machine;
import com.cytenex.cytenex.api.machine.MachinePolicyApi.Target;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachinePolicyTest {
    @TempDir Path packs;

    /**
     * The file path is relative to the pack's data folder, so it begins with the namespace; the
     * returned path is the pack root, not the file.
     */
    private Path pack(String name, String file, String json) throws IOException {
        Path path = packs.resolve(name).resolve("data").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
        return packs.resolve(name);
    }

    @Test
    void datapackPoliciesAnswerTheQueriesAndAMalformedFileKeepsTheDefault() throws IOException {
        MinecraftServer server = TestHost.server();
        // Blocks coal output from the world shard miner for levels two and three only.
        server.addDataPack(pack("rules", "packa/machine_policies/no_coal.json",
                "{\"machine\": \"world_shard_miner\", \"min_level\": 2, \"max_level\": 3, \"target\": \"output_item\", \"blacklist\": [\"minecraft:coal\"]}"));
        // Same namespace and path as the other mod's no_dirt default, but it names an unknown
        // machine.
        server.addDataPack(pack("broken", "cytenex_policy_test/machine_policies/no_dirt.json",
                "{\"machine\": \"no_such_machine\", \"target\": \"output_item\"}"));
        server.reloadResources();

        assertFalse(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 2, null, Target.OUTPUT_ITEM, Items.COAL));
        // Level 1 is below min_level 2, so coal is allowed.
        assertTrue(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 1, null, Target.OUTPUT_ITEM, Items.COAL));
        // The rule names only the world shard miner, so other machines are unaffected.
        assertTrue(MachinePolicyApi.allowsItem(Machine.SIMULATED_REINCARNATION_FURNACE, 2, null, Target.OUTPUT_ITEM, Items.COAL));
        // The blacklist holds coal alone.
        assertTrue(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 2, null, Target.OUTPUT_ITEM, Items.IRON_INGOT));
        // The malformed file was skipped, so the other mod's default for that id still holds.
        assertFalse(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 1, null, Target.OUTPUT_ITEM, Items.DIRT));
        // Registration closed once the mods had loaded.
        assertThrows(IllegalStateException.class, () -> MachinePolicyApi.register(ResourceLocation.parse("cytenex_policy_test:late"),
                MachinePolicyApi.registeredDefaults().get(PolicyTestMod.NO_DIRT)));
        server.stopServer();
    }

    @Test
    void disablingADefaultDropsIt() throws IOException {
        MinecraftServer server = TestHost.server();
        // Checked before any reload, so the other mod's default is in force from the start.
        assertFalse(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 1, null, Target.OUTPUT_ITEM, Items.DIRT));
        server.addDataPack(pack("off", "cytenex_policy_test/machine_policies/no_dirt.json", "{\"enabled\": false}"));
        server.reloadResources();

        // The enabled false file removes the rule from the map entirely, rather than keeping it
        // switched off.
        assertFalse(MachinePolicyApi.rules().containsKey(PolicyTestMod.NO_DIRT));
        assertTrue(MachinePolicyApi.allowsItem(Machine.WORLD_SHARD_MINER, 1, null, Target.OUTPUT_ITEM, Items.DIRT));
        server.stopServer();
    }
}
