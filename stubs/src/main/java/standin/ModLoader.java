/*
 * Stand-in for NeoForge's mod loader: finds each mod from its META-INF/neoforge.mods.toml and the
 * class carrying its @Mod (if it has one), constructs it with its own mod bus and container, then fires the
 * registration and setup events on that bus, as the game's start-up does.
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.client.event.RegisterItemDecorationsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final List<Path> ROOTS = new ArrayList<>();
    private static List<ModContainer> loaded;

    /** Loads every mod on the class path once; later calls answer the same mods. */
    public static synchronized List<ModContainer> loadMods() {
        if (loaded != null) return loaded;
        List<ModContainer> mods = new ArrayList<>();
        try {
            // Mods come in the order the class path yields their tomls, with no sorting by
            // declared dependencies as NeoForge does.
            for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml")))
                for (String modId : MixinAgent.tomlValues(toml, "[[mods]]", "modId")) {
                    ROOTS.add(modRoot(toml));
                    mods.add(construct(modId, modRoot(toml)));
                }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        // Every event here goes to every mod, client ones included, while NeoForge fires
        // FMLClientSetupEvent and the other client registration events only on the physical
        // client.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) fire(mods, new RegisterEvent(registry));
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        // NeoForge's own: a vanilla chest offers its slots as an item handler on every side.
        capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> new InvWrapper(chest));
        fire(mods, capabilities);
        fire(mods, new FMLCommonSetupEvent());
        fire(mods, new RegisterPayloadHandlersEvent());
        fire(mods, new RegisterClientExtensionsEvent());
        fire(mods, new FMLClientSetupEvent());
        fire(mods, new RegisterItemDecorationsEvent());
        fire(mods, new RegisterMenuScreensEvent());
        fire(mods, new FMLLoadCompleteEvent());
        loaded = List.copyOf(mods);
        return loaded;
    }

    /** Posts a mod-bus event to each loaded mod's bus, for events the host fires after start-up. */
    public static <E extends Event> E postModBusEvent(E event) {
        for (ModContainer mod : loadMods()) mod.getEventBus().post(event);
        return event;
    }

    /**
     * Posts in list order on the calling thread, whereas NeoForge dispatches parallel lifecycle
     * events such as FMLCommonSetupEvent to mods concurrently.
     */
    private static void fire(List<ModContainer> mods, Event event) {
        for (ModContainer mod : mods) mod.getEventBus().post(event);
    }


    private static Path modRoot(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem jar;
                try {
                    jar = FileSystems.getFileSystem(uri);
                } catch (FileSystemNotFoundException notOpen) {
                    jar = FileSystems.newFileSystem(uri, Map.of());
                }
                return jar.getPath("/");
            }
            return Path.of(uri).getParent().getParent();
        } catch (java.net.URISyntaxException failure) {
            throw new IOException(failure);
        }
    }

    private static ModContainer construct(String modId, Path root) throws IOException {
        String className = findModClass(modId, root);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        ModList.get().add(container);
        // A mod without an @Mod class (the Refined Storage stand-in) is only its container.
        if (className == null) return container;
        try {
            Class<?> modClass = Class.forName(className, true, ClassLoader.getSystemClassLoader());
            Constructor<?> constructor = modClass.getConstructors()[0];
            Object[] arguments = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            // Only IEventBus and ModContainer parameters are filled; NeoForge also accepts others,
            // such as the Dist, which throw here.
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) arguments[i] = modBus;
                else if (types[i] == ModContainer.class) arguments[i] = container;
                else throw new IllegalStateException("Unsupported mod constructor argument " + types[i]);
            }
            constructor.newInstance(arguments);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Failed to construct mod " + modId, failure);
        }
        LOGGER.info("Constructed mod {} ({})", modId, className);
        return container;
    }

    /** The class whose @Mod names the mod, read with ASM so that no other class is loaded. */
    private static String findModClass(String modId, Path root) throws IOException {
        return annotated(root, "Lnet/neoforged/fml/common/Mod;", modId).stream().findFirst().orElse(null);
    }

    /** Every loaded mod's classes carrying the annotation, as NeoForge's game tests and the recipe viewers' plugins are found. */
    public static List<Class<?>> annotatedClasses(String annotation) {
        // Each matching class is loaded and initialized here from an ASM scan of the class files,
        // rather than found through NeoForge's scan data.
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (Path root : ROOTS)
                for (String name : annotated(root, annotation, null))
                    classes.add(Class.forName(name, true, ClassLoader.getSystemClassLoader()));
        } catch (IOException | ClassNotFoundException failure) {
            throw new IllegalStateException(failure);
        }
        return classes;
    }

    /** Classes under the root carrying the annotation (with that value, when one is given). */
    private static List<String> annotated(Path root, String annotation, String value) throws IOException {
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name;
                    }

                    @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (!descriptor.equals(annotation)) return null;
                        if (value == null) found.add(name.replace('/', '.'));
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visit(String key, Object given) {
                                if (key.equals("value") && given.equals(value)) found.add(name.replace('/', '.'));
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
        return found;
    }

    private ModLoader() {
    }
}
