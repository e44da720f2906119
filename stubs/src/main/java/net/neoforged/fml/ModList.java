/*
 * Stand-in for NeoForge's ModList: which mods are loaded. Besides the mods the loader found, the
 * stand-in host counts minecraft, neoforge and the host mods it stands in for (AE2, Refined
 * Storage, JEI, EMI) as loaded.
 */
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<String> host = Set.of("minecraft", "neoforge", "ae2", "refinedstorage", "jei", "emi");

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId) || host.contains(modId); }

    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    public ModContainer getModContainerById(String modId) { return mods.get(modId); }

    public Set<String> getModIds() { return mods.keySet(); }
}
