/*
 * Stand-in for Minecraft's client: the one client of the stand-in host, in the same JVM as the
 * server. It plays as the player who last joined, in that player's level.
 */
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public MultiPlayerGameMode gameMode;
    /** The screen open now, or null while playing. */
    public Screen screen;
    /** What the player looks at; the stand-in aims when a key is pressed. */
    public HitResult hitResult;
    private ServerPlayer connection;
    private RenderBuffers renderBuffers = new RenderBuffers();
    public final ParticleEngine particleEngine = new ParticleEngine();

    public static Minecraft getInstance() { return INSTANCE; }

    /** The server player this client plays as, or null when it is not connected. */
    public ServerPlayer connectedPlayer() { return connection; }

    /** Connects as the player: the client's level and player mirror the server's. */
    public void join(ServerPlayer serverPlayer) {
        connection = serverPlayer;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer);
        gameMode = new MultiPlayerGameMode(this);
    }

    /** The buffers of the frame drawn last. */
    public RenderBuffers renderBuffers() { return renderBuffers; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return new BlockEntityRenderDispatcher(); }

    public EntityModelSet getEntityModels() { return new EntityModelSet(); }

    public BlockRenderDispatcher getBlockRenderer() { return new BlockRenderDispatcher(); }

    /** A stand-in frame is drawn right after a tick. */
    public DeltaTracker getTimer() { return runsNormally -> 0.0F; }

    /**
     * One client tick, then one frame: with a level, each stage of drawing it is posted, seen from
     * the player, into fresh buffers that record what was drawn.
     */
    public void runTick() {
        tick();
        renderBuffers = new RenderBuffers();
        if (level == null || player == null) return;
        Camera camera = new Camera(player.position());
        PoseStack poseStack = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, camera));
    }

    public void leave(ServerPlayer serverPlayer) {
        if (connection != serverPlayer) return;
        connection = null;
        level = null;
        player = null;
        gameMode = null;
        screen = null;
    }

    /** Opens the screen, laid out for a 854x480 window at GUI scale 2, or closes it with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** One client tick: the tick events around the level's block entities' and the open screen's tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) level.tickBlockEntities();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The server opened a menu for this client's player: its client copy and its screen open. */
    public void openMenu(ServerPlayer target, MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf data) {
        if (target != connection) return;
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), data);
        player.containerMenu = menu;
        setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
    }

    /** The server closed the player's menu. */
    public void closeMenu(ServerPlayer target) {
        if (target != connection) return;
        player.containerMenu = player.inventoryMenu;
        setScreen(null);
    }

    public void receiveMenuData(ServerPlayer target, int containerId, int index, int value) {
        if (target == connection && player.containerMenu.containerId == containerId) player.containerMenu.setData(index, value);
    }

    /** A slot's new stack; the client's slots over the player's own inventory already hold it. */
    public void receiveMenuSlot(ServerPlayer target, int containerId, int slot, ItemStack stack) {
        if (target != connection || player.containerMenu.containerId != containerId) return;
        Slot own = player.containerMenu.getSlot(slot);
        if (!ItemStack.matches(own.getItem(), stack)) own.set(stack);
    }

    /**
     * The pick-block key: the client aims at the first block, or at a pickable entity whose box the look
     * crosses nearer and within the entity range, then posts the key event. Unless a mod cancels it vanilla picking would follow, which the stand-in leaves out.
     */
    public void pickBlock() {
        if (player == null) return;
        hitResult = player.pick(player.blockInteractionRange(), 1.0F, false);
        Vec3 eye = player.getEyePosition(), look = player.getViewVector(1.0F);
        double reach = Math.min(player.entityInteractionRange(), eye.distanceTo(hitResult.getLocation()));
        for (double d = 0; d <= reach && !(hitResult instanceof EntityHitResult); d += 1 / 64.0)
            for (Entity entity : level.getAllEntities())
                if (entity.isPickable() && entity.getBoundingBox().contains(eye.add(look.scale(d)))) hitResult = new EntityHitResult(entity);
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2));
    }

    /** The mouse wheel turns by the delta; unless a mod cancels it, the hotbar selection moves against it. */
    public void scrollMouse(double delta) {
        if (player == null || NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled() || delta == 0) return;
        var inventory = player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(delta), 9);
    }

    /** A chat line or an action-bar message from the server, shown when it is for this client's player. */
    public void receiveMessage(ServerPlayer target, Component message, boolean actionBar) {
        if (target != connection) return;
        if (actionBar) gui.setOverlayMessage(message, false);
        else gui.getChat().addMessage(message);
    }
}
