/*
 * Stand-in for Minecraft's EntityModelSet: the entity models; the stand-in has none.
 */
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
