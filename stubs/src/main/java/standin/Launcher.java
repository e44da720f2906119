/*
 * The stand-in host's start: loads the mods the way NeoForge does (the mixin agent has already
 * applied their mixins to each class as it loads), starts a server with an overworld, ticks it
 * for two seconds of game time, logs what it did and stops.
 */
package standin;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("Launcher");
    private static final int TICKS = 40;

    public static void main(String[] arguments) {
        LOGGER.info("Mixin configs added: {}", MixinAgent.CONFIGS);
        List<ModContainer> mods = ModLoader.loadMods();
        LOGGER.info("Loaded {} mod(s): {}", mods.size(), mods.stream().map(ModContainer::getModId).toList());
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerLevel overworld = server.overworld();
        for (int tick = 1; tick <= TICKS; tick++) {
            server.tickServer();
            if (tick % 10 == 0) LOGGER.info("Overworld ticked: game time {}", overworld.getGameTime());
        }
        server.stopServer();
        // Mixin's audit loads every mixin target not loaded yet, so each mixin is applied (or fails) now.
        MixinEnvironment.getCurrentEnvironment().audit();
        LOGGER.info("Classes changed by mixins: {}", MixinAgent.TRANSFORMED);
        LOGGER.info("Server stopped after {} ticks", server.getTickCount());
    }

    private Launcher() {
    }
}
