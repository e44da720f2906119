/*
 * Builds, once per settings generation, a lookup from held item to the ore blocks a locator should
 * filter for. The nested builder finds ore blocks through `ToolLocatorRules`, queues their loot
 * tables, encodes each table to JSON and follows nested `loot_table` references until the queue
 * drains. `finish` hands those tables, with a lazy item-tag resolver, to `ToolLocatorLootIndex`,
 * whose drop and variant maps become the published selections. `revision` rises on every rebuild
 * and `clear`, so callers can spot a change, while `select` reports not-ready until a build has
 * run.
 */
package com.cytenex.cytenex.locator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cytenex.cytenex.CyteNexMod;
import com.mojang.serialization.JsonOps;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public final class ToolLocatorLootCatalog {
    /**
     * `ready` is false only before a build; `filtering` false means no ore restriction; `ores` are
     * sorted ids.
     */
    public record Selection(boolean ready, boolean filtering, List<ResourceLocation> ores) {}

    /**
     * -1 means nothing built; otherwise holds the settings generation the current selections were
     * built for.
     */
    private static long generation=-1;
    private static long revision;
    private static Map<ResourceLocation, Selection> selections=Map.of();
    private static final Selection ALL=new Selection(true,false,List.of());

    private ToolLocatorLootCatalog() {}

    public static void onServerStarted(ServerStartedEvent event) { rebuild(event.getServer()); }

    public static void rebuild(MinecraftServer server) {
        // Skips the work when settings have not changed since the last build; `clear` resets this
        // to force a rebuild.
        if(generation==ToolLocatorSettings.generation()) return;
        Builder builder=new Builder(server);
        while(!builder.done()) builder.advance(256);
        ToolLocatorLootIndex index=builder.finish();
        Map<ResourceLocation,Selection> resolved=new HashMap<>();
        // Maps each dropped item to the ores whose tables can yield it; ids not in the item
        // registry are skipped.
        index.dropSources().forEach((item,ores)->{
            var id=ResourceLocation.parse(item);
            if(BuiltInRegistries.ITEM.getOptional(id).isPresent()) resolved.put(id,selection(ores));
        });
        // Runs after the drop pass, so an ore block's own item gets its variant set even if it was
        // also a drop.
        index.oreVariants().forEach((block,ores)->BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(block)).ifPresent(value->{
            if(value.asItem()!=Items.AIR) resolved.put(BuiltInRegistries.ITEM.getKey(value.asItem()),selection(ores));
        }));
        // Publishes an immutable map, then records the generation it matches.
        selections=Map.copyOf(resolved);
        generation=ToolLocatorSettings.generation();
        revision++;
        CyteNexMod.LOG.info("Built ore loot dictionary: {} ore blocks, {} offhand mappings; revision {}",builder.ores.size(),selections.size(),revision);
    }

    private static Selection selection(Set<String> ores) {
        // Sorting the ids keeps the ore order stable between rebuilds.
        return new Selection(true,true,ores.stream().sorted().map(ResourceLocation::parse).toList());
    }

    public static Selection select(ItemStack stack) {
        if(generation<0) return new Selection(false,false,List.of());
        // Empty stacks and unmapped items get `ALL`, meaning no ore filtering.
        return stack.isEmpty()?ALL:selections.getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()),ALL);
    }

    public static long revision() { return revision; }
    public static void clear() { generation=-1; selections=Map.of(); revision++; }

    private static final class Builder {
        final MinecraftServer server;
        /**
         * Ore block id to loot table id, kept in registry iteration order.
         */
        final Map<String,String> ores=new LinkedHashMap<>();
        /**
         * Item ids of ore blocks; the index strips these from drop signatures.
         */
        final Set<String> oreItems=new HashSet<>();
        /**
         * Cache of loaded tables as JSON; together with `absent`, each id is loaded at most once.
         */
        final Map<String,JsonElement> definitions=new HashMap<>();
        final Set<String> absent=new HashSet<>();
        final ArrayDeque<String> queue=new ArrayDeque<>();
        final Map<String,Set<String>> tags=new HashMap<>();

        Builder(MinecraftServer server) {
            this.server=server;
            // bit 8 of the state mask marks ore blocks
            for(Block block:BuiltInRegistries.BLOCK) if((ToolLocatorRules.stateMask(block.defaultBlockState())&ToolLocatorRules.ORE)!=0) {
                var key=block.getLootTable();
                // Blocks without a loot table share "minecraft:empty", which the index never
                // groups on.
                String table=key==null?"minecraft:empty":key.location().toString();
                ores.put(BuiltInRegistries.BLOCK.getKey(block).toString(),table);
                oreItems.add(BuiltInRegistries.ITEM.getKey(block.asItem()).toString());
            }
            // The `LinkedHashSet` queues a table shared by several ores only once, in first-seen
            // order.
            queue.addAll(new LinkedHashSet<>(ores.values()));
        }

        void advance(int budget) {
            while(budget-->0&&!queue.isEmpty()) load(queue.removeFirst());
        }

        boolean done() { return queue.isEmpty(); }

        JsonElement load(String id) {
            if(definitions.containsKey(id)) return definitions.get(id);
            if(absent.contains(id)) return null;
            try {
                // `getOrThrow` raises a `RuntimeException` when encoding fails, which the catch
                // below records.
                LootTable table=server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,ResourceLocation.parse(id)));
                JsonElement data=LootTable.DIRECT_CODEC.encodeStart(RegistryOps.create(JsonOps.INSTANCE,server.registryAccess()),table).getOrThrow();
                definitions.put(id,data);
                discoverReferences(data);
                return data;
            } catch(RuntimeException error) {
                // Failed ids are remembered so they are neither retried nor queued again by later
                // references.
                absent.add(id);
                CyteNexMod.LOG.warn("Cannot trace ore loot table {}: {}",id,error.getMessage());
                return null;
            }
        }

        void discoverReferences(JsonElement value) { discoverReferences(value,0); }

        void discoverReferences(JsonElement value,int depth) {
            // Caps recursion at depth 64 against deeply nested data.
            if(depth>64) return;
            if(value.isJsonArray()) for(JsonElement v:value.getAsJsonArray()) discoverReferences(v,depth+1);
            else if(value.isJsonObject()) {
                JsonObject object=value.getAsJsonObject();
                if(object.has("type")&&object.get("type").isJsonPrimitive()&&object.get("type").getAsString().equals("minecraft:loot_table")) {
                    // A reference entry names its target under "value", falling back to "name".
                    var ref=object.has("value")?object.get("value"):object.get("name");
                    if(ref!=null&&ref.isJsonPrimitive()) {
                        String id=ref.getAsString();
                        // Queues each newly seen table once; it is loaded in a later `advance`
                        // step.
                        if(!definitions.containsKey(id)&&!absent.contains(id)&&!queue.contains(id)) queue.addLast(id);
                    }
                }
                // Subtrees under "conditions" are not scanned for references.
                for(var entry:object.entrySet()) if(!entry.getKey().equals("conditions")) discoverReferences(entry.getValue(),depth+1);
            }
        }

        ToolLocatorLootIndex finish() {
            // Tag contents are computed on first request by scanning every item, then cached per
            // tag id.
            return new ToolLocatorLootIndex(ores,oreItems,definitions::get,id->tags.computeIfAbsent(id,k->{
                TagKey<Item> key=TagKey.create(Registries.ITEM,ResourceLocation.parse(k));
                HashSet<String> items=new HashSet<>();
                for(Item item:BuiltInRegistries.ITEM) if(item.builtInRegistryHolder().is(key)) items.add(BuiltInRegistries.ITEM.getKey(item).toString());
                return Set.copyOf(items);
            }));
        }
    }
}
