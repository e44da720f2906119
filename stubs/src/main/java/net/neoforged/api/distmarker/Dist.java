/*
 * Stand-in for NeoForge's Dist: the physical side the game runs on.
 */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
