/*
 * Stand-in for Minecraft's LootTable: a table read from a datapack's loot_table/ folder. The
 * stand-in keeps what the table holds (type, pools, entries, functions) as it was read, and
 * DIRECT_CODEC writes that back; it does not roll the table.
 */
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    public static final Codec<LootTable> DIRECT_CODEC = new Codec<>() {
        @Override public <T> DataResult<LootTable> read(DynamicOps<T> ops, T input) {
            return ops.getMap(input).map(ignored -> new LootTable(ops.convertTo(JsonOps.INSTANCE, input)));
        }

        @Override public <T> DataResult<T> write(DynamicOps<T> ops, LootTable table) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, table.contents));
        }
    };

    private final JsonElement contents;

    private LootTable(JsonElement contents) { this.contents = contents; }
}
