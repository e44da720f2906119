/*
 * Stand-in for Minecraft's ServerLevelAccessor: a view of a server level.
 */
package net.minecraft.world.level;

public interface ServerLevelAccessor {
    net.minecraft.server.level.ServerLevel getLevel();
}
