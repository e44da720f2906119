/*
 * Stand-in for AE2's ICraftingProvider: a node service that offers patterns and takes their pushes.
 */
package appeng.api.networking.crafting;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IManagedGridNode;
import appeng.api.stacks.KeyCounter;
import appeng.me.Grid;

import java.util.List;

public interface ICraftingProvider {
    List<IPatternDetails> getAvailablePatterns();

    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder);

    boolean isBusy();

    /** The node's grid collects the patterns again. */
    static void requestUpdate(IManagedGridNode node) {
        if (node.getGrid() instanceof Grid grid) grid.update();
    }
}
