/*
 * Bridges the Xianqiao manager block entity to AE2 as an in-world grid node. The block entity
 * carries a Host through the XianqiaoAe2NodeAccess accessor. registerCapabilities exposes that
 * host as AE2's in-world node host capability. tick builds a host when none is live, joins its
 * node to the level once, and reconciles the storage and crafting providers registered as node
 * services. save, load and detach forward to the host only when one is attached. The static
 * initializer makes loading this class fail when the AE2 API is absent.
 */
package com.cytenex.cytenex.compat.ae2;

import appeng.api.AECapabilities;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.storage.IStorageProvider;
import appeng.api.util.AECableType;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.block.ModBlocks;
import com.cytenex.cytenex.block.entity.ModBlockEntities;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;

import java.util.EnumSet;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

public final class XianqiaoAe2GridNodes {
	/**
	 * Every node created here needs an AE2 channel.
	 */
	private static final GridFlags[] NODE_FLAGS = new GridFlags[] {
		GridFlags.REQUIRE_CHANNEL,
	};

	/**
	 * Marks the block entity dirty whenever AE2 reports node state worth saving.
	 */
	private static final IGridNodeListener<XianqiaoManagerBlockEntity> LISTENER =
		new IGridNodeListener<>() {
			@Override
			public void onSaveChanges(XianqiaoManagerBlockEntity owner, IGridNode node) {
				owner.setChanged();
			}
		};

	static {
		// Probes for the AE2 interface without initializing it, turning a missing AE2 into an
		// IllegalStateException while this class loads.
		try {
			Class.forName("appeng.api.networking.IInWorldGridNodeHost", false,
				XianqiaoAe2GridNodes.class.getClassLoader());
		} catch (ClassNotFoundException error) {
			throw new IllegalStateException("[Compat/AE2] Xianqiao grid-node bridge loaded without AE2 present", error);
		}
		CyteNexMod.LOG.debug("[Compat/AE2] Xianqiao manager grid-node bridge loaded");
	}

