/*
 * Places, ticks, saves and breaks a Xianqiao manager with neither AE2 nor Refined Storage present.
 * It first asserts that ModList reports neither mod loaded. It ends by asserting that a class from
 * each mod's API cannot be loaded, so every step before it ran with those classes absent.
 */
package com.cytenex.cytenex.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Run by its own surefire execution, with neither the AE2 nor the Refined Storage jar on the class path. */
@Tag("without-ae2-rs")
class XianqiaoManagerWithoutAe2AndRsTest {
    private static final BlockPos POS = new BlockPos(1, 64, 1);

    @Test
    void aManagerTicksSavesAndBreaksWithNeitherAe2NorRefinedStorage() {
        MinecraftServer server = TestHost.server();
        assertFalse(ModList.get().isLoaded("ae2") || ModList.get().isLoaded("refinedstorage"));
        ServerPlayer player = TestHost.join(server, "Keeper");
        ItemStack stack = new ItemStack(ModItems.XIANQIAO_MANAGER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        TestHost.tick(server, 3);
        XianqiaoManagerBlockEntity manager = (XianqiaoManagerBlockEntity) server.overworld().getBlockEntity(POS);
        // standin.Launcher.TICKER_RUNS counts ticker calls per manager; three server ticks must
        // give exactly three.
        assertEquals(3, standin.Launcher.TICKER_RUNS.get(manager));
        // The owner is read from the saved tag under the key Owner, so this checks the save path
        // rather than getOwner.
        assertEquals(player.getUUID(), manager.saveWithoutMetadata(server.registryAccess()).getUUID("Owner"));
        assertTrue(player.gameMode.destroyBlock(POS));
        assertTrue(manager.isRemoved());
        server.stopServer();
        // If either jar were on the class path, Class.forName would find the class and throw
        // nothing, and the assertion would fail.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("appeng.api.networking.GridHelper"));
        assertThrows(ClassNotFoundException.class, () -> Class.forName("com.refinedmods.refinedstorage.api.network.Network"));
    }
}
