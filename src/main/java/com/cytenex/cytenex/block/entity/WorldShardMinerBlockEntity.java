/*
 * Keeps a world shard miner's mode, status, level, cache fill and output settings, writes them to
 * NBT and reads them back. It exposes them as eight ints through data, which WorldShardMinerMenu
 * receives when createMenu passes this entity to it. Of the code shown, only the three toggle
 * methods change state after construction. Each toggle flips one setting and calls setChanged so
 * the chunk is saved.
 */
package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.menu.custom.WorldShardMinerMenu;
import com.cytenex.cytenex.worldshard.WorldShardMinerModes;
import com.cytenex.cytenex.worldshard.WorldShardMinerStatus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps what the world shard miner's screen shows and the output settings its buttons change.
 */
public final class WorldShardMinerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * This must match the number of indices handled in data.get (0 through 7), because getCount
     * reports it as the menu's data size.
     */
    public static final int DATA_COUNT = 8;
    private ResourceLocation mode;
    private WorldShardMinerStatus status = WorldShardMinerStatus.INACTIVE;
    /**
     * A fresh miner starts at level 1 with a 27-slot cache, and these values stay until a load
     * replaces them.
     */
    private int activeLevel = 1;
    private int filledSlots;
    private int cacheCapacity = 27;
    /**
     * One bit per face, 1 << Direction.get3DDataValue().
     */
    private int outputFaces;
    private boolean xianqiaoOutput;
    private boolean automaticOutput;

    /**
     * The menu data: 0 mode (0 for none, else its place in WorldShardMinerModes.ALL plus one), 1
     * status ordinal, 2 level, 3 filled cache slots, 4 cache size, 5 output face bits, 6 Xianqiao
     * output and 7 automatic output as 1 or 0. set is ignored; only the miner's own methods change
     * it.
     */
    public final ContainerData data = new ContainerData() {
        @Override public int get(int index) {
            return switch (index) {
                // indexOf returns -1 for a mode that is not in ALL, so an unknown mode reads as 0,
                // the same as no mode. A mode at position 2 of ALL reads as 3.
                case 0 -> mode == null ? 0 : WorldShardMinerModes.ALL.indexOf(mode) + 1;
                case 1 -> status.ordinal();
                case 2 -> activeLevel;
                case 3 -> filledSlots;
                case 4 -> cacheCapacity;
                case 5 -> outputFaces;
                case 6 -> xianqiaoOutput ? 1 : 0;
                // The default branch answers index 7 and also any index outside 0–6, so
                // out-of-range reads return the automatic output flag.
                default -> automaticOutput ? 1 : 0;
            };
        }

        @Override public void set(int index, int value) { }

        @Override public int getCount() { return DATA_COUNT; }
    };

    public WorldShardMinerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WORLD_SHARD_MINER.get(), pos, state);
    }

    /**
     * face is a Direction 3D data value from 0 to 5, and the XOR flips only that face's bit. Face
     * 2 toggles bit value 4: faces 0b0101 become 0b0001.
     */
    public void toggleOutputFace(int face) { outputFaces ^= 1 << face; setChanged(); }

    public void toggleXianqiaoOutput() { xianqiaoOutput = !xianqiaoOutput; setChanged(); }

    public void toggleAutomaticOutput() { automaticOutput = !automaticOutput; setChanged(); }

    @Override public Component getDisplayName() { return Component.translatable("block.cytenex.world_shard_miner"); }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new WorldShardMinerMenu(containerId, inventory, this);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (mode != null) tag.putString("mode", mode.toString());
        // Status is stored by its enum name, and valueOf in loadAdditional throws if a saved name
        // no longer matches a constant.
        tag.putString("status", status.name());
        tag.putInt("level", activeLevel);
        tag.putInt("filled", filledSlots);
        tag.putInt("capacity", cacheCapacity);
        tag.putInt("faces", outputFaces);
        tag.putBoolean("xianqiao", xianqiaoOutput);
        tag.putBoolean("automatic", automaticOutput);
    }

    /**
     * Keys a tag lacks keep their current values.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // tryParse returns null for a malformed id, so a bad string leaves the miner with no mode
        // instead of failing the load.
        if (tag.contains("mode")) mode = ResourceLocation.tryParse(tag.getString("mode"));
        if (tag.contains("status")) status = WorldShardMinerStatus.valueOf(tag.getString("status"));
        if (tag.contains("level")) activeLevel = tag.getInt("level");
        if (tag.contains("filled")) filledSlots = tag.getInt("filled");
        if (tag.contains("capacity")) cacheCapacity = tag.getInt("capacity");
        // These three settings are read without a contains check. A missing key reads as 0 or
        // false, so they are reset rather than kept.
        outputFaces = tag.getInt("faces");
        xianqiaoOutput = tag.getBoolean("xianqiao");
        automaticOutput = tag.getBoolean("automatic");
    }
}
