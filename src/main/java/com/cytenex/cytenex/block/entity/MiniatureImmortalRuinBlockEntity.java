package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.compressor.RuinMachineKind;
import com.cytenex.cytenex.compressor.SpiritCompressorStructure;
import com.cytenex.cytenex.menu.custom.SpiritCompressorMenu;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The ruin's controller: holds the spirit and the enchantment machine, runs the one the block above
 * it selects, and keeps the redstone mode (0 ignores redstone, 1 runs only while the shell is
 * powered, 2 only while it is not).
 */
public final class MiniatureImmortalRuinBlockEntity extends BlockEntity implements MenuProvider {
    private final SpiritCompressorLogic compressor = new SpiritCompressorLogic(this);
    private final EnchantmentMachineLogic enchanter = new EnchantmentMachineLogic(this);
    private int redstoneMode;
    private boolean spiritFormed;

    public MiniatureImmortalRuinBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINIATURE_IMMORTAL_RUIN.get(), pos, state);
    }

    /** Each shell block reaches the controller it belongs to; the side asked for is the face used. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.MINIATURE_IMMORTAL_RUIN.get(), (ruin, side) -> ruin.machine().handler(side));
        event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, entity, side) -> {
            MiniatureImmortalRuinBlockEntity ruin = SpiritCompressorStructure.controllerAtPart(level, pos);
            return ruin == null ? null : ruin.machine().handler(side);
        }, ModBlocks.TREASURE_BASIN.get(), ModBlocks.WORLD_BARRIER.get(), ModBlocks.WORLD_SHARD_MINER.get(), Blocks.CHAIN, Blocks.ENCHANTING_TABLE);
    }

    public SpiritCompressorLogic compressor() { return compressor; }

    /** Null when the block above the controller names no machine. */
    public RuinMachineKind machineKind() { return SpiritCompressorStructure.kindAt(level, worldPosition); }

    /** The enchantment machine under an enchanting table, otherwise the spirit compressor. */
    public RuinMachine machine() { return machineKind() == RuinMachineKind.ENCHANTMENT ? enchanter : compressor; }

    /** Spirit compression, spirit decompression, enchantment compression, enchantment decompression. */
    public List<ItemStackHandler> machineInventories() {
        return List.of(compressor.inventory, compressor.decompressionInventory, enchanter.inventory, enchanter.decompressionInventory);
    }

    public void placedBy(UUID owner) {
        compressor.placedBy(owner);
        enchanter.placedBy(owner);
    }

    public int redstoneMode() { return redstoneMode; }

    public void cycleRedstoneMode() {
        redstoneMode = (redstoneMode + 1) % 3;
        setChanged();
    }

    /**
     * Both machines follow their formation (the enchantment machine voids an uncollected product
     * when its shell breaks); a broken spirit shell drops the compressor's caches. A pending
     * product whose outputs were emptied without an extraction is paid for before the machine runs.
     */
    public void serverTick(ServerLevel level) {
        compressor.updateFormation();
        enchanter.updateFormation();
        boolean formed = compressor.formed();
        if (spiritFormed && !formed && shellLoaded(level)) compressor.ejectCaches(level);
        spiritFormed = formed;
        if (redstoneMode != 0 && powered(level) != (redstoneMode == 1)) return;
        RuinMachine machine = machine();
        ItemStackHandler inventory = machine.activeInventory();
        boolean outputsEmpty = true;
        for (int slot = machine.outputStart(); slot < inventory.getSlots(); slot++) outputsEmpty &= inventory.getStackInSlot(slot).isEmpty();
        if (outputsEmpty) machine.settlePending();
        machine.tick(level);
    }

    /** Whether the chunks under the whole shell are loaded, so a missing block is really gone. */
    private boolean shellLoaded(Level level) {
        for (int x = -1; x <= 1; x += 2) for (int z = -1; z <= 1; z += 2) if (!level.hasChunkAt(worldPosition.offset(x, 0, z))) return false;
        return true;
    }

    private boolean powered(Level level) {
        for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++)
            if (level.hasNeighborSignal(worldPosition.offset(x, y, z))) return true;
        return false;
    }

    public void ejectCaches(ServerLevel level) {
        compressor.ejectCaches(level);
        enchanter.ejectCaches(level);
    }

    /** Loads the machines from the data a ruin item carries. */
    public void restoreFromItem(CompoundTag tag) { loadAdditional(tag, level == null ? RegistryAccess.EMPTY : level.registryAccess()); }

    @Override public Component getDisplayName() { return Component.translatable(machine().titleKey()); }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new SpiritCompressorMenu(containerId, inventory, this);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        compressor.save(tag, registries);
        enchanter.save(tag, registries);
        tag.putInt("RedstoneMode", redstoneMode);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        compressor.load(tag, registries);
        enchanter.load(tag, registries);
        redstoneMode = tag.getInt("RedstoneMode");
    }
}
