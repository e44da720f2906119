package com.cytenex.cytenex.compat.refinedstorage;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The RS disk drives in server levels, noted by DiskDriveExchangeMixin as each gets its level, so
 * the exchange disks they hold can be found. Weak: a drive that is gone is dropped.
 */
public final class RsDriveExchange {
    private static final Set<BlockEntity> DRIVES = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private RsDriveExchange() {
    }

    public static void note(BlockEntity drive, ServerLevel level) {
        DRIVES.add(drive);
    }

    static boolean noted(BlockEntity drive) {
        return DRIVES.contains(drive);
    }
}
