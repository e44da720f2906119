/*
 * Stand-in for Refined Storage's TaskListener: told when a task's external pattern got outputs back.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;

public interface TaskListener {
    TaskListener EMPTY = pattern -> { };

    void receivedExternalIteration(Pattern pattern);
}
