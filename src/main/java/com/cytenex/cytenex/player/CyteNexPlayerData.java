package com.cytenex.cytenex.player;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.network.ModPayloads;
import com.cytenex.cytenex.network.storage.PersonalStorageNetwork;

import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A player's CyteNex data: the stage and the immortal-yuan balance, kept in the PlayerPersisted
 * compound of the player's persistent data (the part carried over a respawn), and the player's
 * Xianqiao item stock, kept in PersonalStorageNetwork.
 */
public final class CyteNexPlayerData {
    private static final String STAGE = "CyteNexStage";
    private static final String IMMORTAL_YUAN = "CyteNexImmortalYuan";
    private static final String IMMORTAL_YUAN_CAP = "CyteNexImmortalYuanCap";
    private static final String INFINITE_IMMORTAL_YUAN = "CyteNexInfiniteImmortalYuan";

    private final Player player;
    private final CompoundTag tag;

    private CyteNexPlayerData(Player player) {
        this.player = player;
        CompoundTag data = player.getPersistentData();
        data.put(Player.PERSISTED_NBT_TAG, this.tag = data.getCompound(Player.PERSISTED_NBT_TAG));
    }

    public static CyteNexPlayerData get(Player player) {
        return new CyteNexPlayerData(player);
    }

    /** The client learns the stage on login, and on respawn and dimension change, whose new client player starts without it. */
    public static void onLoggedIn(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            get(player).syncTo(player);
        }
    }

    public int getStage() {
        return tag.getInt(STAGE);
    }

    /** A server player's client is told the new stage at once. */
    public void setStage(int stage) {
        tag.putInt(STAGE, stage);
        if (player instanceof ServerPlayer serverPlayer) {
            syncTo(serverPlayer);
        }
    }

    public long getImmortalYuan() {
        return tag.getLong(IMMORTAL_YUAN);
    }

    /** Long.MAX_VALUE means no cap, and is the default. */
    public long getImmortalYuanCapLong() {
        return tag.contains(IMMORTAL_YUAN_CAP) ? tag.getLong(IMMORTAL_YUAN_CAP) : Long.MAX_VALUE;
    }

    public boolean isInfiniteImmortalYuan() {
        return tag.getBoolean(INFINITE_IMMORTAL_YUAN);
    }

    /**
     * Adds up to the cap and answers what was added. An infinite balance takes any amount and
     * stays as it is.
     */
    public long depositImmortalYuan(long amount) {
        if (amount <= 0L) {
            return 0L;
        }
        if (isInfiniteImmortalYuan()) {
            return amount;
        }
        long balance = getImmortalYuan();
        long accepted = Math.min(amount, Math.max(0L, getImmortalYuanCapLong() - balance));
        tag.putLong(IMMORTAL_YUAN, balance + accepted);
        return accepted;
    }

    /** All or nothing: false, and no change, when the balance holds less than amount. */
    public boolean consumeImmortalYuan(long amount) {
        if (amount < 0L) {
            return false;
        }
        if (isInfiniteImmortalYuan()) {
            return true;
        }
        long balance = getImmortalYuan();
        if (balance < amount) {
            return false;
        }
        tag.putLong(IMMORTAL_YUAN, balance - amount);
        return true;
    }

    public long extractXianqiaoItem(TerminalEntryKey key, long amount, TerminalStorageAction action) {
        return xianqiao().extract(key, amount, action);
    }

    /** Stores the stack and answers the part that was not taken. */
    public ItemStack insertStackFromPlayerInventory(ItemStack stack) {
        long accepted = xianqiao().insert(TerminalEntryKey.of(stack), stack.getCount(),
                TerminalStorageAction.EXECUTE);
        return stack.copyWithCount(stack.getCount() - (int) accepted);
    }

    /** The Xianqiao changes the action makes are kept together or, when it throws, undone together. */
    public boolean batchXianqiaoMutations(BooleanSupplier action) {
        return PersonalStorageNetwork.get(player.getServer()).batch(player.getUUID(), action);
    }

    /** Sends the player's client what it reads of this data: the stage. */
    public void syncTo(ServerPlayer target) {
        PacketDistributor.sendToPlayer(target, new ModPayloads.PlayerStageSync(getStage()));
    }

    private PersonalStorageNetwork.ItemStorage xianqiao() {
        return PersonalStorageNetwork.resolveXianqiao(player.getServer(), player.getUUID(), () -> { })
                .itemStorage();
    }
}
