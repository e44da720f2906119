/*
 * Stand-in for Refined Storage's Task: an order being crafted.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

public interface Task {
}
