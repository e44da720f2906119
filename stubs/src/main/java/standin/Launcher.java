/*
 * The stand-in host's start: loads the mods the way NeoForge does (the mixin agent has already
 * applied their mixins to each class as it loads), starts a server with an overworld, where a
 * player places the block the argument names (if one is given), ticks it for two seconds of game
 * time, logs what it did and stops.
 */
package standin;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static final int TICKS = 40;
    /** How many times each block entity's ticker has run (counted by the stand-in's Level); the start logs it. */
    public static final Map<BlockEntity, Integer> TICKER_RUNS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void main(String[] arguments) {
        LOGGER.info("Mixin configs added: {}", MixinAgent.CONFIGS);
        List<ModContainer> mods = ModLoader.loadMods();
        LOGGER.info("Loaded {} mod(s): {}", mods.size(), mods.stream().map(ModContainer::getModId).toList());
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerLevel overworld = server.overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        if (arguments.length > 0) {
            ServerPlayer player = new ServerPlayer(server, overworld, UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
            server.getPlayerList().placeNewPlayer(player);
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(arguments[0])));
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            player.gameMode.useItemOn(player, overworld, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            LOGGER.info("Player placed {} at {}", arguments[0], pos);
        }
        for (int tick = 1; tick <= TICKS; tick++) {
            server.tickServer();
            if (tick % 10 == 0) LOGGER.info("Overworld ticked: game time {}", overworld.getGameTime());
        }
        BlockEntity placed = overworld.getBlockEntity(pos);
        if (placed != null) LOGGER.info("{} at {} ticked {} times", placed.getClass().getSimpleName(), pos, TICKER_RUNS.get(placed));
        server.stopServer();
        // Mixin's audit loads every mixin target not loaded yet, so each mixin is applied (or fails) now.
        MixinEnvironment.getCurrentEnvironment().audit();
        LOGGER.info("Classes changed by mixins: {}", MixinAgent.TRANSFORMED);
        LOGGER.info("Server stopped after {} ticks", server.getTickCount());
    }

    private Launcher() {
    }
}
