/*
 * At stage 6 or above, and outside creative and spectator, the pick-block key is intercepted on
 * the client. It sends the server a PickXianqiaoItem naming the aimed entity or block and cancels
 * both the vanilla pick and the hand swing.
 */
package com.cytenex.cytenex.client;

import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.player.CyteNexPlayerData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** At stage 6 or above, pick-block asks the server for the target from Xianqiao storage instead. */
public final class XianqiaoPickClient {
    private XianqiaoPickClient() {
    }

    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Creative and spectator keep vanilla picking, as the server handler refuses them.
        if (!event.isPickBlock() || minecraft.player == null || minecraft.player.isCreative()
                || minecraft.player.isSpectator() || CyteNexPlayerData.get(minecraft.player).getStage() < 6) {
            return;
        }
        HitResult hit = minecraft.hitResult;
        ModPayloads.PickXianqiaoItem request;
        if (hit instanceof EntityHitResult entityHit) {
            // An entity request carries the entity id and a block position of 0, while a block
            // request below carries -1 as the id and the position packed with asLong.
            request = new ModPayloads.PickXianqiaoItem(entityHit.getEntity().getId(), 0L);
        } else if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            request = new ModPayloads.PickXianqiaoItem(-1, blockHit.getBlockPos().asLong());
        } else {
            // With no block or entity under the crosshair, the event is not cancelled and vanilla
            // picking runs.
            return;
        }
        event.setCanceled(true);
        event.setSwingHand(false);
        PacketDistributor.sendToServer(request);
    }
}
