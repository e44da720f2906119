/*
 * Stand-in for JEI's ITooltipBuilder: collects tooltip lines.
 */
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void addAll(List<Component> lines);
}
