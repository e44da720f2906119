/*
 * Handles a player's request, on the server, to pick the item for a targeted entity or block, and
 * rechecks reach and sight before acting. An entity id of zero or more selects that entity;
 * otherwise the packed block position is used, and it must match the block the player's own view
 * ray hits. The picked stack goes first to XianqiaoPickItem.moveToHand. If that declines, the code
 * falls back to selecting or picking a matching inventory slot, and then it syncs the result to
 * the client.
 */
package com.cytenex.cytenex.network;

import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.player.XianqiaoPickItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class XianqiaoPickTarget {
    private XianqiaoPickTarget() {
    }

    public static void handle(ServerPlayer player, ModPayloads.PickXianqiaoItem request) {
        CyteNexPlayerData data = CyteNexPlayerData.get(player);
        // Only requests from living, non-spectator, non-creative players at stage 6 or higher with
        // no container open are served. Any other request is dropped silently.
        if (!player.isAlive() || player.isSpectator() || player.isCreative()
                || data.getStage() < 6 || player.containerMenu != player.inventoryMenu) return;

        ItemStack selected = ItemStack.EMPTY;
        if (request.entityId() >= 0) {
            Entity entity = player.serverLevel().getEntity(request.entityId());
            // The entity must be within interaction range plus 3 blocks and in line of sight;
            // otherwise selected stays empty and nothing happens.
            if (entity != null && player.canInteractWithEntity(entity, 3.0)
                    && player.hasLineOfSight(entity)) selected = entity.getPickResult();
        } else {
            BlockPos position = BlockPos.of(request.pos());
            if (!player.serverLevel().isLoaded(position)
                    || !player.canInteractWithBlock(position, 1.0)) return;
            // The server recasts the player's view ray to 1 block past block reach. The requested
            // position must be the block that the ray hits.
            HitResult hit = player.pick(player.blockInteractionRange() + 1.0, 0.0f, false);
            if (!(hit instanceof BlockHitResult blockHit)
                    || !blockHit.getBlockPos().equals(position)) return;
            BlockState state = player.serverLevel().getBlockState(position);
            if (!state.isAir()) selected = state.getCloneItemStack(
                    blockHit, player.serverLevel(), position, player);
        }
        // A null or empty pick result, or an item disabled by the level's feature flags, ends the
        // request.
        if (selected == null || selected.isEmpty()
                || !selected.isItemEnabled(player.level().enabledFeatures())) return;

        if (!XianqiaoPickItem.moveToHand(
                data, player.getInventory(), player.getInventory().selected, selected)) {
            // If moveToHand declines, a matching stack in slots 0 to 8 is simply selected, while a
            // match elsewhere in the inventory is swapped into the hotbar with pickSlot.
            int inventorySlot = player.getInventory().findSlotMatchingItem(selected);
            if (inventorySlot >= 0 && inventorySlot < 9)
                player.getInventory().selected = inventorySlot;
            else if (inventorySlot >= 0) player.getInventory().pickSlot(inventorySlot);
        }
        data.syncTo(player);
        // The carried-item packet tells the client which hotbar slot is now selected, and
        // broadcastChanges sends the moved stacks.
        player.connection.send(new ClientboundSetCarriedItemPacket(player.getInventory().selected));
        player.inventoryMenu.broadcastChanges();
    }
}
