/*
 * Stand-in for AE2's GridFlags: what a grid node asks of its grid. The stand-in counts no channels.
 */
package appeng.api.networking;

public enum GridFlags {
    REQUIRE_CHANNEL
}
