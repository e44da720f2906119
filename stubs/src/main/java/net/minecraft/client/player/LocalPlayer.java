/*
 * Stand-in for Minecraft's LocalPlayer: the client's own player, showing what the server player
 * it mirrors holds, where it stands and where it looks.
 */
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Reads and writes the mirrored server player directly, so changes show at once; the game's client
 * player keeps its own copy updated by packets.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer mirrored;

    public LocalPlayer(ClientLevel level, ServerPlayer mirrored) {
        super(level, mirrored.getUUID(), mirrored.getScoreboardName());
        this.mirrored = mirrored;
    }

    @Override public Inventory getInventory() { return mirrored.getInventory(); }

    @Override public ItemStack getItemInHand(InteractionHand hand) { return mirrored.getItemInHand(hand); }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) { mirrored.setItemInHand(hand, stack); }

    @Override public Vec3 position() { return mirrored.position(); }

    @Override public float getXRot() { return mirrored.getXRot(); }

    @Override public float getYRot() { return mirrored.getYRot(); }

    @Override public boolean isShiftKeyDown() { return mirrored.isShiftKeyDown(); }
}
