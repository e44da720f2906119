/*
 * Stand-in for NeoForge's ModList: which mods are loaded. Besides the mods the loader found (each
 * loaded from the start, as FML's LoadingModList knows them), the stand-in host counts minecraft,
 * neoforge and the host mods it stands in for (JEI, EMI) as loaded.
 */
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<String> host = Set.of("minecraft", "neoforge", "jei", "emi");

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId) || host.contains(modId) || LoadingModList.get().getModFileById(modId) != null; }

    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    public ModContainer getModContainerById(String modId) { return mods.get(modId); }

    public Set<String> getModIds() { return mods.keySet(); }
}
