/*
 * Stand-in for AE2's ME Drive block, registered as ae2:drive with its block entity type.
 */
package appeng.block.storage;

import appeng.blockentity.storage.DriveBlockEntity;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DriveBlock extends BaseEntityBlock {
    public static final DriveBlock DRIVE = Registry.register(BuiltInRegistries.BLOCK, "ae2:drive", new DriveBlock(Properties.of().strength(2.2F)));
    public static final BlockEntityType<DriveBlockEntity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "ae2:drive",
            BlockEntityType.Builder.<DriveBlockEntity>of((pos, state) -> new DriveBlockEntity(DriveBlock.TYPE, pos, state), DRIVE).build(null));

    public DriveBlock(Properties properties) { super(properties); }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(DriveBlock::new); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return TYPE.create(pos, state); }
}
