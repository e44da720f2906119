/*
 * Stand-in for Minecraft's CriterionTrigger: an event advancement criteria wait for, registered
 * in the trigger-type registry under the id criteria name in "trigger".
 */
package net.minecraft.advancements;

public interface CriterionTrigger<T> {
}
