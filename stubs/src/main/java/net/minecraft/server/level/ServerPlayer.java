/*
 * Stand-in for Minecraft's ServerPlayer: a player connected to the server. What is sent to it
 * reaches the one client of the stand-in host when that client plays as this player. It keeps
 * its advancements, and it ticks with its level.
 */
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    /** Sends an open menu's changes to the client when it plays as this player. */
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            Minecraft.getInstance().receiveMenuSlot(ServerPlayer.this, menu.containerId, slot, stack);
        }

        @Override public void sendDataChange(AbstractContainerMenu menu, int index, int value) {
            Minecraft.getInstance().receiveMenuData(ServerPlayer.this, menu.containerId, index, value);
        }
    };
    /** Set when the player joins. */
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.server = server;
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override public MinecraftServer getServer() { return server; }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        server.getPlayerList().deliverMessage(this, message, actionBar);
    }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    /** Closes what is open, then opens the provider's menu here and its copy and screen on the client. */
    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, data -> { }); }

    @Override public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(server.registryAccess());
        extraData.accept(data);
        Minecraft.getInstance().openMenu(this, menu.getType(), containerCounter, provider.getDisplayName(), data);
        containerMenu = menu;
        menu.setSynchronizer(synchronizer);
        return OptionalInt.of(containerCounter);
    }

    @Override public void closeContainer() {
        Minecraft.getInstance().closeMenu(this);
        super.closeContainer();
    }

    /** Moves the player; into another level, the client follows and then the mods hear of the change. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        setLevel(level);
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        if (from == level) return;
        if (Minecraft.getInstance().connectedPlayer() == this) Minecraft.getInstance().join(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), level.dimension()));
    }

    /** Each tick the open menu sends its changes, and closes once it is no longer valid for the player. */
    @Override public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }
}
