/*
 * Six block directions, ordered down, up, north, south, west, east.
 */
package com.cytenex.core.resource;

public enum BlockSide {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
