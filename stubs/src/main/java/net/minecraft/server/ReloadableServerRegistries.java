/*
 * Stand-in for Minecraft's ReloadableServerRegistries: what each datapack load reads anew, here
 * the loot tables of data/<namespace>/loot_table/.
 */
package net.minecraft.server;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReloadableServerRegistries {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReloadableServerRegistries.class);

    public static final class Holder {
        private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();

        /** Reads every loot table through LootTable.DIRECT_CODEC; one that cannot be read is left out. */
        public Holder(ResourceManager manager, HolderLookup.Provider registries) {
            var ops = RegistryOps.create(JsonOps.INSTANCE, registries);
            manager.listResources("loot_table", file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
                ResourceLocation id = file.withPath(file.getPath().substring("loot_table/".length(), file.getPath().length() - 5));
                try (Reader reader = resource.openAsReader()) {
                    LootTable.DIRECT_CODEC.parse(ops, JsonParser.parseReader(reader))
                            .resultOrPartial(error -> LOGGER.error("Couldn't parse loot table {}: {}", id, error))
                            .ifPresent(table -> {
                                table.setLootTableId(id);
                                lootTables.put(id, table);
                            });
                } catch (Exception failure) {
                    LOGGER.error("Couldn't read loot table {}", id, failure);
                }
            });
        }

        /** The table, or the empty table when no datapack has one of that id. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
    }

    private ReloadableServerRegistries() {
    }
}
