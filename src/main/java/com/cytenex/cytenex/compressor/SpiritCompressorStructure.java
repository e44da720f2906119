/*
 * Describes and checks a 3x3x3 multiblock built around a center position. blockId maps each offset
 * from -1 to 1 to the expected block id, and only the core slot above the center depends on the
 * RuinMachineKind. kindAt reads that core slot to determine the kind, and matches compares all 27
 * positions against blockId. controllerAtPart searches around any block of the structure for a
 * ruin block entity whose structure matches.
 */
package com.cytenex.cytenex.compressor;

import com.cytenex.cytenex.block.entity.MiniatureImmortalRuinBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

public final class SpiritCompressorStructure {
    /**
     * On the middle layer, positions with one zero coordinate are air and the corners are chains.
     * Above and below, those positions are chains and the corners are world barriers. For example,
     * (1,0,0) is air and (1,1,1) is a world barrier.
     */
    public static String blockId(int x, int y, int z) {
        if (y == 0) {
            if (x == 0 && z == 0) {
                return "cytenex:miniature_immortal_ruin_block";
            }
            return x == 0 || z == 0 ? "minecraft:air" : "minecraft:chain";
        }
        if (x == 0 && z == 0) {
            return y < 0 ? "cytenex:world_shard_miner" : "cytenex:treasure_basin";
        }
        return x == 0 || z == 0 ? "minecraft:chain" : "cytenex:world_barrier";
    }

    public static String blockId(int x, int y, int z, RuinMachineKind kind) {
        if (x == 0 && y == 1 && z == 0) {
            return kind.coreBlockId();
        }
        return blockId(x, y, z);
    }

    public static RuinMachineKind kindAt(Level level, BlockPos center) {
        if (level == null || center == null) {
            return null;
        }
        BlockPos core = center.offset(0, 1, 0);
        // Returns null instead of reading a block in an unloaded chunk.
        if (!level.hasChunkAt(core)) {
            return null;
        }
        return RuinMachineKind.of(BuiltInRegistries.BLOCK.getKey(level.getBlockState(core).getBlock()).toString());
    }

    public static boolean matches(Level level, BlockPos center) {
        RuinMachineKind kind = kindAt(level, center);
        return kind != null && matches(level, center, kind);
    }

    public static boolean matches(Level level, BlockPos center, RuinMachineKind kind) {
        if (level == null || kind == null) {
            return false;
        }
        for (int y = -1; y <= 1; y++) {
            for (int z = -1; z <= 1; z++) {
                for (int x = -1; x <= 1; x++) {
                    BlockPos pos = center.offset(x, y, z);
                    // Any position in an unloaded chunk makes the whole check fail.
                    if (!level.hasChunkAt(pos)) {
                        return false;
                    }
                    String expected = blockId(x, y, z, kind);
                    String actual = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
                    // Chain slots also accept minecraft:iron_chain.
                    if (expected.equals("minecraft:chain")) {
                        if (!actual.equals(expected) && !actual.equals("minecraft:iron_chain")) {
                            return false;
                        }
                    } else if (!actual.equals(expected)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Checks the 27 positions around part, so part must be within one block of the center on every
     * axis. The first match in y, z, x order wins.
     */
    public static MiniatureImmortalRuinBlockEntity controllerAtPart(Level level, BlockPos part) {
        if (level == null) {
            return null;
        }
        for (int y = -1; y <= 1; y++) {
            for (int z = -1; z <= 1; z++) {
                for (int x = -1; x <= 1; x++) {
                    BlockPos pos = part.offset(x, y, z);
                    if (level.hasChunkAt(pos)
                            && level.getBlockEntity(pos) instanceof MiniatureImmortalRuinBlockEntity ruin
                            && matches(level, pos)) {
                        return ruin;
                    }
                }
            }
        }
        return null;
    }

    private SpiritCompressorStructure() {
    }
}
