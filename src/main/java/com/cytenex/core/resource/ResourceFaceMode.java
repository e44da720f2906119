/*
 * Three modes a face can take: pull, push, disabled.
 */
package com.cytenex.core.resource;

public enum ResourceFaceMode {
    PULL,
    PUSH,
    DISABLED
}
