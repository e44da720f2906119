/*
 * Loads the mods and checks the result as a running game would see it. The CyteNex mod must be
 * listed, and its config must hold the default time-shift boost. Its sound register must already
 * be closed to late entries. Tickers that another mod's block builds through createTickerHelper
 * must come back as RealmSafeBlockTicker. OtherModBlock is a minimal entity block whose use here
 * is to reach the protected createTickerHelper.
 */
package com.cytenex.cytenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.dimension.RealmSafeBlockTicker;
import com.cytenex.cytenex.sound.ModSounds;
import com.cytenex.cytenex.timeshift.TimeShiftTiers;
import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

import standin.ModLoader;

class CyteNexModTest {
    /** A block of another mod whose ticker is made by createTickerHelper. */
    static final class OtherModBlock extends BaseEntityBlock {
        /**
         * The factory makes nothing and no block is valid for this type; only its identity
         * matters, as the type that ticker compares against.
         */
        static final BlockEntityType<BlockEntity> TYPE = new BlockEntityType<>((pos, state) -> null, Set.of());

        OtherModBlock() { super(BlockBehaviour.Properties.of()); }

        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

        @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(properties -> new OtherModBlock()); }

        /**
         * createTickerHelper answers the given lambda only when asked equals TYPE, and null
         * otherwise.
         */
        static BlockEntityTicker<BlockEntity> ticker(BlockEntityType<BlockEntity> asked) {
            return createTickerHelper(asked, TYPE, (level, pos, state, entity) -> { });
        }
    }

    @Test
    void loadingConstructsTheModWithItsRegistersConfigAndMixins() {
        ModLoader.loadMods();

        assertTrue(ModList.get().getModIds().contains(CyteNexMod.MOD_ID));
        // The config value must be registered by now and still hold
        // TimeShiftTiers.DEFAULT_BOOST_LOG2.
        assertEquals(TimeShiftTiers.DEFAULT_BOOST_LOG2, CyteNexConfig.TIME_SHIFT_BOOST_LOG2.get());
        // The sound register was attached to the mod bus, so its registry event has already run.
        assertThrows(IllegalStateException.class,
                () -> ModSounds.SOUNDS.register("late", () -> new SoundEvent(ResourceLocation.parse("cytenex:late"))));
        // A matching type must come back as RealmSafeBlockTicker rather than as the bare lambda,
        // so the realm wrapping also reaches blocks outside this mod.
        assertInstanceOf(RealmSafeBlockTicker.class, OtherModBlock.ticker(OtherModBlock.TYPE));
        // A fresh type differs from TYPE, so the helper answers null, and that null must reach the
        // caller unwrapped.
        assertEquals(null, OtherModBlock.ticker(new BlockEntityType<>((pos, state) -> null, Set.of())));
    }
}
