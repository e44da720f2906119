/*
 * Stand-in for Minecraft's Entity: something with a position in a level, an id and a UUID.
 */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private boolean removed;
    private boolean shiftKeyDown;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public Vec3 position() { return position; }

    public double getX() { return position().x(); }

    public double getY() { return position().y(); }

    public double getZ() { return position().z(); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void setPos(Vec3 pos) { position = pos; }

    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public double distanceToSqr(double x, double y, double z) { return position().distanceToSqr(new Vec3(x, y, z)); }

    public double distanceToSqr(Vec3 other) { return position().distanceToSqr(other); }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSpectator() { return false; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    /** One tick of this entity: its age in ticks grows. */
    public void tick() {
        tickCount++;
    }

    public Component getName() { return Component.literal(type.toString()); }

    public Component getDisplayName() { return getName(); }
}
