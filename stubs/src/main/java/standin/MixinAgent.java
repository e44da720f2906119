/*
 * Stand-in for the launcher's class transformation: a Java agent that boots Mixin, adds the mixin
 * configs every mod's neoforge.mods.toml names, and passes each loaded class through Mixin.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    /** Every mixin config added, in load order; the loader logs them. */
    public static final List<String> CONFIGS = new ArrayList<>();
    /** Classes a mixin changed, in load order. */
    public static final List<String> TRANSFORMED = Collections.synchronizedList(new ArrayList<>());

    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/llamalad7/", "org/slf4j/", "com/google/", "org/junit/", "org/apiguardian/",
            "org/opentest4j/", "org/apache/", "standin/"};

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The stand-in host runs the server and its one client in this JVM, so client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : modMixinConfigs()) {
            Mixins.addConfiguration(config);
            CONFIGS.add(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinHostService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                String className = name.replace('/', '.');
                byte[] result = transformer.transformClassBytes(className, className, bytes);
                if (result == bytes) return null;
                TRANSFORMED.add(className);
                return result;
            }
        });
    }

    /** The config values under every [[mixins]] table of each META-INF/neoforge.mods.toml. */
    static List<String> modMixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml")))
            configs.addAll(tomlValues(url, "[[mixins]]", "config"));
        return configs;
    }

    /** The quoted values of the key under each table of that name in a mods.toml file. */
    public static List<String> tomlValues(URL toml, String tableName, String key) throws IOException {
        List<String> values = new ArrayList<>();
        String table = "";
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("[")) table = line;
                else if (table.equals(tableName) && line.startsWith(key))
                    values.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
            }
        }
        return values;
    }

    private MixinAgent() {
    }
}
