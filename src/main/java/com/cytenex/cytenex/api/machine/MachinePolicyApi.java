/*
 * Holds named allow/deny rules that limit which items, blocks or entities three machines may use,
 * by machine, level, optional mode and target. Built-in rules go into DEFAULTS through register
 * until freezeRegistration, but allows never reads DEFAULTS. Checks see only the map passed to
 * install, which replaces the active set and bumps generation. allows rejects an id as soon as any
 * active rule both applies and refuses it. The typed helpers turn an item, block or entity type
 * into its registry key plus a tag test.
 */
package com.cytenex.cytenex.api.machine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class MachinePolicyApi {
    public enum Machine {
        WORLD_SHARD_MINER, SIMULATED_SPIRIT_FIELD, SIMULATED_REINCARNATION_FURNACE
    }

    public enum Target {
        INPUT_ITEM, INPUT_BLOCK, SUBSTRATE_BLOCK, INPUT_ENTITY, OUTPUT_ITEM
    }

    public record Rule(Machine machine,
                       int minLevel,
                       int maxLevel,
                       ResourceLocation mode,
                       Target target,
                       List<String> whitelist,
                       List<String> blacklist) {
        /**
         * Rejects bad rules at build time, e.g. minLevel 3 with maxLevel 2, or a world shard miner
         * rule aimed at anything but OUTPUT_ITEM.
         */
        public Rule {
            Objects.requireNonNull(machine);
            Objects.requireNonNull(target);
            if (minLevel < 1 || maxLevel < minLevel) throw new IllegalArgumentException("invalid level range");
            // && binds tighter than ||, so this is three separate forbidden cases, one per
            // machine.
            if (machine == Machine.WORLD_SHARD_MINER && target != Target.OUTPUT_ITEM
                    || machine == Machine.SIMULATED_SPIRIT_FIELD && target == Target.INPUT_ENTITY
                    || machine == Machine.SIMULATED_REINCARNATION_FURNACE
                    && (target == Target.INPUT_BLOCK || target == Target.SUBSTRATE_BLOCK)) {
                throw new IllegalArgumentException("unsupported machine/target combination");
            }
            // Immutable copies keep later edits to the caller's lists out of the rule; List.copyOf
            // also throws on null lists or elements.
            whitelist = List.copyOf(whitelist);
            blacklist = List.copyOf(blacklist);
            for (String selector : concat(whitelist, blacklist)) {
                // A leading '#' marks a tag; the rest must parse as an id, so matches can later
                // call parse without failing.
                ResourceLocation base = ResourceLocation.tryParse(selector.startsWith("#") ? selector.substring(1) : selector);
                if (base == null) throw new IllegalArgumentException("invalid selector: " + selector);
            }
        }

        /**
         * A rule with a null mode covers every mode; a caller passing a null mode only hits rules
         * whose mode is null.
         */
        public boolean applies(Machine machine, int level, ResourceLocation mode, Target target) {
            return this.machine == machine && this.target == target && level >= minLevel && level <= maxLevel
                    && (this.mode == null || this.mode.equals(mode));
        }

        /**
         * The blacklist wins over the whitelist, and an empty whitelist allows everything not
         * blacklisted; with whitelist "#minecraft:logs" and blacklist "minecraft:oak_log", oak
         * logs are refused while other logs in the tag pass.
         */
        public boolean permits(ResourceLocation id, Predicate<ResourceLocation> inTag) {
            return blacklist.stream().noneMatch(selector -> matches(selector, id, inTag))
                    && (whitelist.isEmpty() || whitelist.stream().anyMatch(selector -> matches(selector, id, inTag)));
        }
    }

    private static final Map<ResourceLocation, Rule> DEFAULTS = new LinkedHashMap<>();
    /**
     * Volatile and swapped as a whole immutable map, so allows can read it without locking.
     */
    private static volatile Map<ResourceLocation, Rule> active = Map.of();
    /**
     * Raised once per install so callers can compare values to spot a changed rule set.
     */
    private static volatile long generation;
    /**
     * Only read or written inside synchronized methods.
     */
    private static boolean frozen;

    private MachinePolicyApi() {}

    public static synchronized void register(ResourceLocation id, Rule rule) {
        if (frozen) throw new IllegalStateException("machine policy registration closed");
        Objects.requireNonNull(id);
        Objects.requireNonNull(rule);
        if (DEFAULTS.putIfAbsent(id, rule) != null) throw new IllegalArgumentException("duplicate rule " + id);
    }

    public static synchronized void freezeRegistration() { frozen = true; }

    public static synchronized Map<ResourceLocation, Rule> registeredDefaults() { return Map.copyOf(DEFAULTS); }

    public static synchronized void install(Map<ResourceLocation, Rule> rules) {
        active = Map.copyOf(rules);
        generation++;
    }

    public static Map<ResourceLocation, Rule> rules() { return active; }

    public static long generation() { return generation; }

    public static boolean allows(Machine machine, int level, ResourceLocation mode, Target target,
                                 ResourceLocation id, Predicate<ResourceLocation> inTag) {
        Objects.requireNonNull(machine); Objects.requireNonNull(target); Objects.requireNonNull(id);
        if (level < 1) throw new IllegalArgumentException("level must be positive");
        // No active rule applying means the id is allowed; rule order does not matter, since any
        // single refusal decides.
        for (Rule rule : active.values()) {
            if (rule.applies(machine, level, mode, target) && !rule.permits(id, inTag)) return false;
        }
        return true;
    }

    public static boolean allowsItem(Machine machine, int level, ResourceLocation mode,
                                     Target target, Item item) {
        if (target != Target.INPUT_ITEM && target != Target.OUTPUT_ITEM) throw new IllegalArgumentException("not item target");
        return allows(machine, level, mode, target, BuiltInRegistries.ITEM.getKey(item),
                tag -> item.builtInRegistryHolder().is(TagKey.create(Registries.ITEM, tag)));
    }

    public static boolean allowsBlock(Machine machine, int level, ResourceLocation mode, Block block) {
        // The short form always checks INPUT_BLOCK, never SUBSTRATE_BLOCK.
        return allowsBlock(machine, level, mode, Target.INPUT_BLOCK, block);
    }

    public static boolean allowsBlock(Machine machine, int level, ResourceLocation mode,
                                      Target target, Block block) {
        if (target != Target.INPUT_BLOCK && target != Target.SUBSTRATE_BLOCK)
            throw new IllegalArgumentException("not block target");
        return allows(machine, level, mode, target, BuiltInRegistries.BLOCK.getKey(block),
                tag -> block.builtInRegistryHolder().is(TagKey.create(Registries.BLOCK, tag)));
    }

    public static boolean allowsEntity(Machine machine, int level, ResourceLocation mode, EntityType<?> type) {
        return allows(machine, level, mode, Target.INPUT_ENTITY, BuiltInRegistries.ENTITY_TYPE.getKey(type),
                tag -> type.builtInRegistryHolder().is(TagKey.create(Registries.ENTITY_TYPE, tag)));
    }

    private static boolean matches(String selector, ResourceLocation id, Predicate<ResourceLocation> inTag) {
        return selector.startsWith("#")
                ? inTag.test(ResourceLocation.parse(selector.substring(1)))
                : id.equals(ResourceLocation.parse(selector));
    }

    /**
     * Used only to validate both lists in one pass.
     */
    private static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a); all.addAll(b); return all;
    }
}
