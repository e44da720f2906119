/*
 * Stand-in for FML's ModFileInfo: a mod file the loader found (the mod only asks whether there is one).
 */
package net.neoforged.fml.loading.moddiscovery;

public class ModFileInfo {
}
