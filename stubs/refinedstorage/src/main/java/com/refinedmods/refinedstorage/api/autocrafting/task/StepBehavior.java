/*
 * Stand-in for Refined Storage's StepBehavior: how a provider lets tasks step its patterns (the default, always).
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

public interface StepBehavior {
}
