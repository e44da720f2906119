/*
 * Tests the owner's Xianqiao item storage through the network endpoint and through
 * PersonalStorageApi, then across a server restart on the same world storage. Simulated calls
 * report amounts without moving stock or firing the change callback, while executed calls move it.
 * The stock and the player's stage must both read back after the restart.
 */
package com.cytenex.cytenex.network.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytenex.cytenex.TestHost;
import com.cytenex.cytenex.api.storage.PersonalStorageApi;
import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.player.CyteNexPlayerData;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.WorldStorage;

import org.junit.jupiter.api.Test;

class PersonalStorageNetworkTest {
    @Test
    void endpointsMoveTheOwnersStockOnlyOnExecuteOnlineOrNotAcrossRestarts() {
        WorldStorage world = new WorldStorage();
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        UUID owner = UUID.nameUUIDFromBytes("owner".getBytes());
        // A one-element array lets the lambda count change callbacks, since a lambda cannot assign
        // to a local variable.
        int[] changes = {0};
        PersonalStorageNetwork.ItemStorage items =
                PersonalStorageNetwork.resolveXianqiao(server, owner, () -> changes[0]++).itemStorage();
        ItemStack qi = new ItemStack(ModItems.PRIMORDIAL_QI.get());
        TerminalEntryKey key = TerminalEntryKey.of(qi);

        assertEquals(5, items.insert(key, 5, TerminalStorageAction.SIMULATE));
        // The simulated insert stored nothing, so there is nothing to take.
        assertEquals(0, items.extract(key, 5, TerminalStorageAction.SIMULATE));
        assertEquals(5, items.insert(key, 5, TerminalStorageAction.EXECUTE));
        assertEquals(3, items.extract(key, 3, TerminalStorageAction.EXECUTE));
        assertEquals(2, items.extract(key, 9, TerminalStorageAction.SIMULATE));
        // Only the two executed calls count as changes: 5 in and 3 out, leaving 2.
        assertEquals(2, changes[0]);
        // The public API reaches the same stock; its boolean is simulate.
        var endpoint = PersonalStorageApi.resolveXianqiao(server, owner);
        // True means simulate, so the 2 left stay put; the following false call takes 1 and leaves
        // 1.
        assertEquals(2, endpoint.extract(qi, 4, true).getCount());
        assertEquals(1, endpoint.extract(qi, 1, false).getCount());

        CyteNexPlayerData.get(TestHost.join(server, "owner")).setStage(6);
        server.stopServer();
        // The new server reuses the same WorldStorage, so it reads what the first server saved
        // when it stopped.
        server = new MinecraftServer(world);
        server.start();
        CyteNexPlayerData data = CyteNexPlayerData.get(TestHost.join(server, "owner"));
        assertEquals(6, data.getStage());
        // The one qi left earlier is still there after the restart.
        assertEquals(1, data.extractXianqiaoItem(key, 64, TerminalStorageAction.SIMULATE));
        server.stopServer();
    }
}
