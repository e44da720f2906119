/*
 * Separates a dry run from a real transfer; only EXECUTE executes.
 */
package com.cytenex.core.resource;

public enum ResourceTransferAction {
    SIMULATE,
    EXECUTE;

    public boolean executes() {
        return this == EXECUTE;
    }
}