	private XianqiaoAe2GridNodes() {
	}

	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		event.registerBlockEntity(
			AECapabilities.IN_WORLD_GRID_NODE_HOST,
			ModBlockEntities.XIANQIAO_MANAGER.get(),
			(blockEntity, side) -> hostOf(blockEntity)
		);
		CyteNexMod.LOG.info("[Compat/AE2] Xianqiao manager grid-node capability registered");
	}

	/**
	 * Returns null, with a warning, when the block entity lacks the accessor or has no host
	 * attached; callers must handle that.
	 */
	public static @Nullable IInWorldGridNodeHost hostOf(XianqiaoManagerBlockEntity manager) {
		if (manager instanceof XianqiaoAe2NodeAccess access) {
			Host host = access.cytenex$ae2NodeHost();
			if (host == null) {
				CyteNexMod.LOG.warn(
					"[Compat/AE2] capability queried but the mixin attached no host at {}",
					manager.getBlockPos()
				);
			}
			return host;
		}
		CyteNexMod.LOG.warn(
			"[Compat/AE2] capability queried but XianqiaoManagerBlockEntity is not mixed in (the AE2 mixin did not apply); AE2 cannot see {}",
			manager.getBlockPos()
		);
		return null;
	}

	public static Host create(XianqiaoManagerBlockEntity manager) {
		return new Host(manager);
	}

	public static void detach(XianqiaoManagerBlockEntity manager) {
		// The accessor keeps the destroyed host; tick later sees isDestroyed and replaces it.
		Host host = hostOf(manager) instanceof Host existing ? existing : null;
		if (host != null) {
			host.destroy();
		}
	}

	public static void save(XianqiaoManagerBlockEntity manager, CompoundTag tag) {
		if (hostOf(manager) instanceof Host host) {
			host.save(tag);
		}
	}

	public static void load(XianqiaoManagerBlockEntity manager, CompoundTag tag) {
		if (hostOf(manager) instanceof Host host) {
			host.load(tag);
		}
	}

	public static void tick(XianqiaoManagerBlockEntity manager) {
		if (manager instanceof XianqiaoAe2NodeAccess access) {
			// If no live Host is attached, a new one is built and stored on the block entity
			// before ticking.
			Host host = access.cytenex$ae2NodeHost() instanceof Host existing
				? existing
				: null;
			// Recreate the host after it was torn down, e.g. when the block entity is reused.
			if (host == null || host.isDestroyed()) {
				host = new Host(manager);
				access.cytenex$ae2SetNodeHost(host);
			}
			host.tick();
		}
	}

	/**
	 * Owns one managed grid node with the storage and crafting providers as its services. node
	 * stays null if construction failed, and destroyed never resets.
	 */
	public static final class Host implements IInWorldGridNodeHost {
		private final XianqiaoManagerBlockEntity manager;
		private final IManagedGridNode node;
		private final XianqiaoAe2StorageProvider storageProvider;
		private final XianqiaoAe2CraftingProvider craftingProvider;
		private boolean createRequested;
		/**
		 * createRequested is set before the join is attempted, so a failed join is never retried
		 * by the same host.
		 */
		private boolean destroyed;

		boolean isDestroyed() {
			return this.destroyed;
		}

		private Host(XianqiaoManagerBlockEntity manager) {
			this.manager = manager;
			this.storageProvider = new XianqiaoAe2StorageProvider(manager);
			this.craftingProvider = new XianqiaoAe2CraftingProvider(manager);
			IManagedGridNode created = null;
			try {
				created = GridHelper.createManagedNode(manager, LISTENER)
					.setInWorldNode(true)
					.setExposedOnSides(EnumSet.allOf(Direction.class))
					.setFlags(NODE_FLAGS)
					.setVisualRepresentation(ModBlocks.XIANQIAO_MANAGER.get())
					.addService(IStorageProvider.class, storageProvider)
					.addService(ICraftingProvider.class, craftingProvider);
			} catch (Throwable failure) {
				CyteNexMod.LOG.error(
					"[Compat/AE2] could not create the grid node for the Xianqiao manager; AE2 integration stays disabled for this block",
					failure
				);
			}
			this.node = created;
		}

		@Override
		public @Nullable IGridNode getGridNode(Direction direction) {
			// All sides share one node; null after destroy or after a failed construction.
			return this.destroyed || this.node == null ? null : this.node.getNode();
		}

		@Override
		public AECableType getCableConnectionType(Direction direction) {
			return AECableType.SMART;
		}

		IManagedGridNode node() {
			return this.node;
		}

		private void createIfNeeded() {
			if (this.destroyed || this.createRequested || this.node == null) {
				return;
			}
			Level level = this.manager.getLevel();
			// Without a level the flag stays false, so the join is retried on the next tick.
			if (level == null) {
				return;
			}
			this.createRequested = true;
			try {
				this.node.create(level, this.manager.getBlockPos());
			} catch (Throwable failure) {
				CyteNexMod.LOG.error(
					"[Compat/AE2] the grid node refused to join the level; AE2 integration stays disabled for this block",
					failure
				);
			}
		}

		private void tick() {
			if (this.destroyed) {
				return;
			}
			createIfNeeded();
			if (this.node == null) {
				return;
			}
			// Failures are logged and swallowed so later ticks keep reconciling.
			try {
				this.storageProvider.reconcile(this.node);
				this.craftingProvider.reconcile(this.node);
			} catch (Throwable failure) {
				CyteNexMod.LOG.error("[Compat/AE2] node reconciliation failed", failure);
			}
		}

		private void save(CompoundTag tag) {
			if (this.destroyed) {
				return;
			}
			// Looked up reflectively; a node without this method is simply not persisted.
			try {
				// Exceptions thrown inside saveToNBT arrive wrapped as InvocationTargetException,
				// a ReflectiveOperationException, and are swallowed without a log, like a missing
				// method.
				this.node.getClass().getMethod("saveToNBT", CompoundTag.class)
					.invoke(this.node, tag);
			} catch (ReflectiveOperationException error) {
			} catch (RuntimeException unexpected) {
				CyteNexMod.LOG.warn("[Compat/AE2] could not persist the grid node", unexpected);
			}
		}

		private void load(CompoundTag tag) {
			if (this.destroyed) {
				return;
			}
			try {
				// As in save, failures inside loadFromNBT are swallowed silently because they
				// arrive wrapped by reflection.
				this.node.getClass().getMethod("loadFromNBT", CompoundTag.class)
					.invoke(this.node, tag);
			} catch (ReflectiveOperationException error) {
			} catch (RuntimeException unexpected) {
				CyteNexMod.LOG.warn("[Compat/AE2] could not restore the grid node", unexpected);
			}
		}

		private void destroy() {
			if (this.destroyed) {
				return;
			}
			// Marked destroyed before the node teardown, so even a failed teardown leaves the host
			// inert and replaceable by tick.
			this.destroyed = true;
			if (this.node == null) {
				return;
			}
			try {
				this.node.destroy();
			} catch (Throwable failure) {
				CyteNexMod.LOG.warn("[Compat/AE2] node teardown failed", failure);
			}
		}
	}
}
