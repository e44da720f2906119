/*
 * Stand-in for AE2's AEKey: a kind of resource in a grid, whatever the amount.
 */
package appeng.api.stacks;

public abstract class AEKey {
    public final boolean matches(GenericStack stack) { return stack != null && equals(stack.what()); }
}
