/*
 * Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener that does its work in
 * one step.
 */
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);

    @Override default void reload(ResourceManager manager) { onResourceManagerReload(manager); }
}
