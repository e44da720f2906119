/*
 * Stand-in for Minecraft's game-test server runner: runs every @GameTest of the mods' @GameTestHolder
 * classes, one after another, each on an empty template at its own place in the overworld, ticking
 * the server until the test succeeds, fails or times out.
 */
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.gametest.GameTestHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.ModLoader;

public final class GameTestRunner {
    private static final Logger LOGGER = LoggerFactory.getLogger("GameTest");

    /** Runs every game test; answers one line per failed test. */
    public static List<String> runAll(MinecraftServer server) {
        List<String> failures = new ArrayList<>();
        int index = 0;
        for (Class<?> holder : ModLoader.annotatedClasses("Lnet/neoforged/neoforge/gametest/GameTestHolder;")) {
            String namespace = holder.getAnnotation(GameTestHolder.class).value();
            List<Method> tests = new ArrayList<>();
            for (Method method : holder.getDeclaredMethods()) if (method.isAnnotationPresent(GameTest.class)) tests.add(method);
            tests.sort(Comparator.comparing(Method::getName));
            for (Method test : tests) {
                String name = namespace + ":" + holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + test.getName().toLowerCase(Locale.ROOT);
                String failure = run(server, test, new BlockPos(32 * index++, 0, 64));
                LOGGER.info("{} {}", failure == null ? "passed" : "FAILED", name + (failure == null ? "" : ": " + failure));
                if (failure != null) failures.add(name + ": " + failure);
            }
        }
        return failures;
    }

    private static String run(MinecraftServer server, Method test, BlockPos origin) {
        GameTest spec = test.getAnnotation(GameTest.class);
        // Only the "empty" template runs here, and any other fails the test without running it,
        // while Minecraft places the named structure template.
        if (!spec.template().equals("empty")) return "no template " + spec.template();
        GameTestHelper helper = new GameTestHelper(server.overworld(), origin);
        try {
            test.invoke(null, helper);
            for (int tick = 0; tick < spec.timeoutTicks() && !helper.succeeded(); tick++) {
                server.tickServer();
                helper.tick();
            }
        } catch (InvocationTargetException thrown) {
            return String.valueOf(thrown.getCause());
        } catch (ReflectiveOperationException | RuntimeException | AssertionError thrown) {
            return String.valueOf(thrown);
        }
        return helper.succeeded() ? null : "timed out after " + spec.timeoutTicks() + " ticks";
    }

    private GameTestRunner() {
    }
}
