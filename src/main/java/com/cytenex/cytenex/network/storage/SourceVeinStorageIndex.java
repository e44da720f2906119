package com.cytenex.cytenex.network.storage;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalFluidKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.source.SourceExchangeOffer;
import com.cytenex.cytenex.source.definition.SourceDefinitions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Where the Source Vein Managers and the source veins of every level stand, kept with the
 * overworld. A vein serves the owner of each manager it touches. Veins never run dry: what an
 * owner's veins offer can be extracted in any amount, the price being paid by the exchange.
 */
public final class SourceVeinStorageIndex extends SavedData {
    public static final String DATA_NAME = "cytenex_source_veins";

    private final Map<GlobalPos, UUID> managers = new HashMap<>();
    private final Map<GlobalPos, ResourceLocation> veins = new HashMap<>();

    public static SourceVeinStorageIndex get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(SourceVeinStorageIndex::new, SourceVeinStorageIndex::load, null), DATA_NAME);
    }

    /** The offers of the definitions the owner's veins carry, one per source, by source id. */
    public static List<SourceExchangeOffer> exchangeOffers(MinecraftServer server, UUID owner) {
        SourceVeinStorageIndex index = get(server);
        Map<String, SourceExchangeOffer> offers = new TreeMap<>();
        index.managers.forEach((manager, managerOwner) -> {
            if (!managerOwner.equals(owner)) return;
            for (Direction side : Direction.values())
                SourceDefinitions.find(index.veins.get(GlobalPos.of(manager.dimension(), manager.pos().relative(side))))
                        .filter(SourceDefinitions::outputExists)
                        .ifPresent(definition -> offers.putIfAbsent(definition.id().toString(), definition.offer()));
        });
        return List.copyOf(offers.values());
    }

    /** The whole amount when one of the owner's veins yields the item, else 0. */
    public static long extractItem(MinecraftServer server, UUID owner, TerminalEntryKey key, long amount,
            TerminalStorageAction action) {
        return exchangeOffers(server, owner).stream().anyMatch(offer -> !offer.fluid()
                && key.equals(TerminalEntryKey.of(new ItemStack(BuiltInRegistries.ITEM.get(offer.outputId())))))
                ? Math.max(0L, amount) : 0L;
    }

    /** The whole amount when one of the owner's veins yields the fluid, else 0. */
    public static long extractFluid(MinecraftServer server, UUID owner, TerminalFluidKey key, long amount,
            TerminalStorageAction action) {
        return exchangeOffers(server, owner).stream().anyMatch(offer -> offer.fluid()
                && BuiltInRegistries.FLUID.get(offer.outputId()) == key.fluid())
                ? Math.max(0L, amount) : 0L;
    }

    /** Records the owner of the manager at the position; null forgets it. */
    public void setManager(Level level, BlockPos pos, @Nullable UUID owner) {
        put(managers, GlobalPos.of(level.dimension(), pos), owner);
    }

    /** Records the source definition of the vein at the position; null forgets it. */
    public void setVein(Level level, BlockPos pos, @Nullable ResourceLocation definition) {
        put(veins, GlobalPos.of(level.dimension(), pos), definition);
    }

    @Nullable
    public ResourceLocation vein(Level level, BlockPos pos) {
        return veins.get(GlobalPos.of(level.dimension(), pos));
    }

    private <V> void put(Map<GlobalPos, V> map, GlobalPos pos, @Nullable V value) {
        if (value == null) map.remove(pos);
        else map.put(pos, value);
        setDirty();
    }

    static SourceVeinStorageIndex load(CompoundTag tag, HolderLookup.Provider registries) {
        SourceVeinStorageIndex index = new SourceVeinStorageIndex();
        ListTag managers = tag.getList("Managers", Tag.TAG_COMPOUND);
        for (int i = 0; i < managers.size(); i++)
            index.managers.put(pos(managers.getCompound(i)), managers.getCompound(i).getUUID("Owner"));
        ListTag veins = tag.getList("Veins", Tag.TAG_COMPOUND);
        for (int i = 0; i < veins.size(); i++)
            index.veins.put(pos(veins.getCompound(i)), ResourceLocation.parse(veins.getCompound(i).getString("Source")));
        return index;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag managerList = new ListTag();
        managers.forEach((pos, owner) -> {
            CompoundTag entry = pos(pos);
            entry.putUUID("Owner", owner);
            managerList.add(entry);
        });
        ListTag veinList = new ListTag();
        veins.forEach((pos, definition) -> {
            CompoundTag entry = pos(pos);
            entry.putString("Source", definition.toString());
            veinList.add(entry);
        });
        tag.put("Managers", managerList);
        tag.put("Veins", veinList);
        return tag;
    }

    private static CompoundTag pos(GlobalPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", pos.dimension().location().toString());
        tag.putLong("Pos", pos.pos().asLong());
        return tag;
    }

    private static GlobalPos pos(CompoundTag tag) {
        return GlobalPos.of(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("Dimension"))),
                BlockPos.of(tag.getLong("Pos")));
    }
}
