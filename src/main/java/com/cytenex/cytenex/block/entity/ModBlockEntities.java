/*
 * Registers the mod's block entity types in the "cytenex" namespace through a single deferred
 * register. Each holder's supplier builds its type for the matching block from ModBlocks only when
 * the block entity type registry fires, so the block holders are resolved at that point and not
 * when this class loads. None of the holders resolve until BLOCK_ENTITIES has been registered on
 * the mod event bus.
 */
package com.cytenex.cytenex.block.entity;

import com.cytenex.cytenex.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cytenex");

    /**
     * build(null) leaves the type without a data-fixer type; every entry here is built the same
     * way.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorldShardMinerBlockEntity>> WORLD_SHARD_MINER =
            BLOCK_ENTITIES.register("world_shard_miner",
                    () -> BlockEntityType.Builder.of(WorldShardMinerBlockEntity::new, ModBlocks.WORLD_SHARD_MINER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<XianqiaoManagerBlockEntity>> XIANQIAO_MANAGER =
            BLOCK_ENTITIES.register("xianqiao_manager",
                    () -> BlockEntityType.Builder.of(XianqiaoManagerBlockEntity::new, ModBlocks.XIANQIAO_MANAGER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<XianqiaoInterfaceBlockEntity>> XIANQIAO_INTERFACE =
            BLOCK_ENTITIES.register("xianqiao_interface",
                    () -> BlockEntityType.Builder.of(XianqiaoInterfaceBlockEntity::new, ModBlocks.XIANQIAO_INTERFACE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiniatureImmortalRuinBlockEntity>> MINIATURE_IMMORTAL_RUIN =
            BLOCK_ENTITIES.register("miniature_immortal_ruin",
                    () -> BlockEntityType.Builder.of(MiniatureImmortalRuinBlockEntity::new, ModBlocks.MINIATURE_IMMORTAL_RUIN.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SourceVeinBlockEntity>> SOURCE_VEIN =
            BLOCK_ENTITIES.register("source_vein",
                    () -> BlockEntityType.Builder.of(SourceVeinBlockEntity::new, ModBlocks.SOURCE_VEIN.get()).build(null));
    /**
     * The immortal yuan light has no class of its own, so its factory makes an anonymous empty
     * BlockEntity subclass. The factory reads IMMORTAL_YUAN_LIGHT back from inside its own
     * registration. That works because the factory runs only when a block entity is created, and
     * by then the holder is bound.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlockEntity>> IMMORTAL_YUAN_LIGHT =
            BLOCK_ENTITIES.register("immortal_yuan_light", () -> BlockEntityType.Builder.<BlockEntity>of(
                    (pos, state) -> new BlockEntity(ModBlockEntities.IMMORTAL_YUAN_LIGHT.get(), pos, state) {}, ModBlocks.IMMORTAL_YUAN_LIGHT.get()).build(null));

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private ModBlockEntities() {
    }
}
