/*
 * Mounts an exchange storage cell for the manager's owner on the manager's AE2 grid node, but only
 * when this manager should be that owner's single source on the grid. reconcile, driven by the
 * host tick, rescans at most every 20 game ticks. It asks AE2 for a storage update only when the
 * mount decision changes. AE2 then calls mountInventories, which reuses or builds the cell and
 * mounts it if the decision still holds. The cell is cached per owner and recreated when the owner
 * changes.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.implementations.blockentities.IChestOrDrive;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.cells.StorageCell;

import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

final class XianqiaoAe2StorageProvider implements IStorageProvider {
	private static final int RESCAN_INTERVAL_TICKS = 20;
	private static final String MANAGER_LABEL = "block.cytenex.xianqiao_manager";

	private final XianqiaoManagerBlockEntity manager;
	private @Nullable XianqiaoExchangeStorageCell mounted;
	private @Nullable UUID mountedOwner;
	/**
	 * Starts true so a mountInventories call before any reconcile still mounts, and a first scan
	 * that also says true requests no update.
	 */
	private boolean lastWanted = true;
	/**
	 * Zero at first, so the first reconcile on a server level scans at once.
	 */
	private long nextScanTick;
	/**
	 * Remembered from the latest reconcile so mountInventories can decide again; null until then.
	 */
	private @Nullable IManagedGridNode node;

	XianqiaoAe2StorageProvider(XianqiaoManagerBlockEntity manager) {
		this.manager = manager;
	}

	@Override
	public void mountInventories(IStorageMounts mounts) {
		XianqiaoExchangeStorageCell storage = mountForCurrentOwner();
		// Each remount decides again once the node is known, so a remount between rescans keeps
		// to one source too.
		if (this.node != null) {
			this.lastWanted = shouldMount(this.node);
		}
		if (storage == null || !this.lastWanted) {
			return;
		}
		mounts.mount(storage);
	}

	void reconcile(IManagedGridNode node) {
		this.node = node;
		Level level = this.manager.getLevel();
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		long now = serverLevel.getGameTime();
		// Example: a scan at game time 100 sets the next one to 120, so calls at 101 through 119
		// return here.
		if (now < this.nextScanTick) {
			return;
		}
		this.nextScanTick = now + RESCAN_INTERVAL_TICKS;

		boolean wanted = shouldMount(node);
		// Only a changed decision requests an update, which makes AE2 call mountInventories again.
		if (wanted == this.lastWanted) {
			return;
		}
		this.lastWanted = wanted;
		IStorageProvider.requestUpdate(node);
	}

	// Only one source per owner may expose the exchange storage on a grid: the manager with the
	// lowest position wins, and any drive cell or storage bus already exposing it takes precedence.
	private boolean shouldMount(IManagedGridNode node) {
		UUID owner = this.manager.getOwner();
		if (owner == null || this.manager.isRemoved()) {
			return false;
		}
		IGrid grid = node.getGrid();
		if (grid == null) {
			return false;
		}
		IGridNode self = node.getNode();
		long selfPos = this.manager.getBlockPos().asLong();

		// Managers of the same owner count whether or not their node is active, while drives and
		// storage buses count only when active. Example: for one owner with managers at asLong 5
		// and 9, the one at 9 declines and the one at 5 mounts unless a drive or bus already
		// exposes the cell.
		for (IGridNode other : grid.getNodes()) {
			if (other == self) {
				continue;
			}
			Object machine = other.getOwner();
			if (machine instanceof XianqiaoManagerBlockEntity otherManager) {
				if (owner.equals(otherManager.getOwner()) && otherManager.getBlockPos().asLong() < selfPos) {
					return false;
				}
				continue;
			}
			if (!other.isActive()) {
				continue;
			}
			if (machine instanceof IChestOrDrive drive && exposesOwnerCell(drive, owner)) {
				return false;
			}
			if (storageBusTargetsManagerOf(machine, owner)) {
				return false;
			}
		}
		return true;
	}

	private static boolean exposesOwnerCell(IChestOrDrive drive, UUID owner) {
		for (int slot = 0; slot < drive.getCellCount(); slot++) {
			StorageCell cell = drive.getOriginalCellInventory(slot);
			// Only an exchange cell of the same owner counts; other cells in the drive are
			// ignored.
			if (cell instanceof XianqiaoExchangeStorageCell wrapper && owner.equals(wrapper.owner())) {
				return true;
			}
		}
		return false;
	}

	// The storage bus part is an AE2 internal class, so it is matched by name and queried reflectively.
	private static boolean storageBusTargetsManagerOf(@Nullable Object machine, UUID owner) {
		if (machine == null || !machine.getClass().getName().endsWith(".StorageBusPart")) {
			return false;
		}
		try {
			Level level = (Level) machine.getClass().getMethod("getLevel").invoke(machine);
			Direction side = (Direction) machine.getClass().getMethod("getSide").invoke(machine);
			BlockEntity host = (BlockEntity) machine.getClass().getMethod("getBlockEntity").invoke(machine);
			if (level == null || side == null || host == null) {
				return false;
			}
			// The bus target is the block next to the bus host on the bus side, and any reflective
			// or cast failure counts as no match.
			BlockEntity target = level.getBlockEntity(host.getBlockPos().relative(side));
			return target instanceof XianqiaoManagerBlockEntity other && owner.equals(other.getOwner());
		} catch (ReflectiveOperationException | ClassCastException error) {
			return false;
		}
	}

	private @Nullable XianqiaoExchangeStorageCell mountForCurrentOwner() {
		UUID owner = this.manager.getOwner();
		if (owner == null || this.manager.isRemoved()) {
			return null;
		}
		XianqiaoExchangeStorageCell existing = this.mounted;
		// While the owner is unchanged the cached cell is reused, so repeated remounts give AE2
		// the same instance.
		if (existing != null && owner.equals(this.mountedOwner)) {
			return existing;
		}

		// A name-based UUID from owner and position gives the same identity every time the cell is
		// rebuilt for this manager and owner.
		UUID identity = UUID.nameUUIDFromBytes(
			("xianqiao-manager-node:" + owner + ":" + this.manager.getBlockPos().asLong())
				.getBytes(StandardCharsets.UTF_8)
		);
		XianqiaoExchangeStorageCell created = new XianqiaoExchangeStorageCell(
			owner,
			identity,
			Component.translatable(MANAGER_LABEL)
		);
		created.setActive(true);
		this.mounted = created;
		this.mountedOwner = owner;
		return created;
	}
}
