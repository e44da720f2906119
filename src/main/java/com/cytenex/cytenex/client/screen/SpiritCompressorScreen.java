/*
 * Draws the spirit compressor's machine window: a panel, a frame under each menu slot, a process
 * arrow that moves when the menu reports reversed, and a formed/invalid status line. A gear button
 * shows or hides a settings rail to the right of the panel. The rail holds a redstone mode button,
 * six face buttons in a 3×2 grid and one switch button. Face buttons send their Direction ordinal
 * (0–5) through handleInventoryButtonClick, and the switch sends 6. The screen reads menu.value
 * index 0–5 as face modes, 6 as the switch and 7 as the formed flag, and refresh re-reads them
 * every container tick.
 */
package com.cytenex.cytenex.client.screen;

import com.cytenex.cytenex.menu.custom.SpiritCompressorLayout;
import com.cytenex.cytenex.menu.custom.SpiritCompressorMenu;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class SpiritCompressorScreen extends ConfigurationWindowScreen<SpiritCompressorMenu> {
    /**
     * refresh walks this map to restyle each face from its current mode.
     */
    private final Map<Direction, FacePreviewButton> faceButtons = new EnumMap<>(Direction.class);
    /**
     * Every widget that is visible only while the settings rail is open.
     */
    private final List<Button> settingsWidgets = new ArrayList<>();
    private Button redstone, xianqiao;
    /**
     * Starts false, so the rail stays hidden until the gear is pressed.
     */
    private boolean settingsOpen;
    /**
     * Sets the grid order: index i goes to column i%3 and row i/3, so UP, NORTH, DOWN fill the top
     * row and WEST, SOUTH, EAST the bottom.
     */
    private static final List<Direction> SIDE_ORDER = List.of(Direction.UP,Direction.NORTH,Direction.DOWN,Direction.WEST,Direction.SOUTH,Direction.EAST);

    public SpiritCompressorScreen(SpiritCompressorMenu menu, Inventory inventory, Component title) {
        // The passed title is ignored, and the menu's title key is used instead.
        super(menu, inventory, Component.translatable(menu.titleKey()));
        this.imageWidth = 176;
        this.imageHeight = SpiritCompressorLayout.HEIGHT;
    }

    @Override protected void init() {
        super.init();
        // init can run again on the same screen, so the lists are emptied first; otherwise widgets
        // from the earlier layout would stay in them.
        settingsWidgets.clear(); faceButtons.clear();
        // The rail starts 10 px right of the panel, and its 98 px width fits within the 116
        // returned by configurationPanelWidth.
        int railX = leftPos + imageWidth + 10;
        // Calls refresh right away so the rail appears or hides without waiting for the next tick.
        addRenderableWidget(Button.builder(Component.literal("\u2699"), b -> { settingsOpen = !settingsOpen; refresh(); })
                .bounds(leftPos + imageWidth - 22, topPos - 20, 20, 20)
                .tooltip(Tooltip.create(Component.translatable("container.cytenex.reincarnation.settings"))).build());
        redstone = addRenderableWidget(MachineRedstoneModeButton.create(railX, topPos + 18, menu));
        redstone.setWidth(98); settingsWidgets.add(redstone);
        for (int i = 0; i < SIDE_ORDER.size(); i++) {
            Direction side = SIDE_ORDER.get(i);
            // Example: i=4 (SOUTH) gives x = railX+34 and y = topPos+80, so the 30 px buttons sit
            // 4 px apart.
            FacePreviewButton button = new FacePreviewButton(railX + i % 3 * 34, topPos + 46 + i / 3 * 34, 30, shortSide(side),
                    () -> adjacentBlockPreview(side), () -> modeColor(menu.value(side.ordinal())), b -> send(side.ordinal()));
            faceButtons.put(side, button); settingsWidgets.add(addRenderableWidget(button));
        }
        xianqiao = addRenderableWidget(Button.builder(Component.empty(), b -> send(6)).bounds(railX, topPos + 123, 98, 18).build());
        settingsWidgets.add(xianqiao);
        // Applies the current visibility so the new widgets start hidden while settingsOpen is
        // false.
        refresh();
    }

    @Override protected int configurationPanelWidth() { return 116; }
    /**
     * Does nothing when there is no minecraft instance or game mode.
     */
    private void send(int id) { if(this.minecraft != null && this.minecraft.gameMode != null) this.minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id); }

    private ItemStack adjacentBlockPreview(Direction side) {
        if (minecraft == null || minecraft.level == null) return ItemStack.EMPTY;
        // Looks two blocks out along the side and shows that block as an item icon.
        return new ItemStack(minecraft.level.getBlockState(menu.blockPos().relative(side, 2)).getBlock());
    }
    private static Component shortSide(Direction side) { return ConfigurationStyle.faceLabel(side); }
    /**
     * Modes 1–4 each get their own colour. Mode 0 and any other value are grey.
     */
    private static int modeColor(int mode) { return switch(mode){ case 1 -> 0xFF38A85A; case 2 -> 0xFFE69A38; case 3 -> 0xFF38AEC7; case 4 -> 0xFF9F60CA; default -> 0xFF777777; }; }

    private void refresh() {
        for(Button b : settingsWidgets) b.visible = settingsOpen;
        // A face with mode 0 is dimmed to 0.45 alpha. Tooltip keys are built from numbers, so
        // NORTH (ordinal 2) in mode 3 uses side.2 and mode.3.
        faceButtons.forEach((side, button) -> { int mode = menu.value(side.ordinal()); button.setAlpha(mode == 0 ? 0.45f : 1f); button.setTooltip(Tooltip.create(Component.translatable("container.cytenex.spirit_compressor.face", Component.translatable("container.cytenex.spirit_compressor.side." + side.ordinal()), Component.translatable("container.cytenex.spirit_compressor.mode." + mode)))); });
        // Any nonzero value at index 6 counts as on.
        xianqiao.setMessage(Component.translatable(menu.value(6) != 0 ? "container.cytenex.reincarnation.xianqiao_on" : "container.cytenex.reincarnation.xianqiao_off"));
        xianqiao.setAlpha(menu.value(6) != 0 ? 1f : .45f);
        MachineRedstoneModeButton.refresh(redstone, menu);
    }
    /**
     * Refreshing every tick keeps labels, alpha and visibility in step with values the server
     * changes.
     */
    @Override protected void containerTick() { super.containerTick(); refresh(); }

    @Override protected void renderMachineBackground(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        VanillaGuiPainter.panel(graphics, leftPos, topPos, imageWidth, imageHeight);
        if(settingsOpen) {
            // Draws the headings above the face grid (y+36) and above the switch button (y+112).
            int railX = leftPos + imageWidth + 10; graphics.drawString(font, Component.translatable("container.cytenex.reincarnation.faces"), railX, topPos + 36, ConfigurationStyle.TEXT, false); graphics.drawString(font, Component.translatable("container.cytenex.reincarnation.switches"), railX, topPos + 112, ConfigurationStyle.TEXT, false);
        }
        for(Slot slot: menu.slots) VanillaGuiPainter.slot(graphics, leftPos + slot.x, topPos + slot.y, true);
        // A reversed menu moves the arrow from x 94 to x 60.
        int ax = menu.reversed() ? 60 : 94;
        graphics.fill(leftPos + ax, topPos + SpiritCompressorLayout.ARROW_Y, leftPos + ax + 21, topPos + 55, 0xFF888888);
        // Arrowhead: column i runs from y 44+i to 60−i, so it narrows from 16 px tall to nothing
        // at i=8.
        for(int i = 0; i < 9; i++) graphics.fill(leftPos + ax + 21 + i, topPos + 44 + i, leftPos + ax + 22 + i, topPos + 60 - i, 0xFF888888);
    }
    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Index 7 equal to zero shows the invalid text, and any other value shows formed.
        graphics.drawString(font, Component.translatable("container.cytenex.spirit_compressor." + (menu.value(7) == 0 ? "invalid" : "formed")), 8, SpiritCompressorLayout.STATUS_Y, ConfigurationStyle.TEXT, false);
    }
    /**
     * Tooltips are drawn after super.render so they appear over the widgets.
     */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.render(graphics, mouseX, mouseY, partialTick); this.renderTooltip(graphics, mouseX, mouseY); }
}
