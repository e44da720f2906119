/*
 * Stand-in for AE2's Actionable: whether a storage call moves things or only answers what it would move.
 */
package appeng.api.config;

public enum Actionable {
    MODULATE,
    SIMULATE
}
