/*
 * Six faces, declared in the same order as BlockSide's constants.
 */
package com.cytenex.core.resource;

public enum ResourceFace {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST,
}
