/*
 * Converts immortal yuan handed over by an AE2 pattern push into exchange output. The yuan is
 * credited to the owner's player balance, and the matching item or fluid is drawn from the owner's
 * source-vein storage and inserted into the grid. push is the entry point. It proceeds only when
 * the owner is online on a server level and both the vein extraction and the network insertion
 * pass a simulated run for the full amount. It then deposits, removes yuan from the input counter,
 * and executes extraction and insertion in that order. produce picks the fluid or item path from
 * the offer and resolves the output id through the built-in registries.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import com.cytenex.cytenex.api.storage.terminal.TerminalEntryKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalFluidKey;
import com.cytenex.cytenex.api.storage.terminal.TerminalStorageAction;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.item.ModItems;
import com.cytenex.cytenex.network.storage.SourceVeinStorageIndex;
import com.cytenex.cytenex.player.CyteNexPlayerData;
import com.cytenex.cytenex.player.PersistentPlayerIdentity;
import com.cytenex.cytenex.source.SourceExchangeOffer;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

final class XianqiaoAe2ExchangePush {
	/**
	 * Shared empty action source, so every insertion here is attributed to no player or machine.
	 */
	private static final IActionSource NO_SOURCE = IActionSource.empty();

	private XianqiaoAe2ExchangePush() {
	}

	/**
	 * AEItemKey.of may return null, which is why both key helpers are nullable and callers check
	 * the result.
	 */
	static @Nullable AEItemKey definitionKey() {
		return AEItemKey.of(ModBlocks.XIANQIAO_MANAGER.get());
	}

	static @Nullable AEItemKey yuanKey() {
		return AEItemKey.of(ModItems.IMMORTAL_YUAN.get());
	}

	/**
	 * Returns true only if something reached the network. inputs must hold exactly one counter,
	 * and only whole batches are used; the remainder stays in the counter. Example: 25 yuan at 10
	 * yuan and 3 outputs per batch gives 2 batches, a cost of 20 yuan and 6 outputs, leaving 5
	 * yuan in inputs[0].
	 */
	static boolean push(IManagedGridNode node, UUID owner, @Nullable Level level, SourceExchangeOffer offer, KeyCounter[] inputs) {
		if (node == null || owner == null || offer == null) {
			return false;
		}
		if (inputs == null || inputs.length != 1) {
			return false;
		}
		if (offer.yuanPerBatch() <= 0L) {
			return false;
		}
		if (!(level instanceof ServerLevel serverLevel)) {
			return false;
		}
		MinecraftServer server = serverLevel.getServer();
		if (server == null) {
			return false;
		}
		IGrid grid = node.getGrid();
		if (grid == null) {
			return false;
		}
		MEStorage network = grid.getStorageService().getInventory();
		if (network == null) {
			return false;
		}

		AEItemKey yuan = yuanKey();
		if (yuan == null) {
			return false;
		}
		// Only the yuan key is read; other keys in the counter are ignored and left in place.
		long availableYuan = inputs[0].get(yuan);
		if (availableYuan < offer.yuanPerBatch()) {
			return false;
		}
		long batches = availableYuan / offer.yuanPerBatch();
		long yuanCost = batches * offer.yuanPerBatch();
		long outputs = batches * offer.outputsPerBatch();

		AEKey outputKey = XianqiaoAe2ExchangePattern.outputKey(offer);
		if (outputKey == null) {
			return false;
		}

		ServerPlayer player = PersistentPlayerIdentity.onlinePlayer(server, owner);
		if (player == null) {
			return false;
		}

		// Dry-run both the source extraction and the network insertion before touching the balance.
		if (produce(server, owner, offer, outputs, TerminalStorageAction.SIMULATE) < outputs) {
			return false;
		}
		if (network.insert(outputKey, outputs, Actionable.SIMULATE, NO_SOURCE) < outputs) {
			return false;
		}
		CyteNexPlayerData data = CyteNexPlayerData.get(player);
		long cap = data.getImmortalYuanCapLong();
		long balance = data.getImmortalYuan();
		// With a finite cap, a deposit that would lift the balance above the cap is refused, and
		// comparing against cap minus cost avoids adding balance and cost. Example: cap 100,
		// balance 90, cost 20 fails because 90 > 80.
		if (cap != Long.MAX_VALUE && balance > cap - yuanCost) {
			return false;
		}

		// A partial deposit aborts before the input counter is changed.
		if (data.depositImmortalYuan(yuanCost) != yuanCost) {
			return false;
		}
		inputs[0].remove(yuan, yuanCost);

		// Execution may yield less than the simulation promised, so only the amount actually drawn
		// is inserted.
		long produced = produce(server, owner, offer, outputs, TerminalStorageAction.EXECUTE);
		if (produced <= 0L) {
			return false;
		}
		long inserted = network.insert(outputKey, produced, Actionable.MODULATE, NO_SOURCE);
		return inserted > 0L;
	}

	/**
	 * Returns how much of the requested amount the owner's source veins can supply (SIMULATE) or
	 * did supply (EXECUTE). The one-unit sample stack only serves as the lookup key, and a null
	 * registry result gives 0.
	 */
	private static long produce(
			MinecraftServer server,
			UUID owner,
			SourceExchangeOffer offer,
			long outputs,
			TerminalStorageAction action
	) {
		if (offer.fluid()) {
			Fluid fluid = BuiltInRegistries.FLUID.get(offer.outputId());
			if (fluid == null) {
				return 0L;
			}
			FluidStack sample = new FluidStack(fluid, 1);
			return SourceVeinStorageIndex.extractFluid(server, owner, TerminalFluidKey.of(sample), outputs, action);
		}
		Item item = BuiltInRegistries.ITEM.get(offer.outputId());
		if (item == null) {
			return 0L;
		}
		ItemStack sample = new ItemStack(item, 1);
		return SourceVeinStorageIndex.extractItem(server, owner, TerminalEntryKey.of(sample), outputs, action);
	}
}
