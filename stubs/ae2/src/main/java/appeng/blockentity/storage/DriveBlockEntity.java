/*
 * Stand-in for AE2's ME Drive block entity: ten cell slots whose cells (from the registered cell
 * handlers) it mounts into its main node's grid. updateState reads the slots again; it runs when a
 * slot changes and once the node is created.
 */
package appeng.blockentity.storage;

import appeng.api.implementations.blockentities.IChestOrDrive;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.StorageCell;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DriveBlockEntity extends BlockEntity implements IChestOrDrive, IInWorldGridNodeHost, IStorageProvider {
    private final IManagedGridNode mainNode = GridHelper.createManagedNode(this, (drive, node) -> { });
    private final StorageCell[] cells = new StorageCell[10];
    private final ItemStackHandler inventory = new ItemStackHandler(cells.length) {
        @Override protected void onContentsChanged(int slot) { updateState(); }
    };

    public DriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        mainNode.setInWorldNode(true).addService(IStorageProvider.class, this);
    }

    public IManagedGridNode getMainNode() { return mainNode; }

    public ItemStackHandler getInternalInventory() { return inventory; }

    @Override public int getCellCount() { return cells.length; }

    @Override public StorageCell getOriginalCellInventory(int slot) { return cells[slot]; }

    public MEStorage getCellInventory(int slot) { return cells[slot]; }

    @Override public void mountInventories(IStorageMounts storageMounts) {
        for (int slot = 0; slot < cells.length; slot++) {
            MEStorage cell = getCellInventory(slot);
            if (cell != null) storageMounts.mount(cell);
        }
    }

    /**
     * Cells' idle drain is never read and no power is used here, unlike AE2's drive, whose state
     * update sets its node's idle power usage from the cells it holds.
     */
    public void updateState() {
        for (int slot = 0; slot < cells.length; slot++) cells[slot] = StorageCells.getCellInventory(inventory.getStackInSlot(slot));
        IStorageProvider.requestUpdate(mainNode);
    }

    @Override public IGridNode getGridNode(Direction dir) { return mainNode.getNode(); }

    @Override public void onLoad() {
        if (level instanceof ServerLevel && mainNode.getNode() == null) {
            mainNode.create(level, worldPosition);
            updateState();
        }
    }

    @Override public void setRemoved() {
        super.setRemoved();
        mainNode.destroy();
    }
}
