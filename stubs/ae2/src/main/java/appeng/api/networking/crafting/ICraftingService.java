/*
 * Stand-in for AE2's crafting service: the patterns of a grid's providers, and the push a crafting job makes.
 */
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;

import java.util.List;

public interface ICraftingService {
    List<IPatternDetails> getPatterns();

    /** Pushes the inputs to a provider of the pattern that is not busy; false when none took them. */
    boolean pushPattern(IPatternDetails pattern, KeyCounter[] inputs);
}
