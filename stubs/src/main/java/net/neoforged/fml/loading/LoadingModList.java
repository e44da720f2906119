/*
 * Stand-in for FML's LoadingModList: the mods the loader found, known before any is constructed (so
 * at mixin time), each by the META-INF/neoforge.mods.toml on the class path that names it.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import standin.MixinAgent;

public class LoadingModList {
    private static LoadingModList instance;
    private final Map<String, ModFileInfo> fileById = new HashMap<>();

    public static synchronized LoadingModList get() {
        if (instance == null) {
            instance = new LoadingModList();
            try {
                for (URL toml : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                    ModFileInfo file = new ModFileInfo();
                    for (String modId : MixinAgent.tomlValues(toml, "[[mods]]", "modId")) instance.fileById.put(modId, file);
                }
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
        }
        return instance;
    }

    public ModFileInfo getModFileById(String modid) { return fileById.get(modid); }
}
