/*
 * Stand-in for AE2's AEKeyType: a kind of key, which mods add and give a rendering for.
 */
package appeng.api.stacks;

public abstract class AEKeyType {
}
