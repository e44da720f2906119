/*
 * Stand-in for Minecraft's MobCategory: whether an entity is a monster, a creature and so on.
 */
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    WATER_CREATURE,
    MISC
}
