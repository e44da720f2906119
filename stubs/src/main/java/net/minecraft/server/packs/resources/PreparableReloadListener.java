/*
 * Stand-in for Minecraft's PreparableReloadListener: something that rereads its data whenever the
 * datapacks are (re)loaded.
 */
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
