/*
 * Stand-in for Minecraft's BlockBehaviour: what a block does in each of its states. BlockState
 * calls these hooks, which blocks override.
 */
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** A codec that makes the block from its properties. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return MapCodec.unit(Properties.of()).xmap(factory, BlockBehaviour::properties);
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** Removes the block entity when the block itself changes, as vanilla does. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** What breaking the block drops: its item, unless it has no loot table. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        Item item = state.getBlock().asItem();
        // The game rolls the block's loot table with these params; this stub ignores params and
        // drops exactly one of the block's own item, unless noLootTable was set or the item is
        // air.
        return !properties.hasDrops() || item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    /** Whether the block powers the blocks around it. */
    protected boolean isSignalSource(BlockState state) { return false; }

    public static class Properties {
        boolean randomTicks;
        boolean air;
        boolean occludes = true;
        boolean drops = true;
        float destroyTime;
        float explosionResistance;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            Properties source = block.properties;
            copy.randomTicks = source.randomTicks;
            copy.air = source.air;
            copy.occludes = source.occludes;
            copy.drops = source.drops;
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.lightEmission = source.lightEmission;
            return copy;
        }

        public Properties randomTicks() { randomTicks = true; return this; }

        public Properties air() { air = true; return this; }

        public Properties noOcclusion() { occludes = false; return this; }

        public Properties noLootTable() { drops = false; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0); }

        /**
         * This stub sets nothing, unlike the game, where this flag makes drops depend on using the
         * right tool.
         */
        public Properties requiresCorrectToolForDrops() { return this; }

        public Properties lightLevel(ToIntFunction<BlockState> emission) { lightEmission = emission; return this; }

        public boolean isAir() { return air; }

        public float destroyTime() { return destroyTime; }

        public boolean hasDrops() { return drops; }
    }
}
