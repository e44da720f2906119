/*
 * Client screen for a world-shard miner that draws a chest-style window with a status strip
 * showing the active mode, operating status and cache fill, plus a settings panel that can be
 * toggled. The gear button flips the panel open or closed, reports the toggle to the server as
 * inventory button 2, and shows or hides every panel widget along with the menu's settings flag.
 * The panel holds a face grid that sends ids 10 plus each face's 3D data value, and two output
 * buttons that send ids 0 and 1. Each tick the labels and opacity of those two buttons are re-read
 * from the menu.
 */
package com.cytenex.cytenex.client.screen;

import com.cytenex.cytenex.menu.custom.WorldShardMinerMenu;
import com.cytenex.cytenex.worldshard.WorldShardMinerModes;
import com.cytenex.cytenex.worldshard.WorldShardMinerStatus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class WorldShardMinerScreen extends ConfigurationWindowScreen<WorldShardMinerMenu> {
    private static final ResourceLocation CHEST_TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    private static final int TEXT = 0xFF404040;

    /**
     * Height of the texture's title region blitted first; the grey status strip starts directly
     * below it.
     */
    private static final int STATUS_TOP = 17;

    /**
     * Extra band inserted between title and slot rows, pushing the chest rows 18 pixels lower than
     * in the plain chest texture.
     */
    private static final int STATUS_HEIGHT = 18;

    /**
     * Three 18-pixel slot rows copied from the chest texture.
     */
    private static final int CHEST_ROWS_HEIGHT = 54;

    @Override protected int configurationPanelWidth() { return 126; }

    /**
     * Order matters: the face buttons come first and the two output buttons last, so indices 6 and
     * 7 are the output buttons when FACES has six entries.
     */
    private final List<Button> settingsWidgets = new ArrayList<>();

    /**
     * Starts false, so the panel is hidden until the gear is pressed; init reapplies the current
     * value rather than resetting it.
     */
    private boolean settingsOpen;

    public WorldShardMinerScreen(
            final WorldShardMinerMenu menu,
            final Inventory inventory,
            final Component title
    ) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 186;
        this.inventoryLabelY = 92;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again when the window is rebuilt, so stale buttons are dropped here; otherwise
        // indices 6 and 7 would point at old widgets.
        this.settingsWidgets.clear();
        // Gear sits just above the window's top-right corner, outside the image area.
        this.addRenderableWidget(Button.builder(Component.literal("⚙"), b -> toggleSettings())
                .bounds(this.leftPos + this.imageWidth - 22, this.topPos - 20, 20, 20)
                .tooltip(Tooltip.create(Component.translatable("container.cytenex.configuration")))
                .build());
        // Panel widgets start 10 pixels right of the window.
        final int railX = this.leftPos + this.imageWidth + 10;
        for (int index = 0; index < ConfigurationStyle.FACES.size(); index++) {
            final Direction direction = ConfigurationStyle.FACES.get(index);
            final int face = direction.get3DDataValue();
            // Three-column grid with a 37-pixel pitch: index 4 lands at column 1, row 1, giving
            // railX + 37 and topPos + 72. Buttons show no item, and their colour follows
            // menu.outputFace.
            final Button button = new FacePreviewButton(railX + index % 3 * 37, this.topPos + 35 + index / 3 * 37, 34,
                    ConfigurationStyle.faceLabel(direction), () -> ItemStack.EMPTY,
                    () -> this.menu.outputFace(face) ? ConfigurationStyle.ENABLED : ConfigurationStyle.DISABLED,
                    b -> this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 10 + face));
            button.setTooltip(Tooltip.create(Component.translatable("container.cytenex.reincarnation.face." + face)));
            this.settingsWidgets.add(this.addRenderableWidget(button));
        }
        // Both output buttons start with an empty label; refreshOutputButtons fills it in.
        this.settingsWidgets.add(this.addRenderableWidget(Button.builder(Component.empty(),
                b -> this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0)).bounds(railX, this.topPos + 110, 108, 18).build()));
        this.settingsWidgets.add(this.addRenderableWidget(Button.builder(Component.empty(),
                b -> this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 1)).bounds(railX, this.topPos + 132, 108, 18).build()));
        // Applied at once so that closed-panel widgets never draw on the first frame.
        this.refreshSettings();
        this.refreshOutputButtons();
    }

    private void refreshOutputButtons() {
        // Returns early until both output buttons exist.
        if (this.settingsWidgets.size() < 8) {
            return;
        }

        this.settingsWidgets.get(6).setMessage(Component.translatable("container.cytenex.reincarnation." + (this.menu.xianqiaoOutput() ? "xianqiao_on" : "xianqiao_off")));
        this.settingsWidgets.get(7).setMessage(Component.translatable("container.cytenex.reincarnation." + (this.menu.automaticOutput() ? "automatic_on" : "automatic_off")));
        // A button whose option is off is drawn at 0.45 alpha, so its state shows even without
        // reading the label.
        this.settingsWidgets.get(6).setAlpha(this.menu.xianqiaoOutput() ? 1.0F : 0.45F);
        this.settingsWidgets.get(7).setAlpha(this.menu.automaticOutput() ? 1.0F : 0.45F);
    }

    private void toggleSettings() {
        this.settingsOpen = !this.settingsOpen;
        // The server is told about every toggle, in either direction, before the local widgets
        // change.
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 2);
        this.refreshSettings();
        this.refreshOutputButtons();
    }

    private void refreshSettings() {
        this.settingsWidgets.forEach(widget -> widget.visible = this.settingsOpen);
        // Keeps the menu's flag in step with what the screen shows.
        this.menu.setSettingsVisible(this.settingsOpen);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Called every tick so the labels follow menu values that change after a click round-trips
        // to the server.
        this.refreshOutputButtons();
    }

    @Override
    protected void renderMachineBackground(
            final GuiGraphics graphics,
            final float partialTick,
            final int mouseX,
            final int mouseY
    ) {
        final int x = this.leftPos;
        final int y = this.topPos;

        // Stitches the background: the texture's title strip, a flat grey band with a white left
        // edge and a dark right edge imitating the bevel, the slot rows from v=17, and the
        // 96-pixel player inventory section from v=126.
        graphics.blit(CHEST_TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, STATUS_TOP, 256, 256);
        graphics.fill(x, y + STATUS_TOP, x + this.imageWidth, y + STATUS_TOP + STATUS_HEIGHT, 0xFFC6C6C6);
        graphics.vLine(x, y + STATUS_TOP, y + STATUS_TOP + STATUS_HEIGHT - 1, 0xFFFFFFFF);
        graphics.vLine(x + this.imageWidth - 1, y + STATUS_TOP, y + STATUS_TOP + STATUS_HEIGHT - 1, 0xFF373737);
        graphics.blit(CHEST_TEXTURE, x, y + STATUS_TOP + STATUS_HEIGHT, 0.0F, 17.0F, this.imageWidth, CHEST_ROWS_HEIGHT, 256, 256);
        graphics.blit(CHEST_TEXTURE, x, y + STATUS_TOP + STATUS_HEIGHT + CHEST_ROWS_HEIGHT, 0.0F, 126.0F, this.imageWidth, 96, 256, 256);
        if (this.settingsOpen) {
            // Slot drawn inside the open panel, right of the window at 190, 160.
            VanillaGuiPainter.slot(graphics, this.leftPos + 190, this.topPos + 160, true);
        }
    }

    @Override
    protected void renderLabels(
            final GuiGraphics graphics,
            final int mouseX,
            final int mouseY
    ) {
        // Mode line sits at the top of the status strip, at y 17.
        graphics.drawString(this.font,
                Component.translatable("container.cytenex.treasure_basin.mode", this.modeName()),
                8, 17, TEXT, false);
        graphics.drawString(this.font, this.statusName(), 8, 26, TEXT, false);

        final Component cache = Component.translatable("container.cytenex.treasure_basin.cache",
                this.menu.getFilledSlots(),
                this.menu.getCacheCapacity());
        // Right-aligned: subtracting the text width makes the cache count end 8 pixels from the
        // window's right edge.
        graphics.drawString(this.font, cache,
                this.imageWidth - 8 - this.font.width(cache),
                26,
                TEXT,
                false);

        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, TEXT, false);
        if (this.settingsOpen) {
            final int panelX = this.imageWidth + 4;
            // Label coordinates are window-relative, so panelX + 34 is 214, which places it beside
            // the slot drawn at 190.
            graphics.drawString(this.font, Component.translatable("container.cytenex.configuration.reinforcement_short"), panelX + 34, 165, TEXT, false);
        }
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after everything else so they appear on top.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private Component modeName() {
        final ResourceLocation mode = this.menu.getActiveMode();
        // A null mode means no active mode and shows the "none" text.
        if (mode == null) {
            return Component.translatable("container.cytenex.treasure_basin.mode.none");
        }

        if (WorldShardMinerModes.OVERWORLD.equals(mode)) {
            return Component.translatable("container.cytenex.treasure_basin.mode.overworld");
        }

        if (WorldShardMinerModes.NETHER.equals(mode)) {
            return Component.translatable("container.cytenex.treasure_basin.mode.nether");
        }

        if (WorldShardMinerModes.END.equals(mode)) {
            return Component.translatable("container.cytenex.treasure_basin.mode.end");
        }

        // Any unrecognised mode falls back to its raw resource location string.
        return Component.literal(mode.toString());
    }

    private Component statusName() {
        final WorldShardMinerStatus status = this.menu.getOperatingStatus();
        // The switch expression must cover every enum constant, so a new status will not compile
        // until a case is added here; a null status throws NullPointerException.
        return switch (status) {
            case INACTIVE -> Component.translatable("container.cytenex.treasure_basin.stopped");
            // Only the running text takes the active level as a format argument.
            case ACTIVE -> Component.translatable("container.cytenex.world_shard_miner.running",
                    this.menu.getActiveLevel());

            case STORAGE_UNAVAILABLE -> Component
                                            .translatable("container.cytenex.treasure_basin.storage_unavailable");

            case CACHE_FULL -> Component.translatable("container.cytenex.treasure_basin.cache_full");
        };
    }
}
