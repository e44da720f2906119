/*
 * Keeps the client's copy of tool locator targets and filter state from server sync packets, and
 * rebuilds the visible target list that renderers read through visible(). install and
 * installFilter merge packets into shared static state and set dirty. onTick rebuilds the list
 * only when dirty or when the player's block position, permissions or offhand item changed.
 * Leaving the world clears everything; a dimension mismatch shows nothing until a packet for the
 * current dimension arrives.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.locator.ToolLocatorPermissions;
import com.cytenex.cytenex.locator.ToolLocatorRules;
import com.cytenex.cytenex.locator.ToolLocatorSettings;
import com.cytenex.cytenex.network.ToolLocatorFilterSync;
import com.cytenex.cytenex.network.ToolLocatorSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class ToolLocatorClient {
    public record Visible(BlockPos pos, int category) {
    }

    /**
     * Keyed by packed BlockPos longs.
     */
    private static final Map<Long, ToolLocatorSync.Target> TARGETS = new HashMap<>();
    private static ResourceLocation dimension;
    private static int radius = ToolLocatorSettings.DEFAULT_RADIUS;
    private static int miningRadius = ToolLocatorSettings.DEFAULT_MINING_RADIUS;
    private static ResourceLocation filterItem;
    private static ResourceLocation lastOffhand;
    private static boolean filterReady;
    private static boolean filtering;
    private static final Set<ResourceLocation> FILTER_ORES = new HashSet<>();
    private static boolean dirty;
    private static boolean lastExplore;
    private static boolean lastMine;
    private static BlockPos lastCentre;
    private static List<Visible> visible = List.of();

    private ToolLocatorClient() {
    }

    public static void install(ToolLocatorSync packet) {
        // A reset packet, or one for another dimension, discards the known targets and filter;
        // otherwise a packet is applied as a delta.
        if (packet.reset() || !Objects.equals(dimension, packet.dimension())) {
            TARGETS.clear();
            FILTER_ORES.clear();
            filterItem = null;
            filterReady = false;
        }
        dimension = packet.dimension();
        radius = packet.radius();
        miningRadius = packet.miningRadius();
        for (ToolLocatorSync.Target target : packet.targets()) {
            // A zero mask removes the target.
            if (target.mask() == 0) {
                TARGETS.remove(target.position());
            } else if (TARGETS.containsKey(target.position()) || TARGETS.size() < 65536) {
                TARGETS.put(target.position(), target);
            }
        }
        dirty = true;
    }

    public static void installFilter(ToolLocatorFilterSync packet) {
        // A reset or a different held item starts a new ore set; ores from later packets
        // accumulate, and readiness changes only on a complete packet.
        if (packet.reset() || !Objects.equals(filterItem, packet.heldItem())) {
            FILTER_ORES.clear();
            filterReady = false;
        }
        filterItem = packet.heldItem();
        filtering = packet.filtering();
        FILTER_ORES.addAll(packet.ores());
        if (packet.complete()) {
            filterReady = packet.ready();
        }
        dirty = true;
    }

    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            TARGETS.clear();
            FILTER_ORES.clear();
            filterItem = null;
            filterReady = false;
            dimension = null;
            lastCentre = null;
            visible = List.of();
            return;
        }
        // Mismatch leaves the stored targets in place but shows none of them.
        if (!Objects.equals(dimension, mc.level.dimension().location())) {
            visible = List.of();
            lastCentre = null;
            return;
        }

        int permission = ToolLocatorPermissions.enabledMask(mc.player);
        // Bits 0-2 of the permission mask enable explore and bit 3 enables mining; e.g. 0b1001
        // enables both.
        boolean explore = (permission & 0b111) != 0;
        boolean mine = (permission & 0b1000) != 0;
        ResourceLocation offhand = BuiltInRegistries.ITEM.getKey(mc.player.getOffhandItem().getItem());
        BlockPos centre = mc.player.blockPosition();
        // Skips the rebuild when nothing relevant changed since the last one.
        if (!dirty && Objects.equals(centre, lastCentre)
                && explore == lastExplore && mine == lastMine
                && Objects.equals(offhand, lastOffhand)) {
            return;
        }

        List<Visible> selected = new ArrayList<>();
        if (explore || mine) {
            for (Map.Entry<Long, ToolLocatorSync.Target> entry : TARGETS.entrySet()) {
                BlockPos pos = BlockPos.of(entry.getKey());
                int category = ToolLocatorRules.visibleCategory(entry.getValue().mask(), explore, mine);
                int range = category == 8 ? miningRadius : radius;
                // Casting to long before squaring keeps large radii from overflowing int. Category
                // 8 targets honour the offhand filter only when the offhand is not empty: a wrong
                // or unready filter item, or an ore missing from an active filter, hides them.
                // Category 0 is always hidden.
                if (pos.distSqr(centre) > (long) range * range
                        || category == 8 && !mc.player.getOffhandItem().isEmpty()
                        && (!filterReady || !Objects.equals(offhand, filterItem)
                        || filtering && !FILTER_ORES.contains(entry.getValue().oreBlock()))
                        || category == 0) {
                    continue;
                }
                selected.add(new Visible(pos, category));
            }
        }
        // An immutable snapshot, so readers never see a list that is still being filled.
        visible = List.copyOf(selected);
        // Stored as immutable for the equality check on the next tick.
        lastCentre = centre.immutable();
        lastExplore = explore;
        lastMine = mine;
        lastOffhand = offhand;
        dirty = false;
    }

    public static List<Visible> visible() {
        return visible;
    }
}
