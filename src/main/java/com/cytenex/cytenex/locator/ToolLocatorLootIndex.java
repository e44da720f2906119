/*
 * Turns ore loot tables into two lookups: item to the ore blocks whose tables can drop it, and ore
 * block to its variant ores. Ores count as variants when they share a non-empty table id or the
 * same non-empty drop signature, meaning their drops minus the ore blocks' own items. `collect`
 * walks table JSON recursively, resolving tags and nested tables through the supplied functions,
 * and `select` prefers the ore lookup over the drop lookup.
 */
package com.cytenex.cytenex.locator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class ToolLocatorLootIndex {
    private final Map<String,Set<String>> byDrop=new HashMap<>();
    private final Map<String,Set<String>> byOre=new HashMap<>();

    public ToolLocatorLootIndex(Map<String,String> oreTables,Function<String,JsonElement> tables,Function<String,Set<String>> itemTags) {
        // Treats the ore block ids themselves as the ore item ids to exclude.
        this(oreTables,oreTables.keySet(),tables,itemTags);
    }

    public ToolLocatorLootIndex(Map<String,String> oreTables,Set<String> oreItems,Function<String,JsonElement> tables,Function<String,Set<String>> itemTags) {
        Map<String,Set<String>> tableGroups=new HashMap<>();
        Map<Set<String>,Set<String>> dropGroups=new HashMap<>();
        Map<String,Set<String>> signatures=new HashMap<>();
        Map<String,Set<String>> parsedTables=new HashMap<>();
        for(Map.Entry<String,String> entry:oreTables.entrySet()) {
            // Each distinct table id is walked once and reused; seeding `visiting` with it stops a
            // table recursing into itself.
            var drops=new HashSet<>(parsedTables.computeIfAbsent(entry.getValue(),table->{
                var out=new HashSet<String>();
                collect(tables.apply(table),tables,itemTags,new HashSet<>(Set.of(table)),out,0);
                return Set.copyOf(out);
            }));
            // Recorded before ore items are removed, so ore items still map to their sources.
            for(String drop:drops) byDrop.computeIfAbsent(drop,k->new HashSet<>()).add(entry.getKey());
            // Example: tables yielding {gem, oreA} and {gem, oreB} both reduce to signature {gem},
            // so the two ores become variants.
            drops.removeAll(oreItems);
            var signature=Set.copyOf(drops);
            signatures.put(entry.getKey(),signature);
            // Empty signatures are not grouped, or every ore dropping only ore items would merge
            // into one group.
            if(!signature.isEmpty()) dropGroups.computeIfAbsent(signature,k->new HashSet<>()).add(entry.getKey());
            if(!entry.getValue().equals("minecraft:empty")) tableGroups.computeIfAbsent(entry.getValue(),k->new HashSet<>()).add(entry.getKey());
        }
        for(var entry:oreTables.entrySet()) {
            var variants=new HashSet<String>();
            variants.add(entry.getKey());
            variants.addAll(tableGroups.getOrDefault(entry.getValue(),Set.of()));
            // Variants are the ore itself plus same-table and same-signature ores; an empty
            // signature adds nothing.
            variants.addAll(dropGroups.getOrDefault(signatures.get(entry.getKey()),Set.of()));
            byOre.put(entry.getKey(),Set.copyOf(variants));
        }
        byDrop.replaceAll((key,value)->Set.copyOf(value));
    }

    public Map<String,Set<String>> dropSources() { return Map.copyOf(byDrop); }
    public Map<String,Set<String>> oreVariants() { return Map.copyOf(byOre); }

    public Set<String> select(String item,String oreBlock) {
        // A known ore block returns its variants; otherwise the item's sources, or an empty set.
        return oreBlock!=null&&byOre.containsKey(oreBlock)?byOre.get(oreBlock):byDrop.getOrDefault(item,Set.of());
    }

    private static void collect(JsonElement value,Function<String,JsonElement> tables,Function<String,Set<String>> tags,Set<String> visiting,Set<String> out,int depth) {
        // A null value arises for tables the lookup cannot supply; depth is capped at 64.
        if(value==null||depth>64) return;
        if(value.isJsonArray()) for(var child:value.getAsJsonArray()) collect(child,tables,tags,visiting,out,depth+1);
        else if(!value.isJsonObject()) return;
        else {
            JsonObject node=value.getAsJsonObject();
            String type=string(node,"type");
            // Output is gathered per node so an unconditional `set_item` can discard it without
            // touching entries already in `out`.
            var produced=new HashSet<String>();
            if("minecraft:item".equals(type)) add(node,"name",produced);
            else if("minecraft:tag".equals(type)) { String tag=string(node,"name"); if(tag!=null) produced.addAll(tags.apply(tag)); }
            else if("minecraft:loot_table".equals(type)) {
                var ref=node.has("value")?node.get("value"):node.get("name");
                // `visiting` blocks cycles and is released afterwards, so one table may still be
                // reached from separate branches.
                if(ref!=null&&ref.isJsonPrimitive()) { String id=ref.getAsString(); if(visiting.add(id)) { collect(tables.apply(id),tables,tags,visiting,produced,depth+1); visiting.remove(id); } }
                else collect(ref,tables,tags,visiting,produced,depth+1);
            }
            else if(type!=null&&!type.startsWith("minecraft:")) { add(node,"item",produced); add(node,"name",produced); add(node,"result",produced); }
            // Nested pools, entries and children feed this node's output, so a clearing `set_item`
            // also drops them.
            for(String field:new String[]{"pools","entries","children"}) collect(node.get(field),tables,tags,visiting,produced,depth+1);
            if(node.has("functions")&&node.get("functions").isJsonArray()) for(var function:node.getAsJsonArray("functions")) if(function.isJsonObject()) {
                JsonObject f=function.getAsJsonObject();
                String name=string(f,"function");
                if("minecraft:set_item".equals(name)||name!=null&&!name.startsWith("minecraft:")) {
                    // an unconditional set_item replaces whatever the entry produced
                    if("minecraft:set_item".equals(name)&&(!f.has("conditions")||f.get("conditions").isJsonArray()&&f.getAsJsonArray("conditions").isEmpty())) produced.clear();
                    add(f,"item",produced); add(f,"result",produced);
                }
            }
            out.addAll(produced);
        }
    }

    private static String string(JsonObject node,String field) {
        var value=node.get(field);
        // Only string primitives count; numbers, booleans and missing fields yield null.
        return value!=null&&value.isJsonPrimitive()&&value.getAsJsonPrimitive().isString()?value.getAsString():null;
    }

    private static void add(JsonObject node,String field,Set<String> out) {
        String id=string(node,field);
        // Also accepts an object form carrying the id under "id".
        if(id==null&&node.has(field)&&node.get(field).isJsonObject()) id=string(node.getAsJsonObject(field),"id");
        // Bare names gain the minecraft namespace, e.g. "diamond" becomes "minecraft:diamond"; ids
        // failing the pattern are dropped.
        if(id!=null) { id=id.contains(":")?id:"minecraft:"+id; if(id.matches("[a-z0-9_.-]+:[a-z0-9/._-]+")) out.add(id); }
    }
}
