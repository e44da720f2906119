/*
 * Stand-in for Refined Storage's TaskStatus: what a task shows (no parts offered).
 */
package com.refinedmods.refinedstorage.api.autocrafting.status;

public record TaskStatus() {
}
