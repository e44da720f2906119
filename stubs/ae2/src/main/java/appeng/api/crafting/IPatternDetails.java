/*
 * Stand-in for AE2's IPatternDetails: a pattern, its inputs (each a template times a multiplier) and its outputs.
 */
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import java.util.List;

import net.minecraft.world.level.Level;

public interface IPatternDetails {
    AEItemKey getDefinition();

    IInput[] getInputs();

    List<GenericStack> getOutputs();

    interface IInput {
        GenericStack[] getPossibleInputs();

        long getMultiplier();

        boolean isValid(AEKey input, Level level);

        AEKey getRemainingKey(AEKey template);
    }
}
