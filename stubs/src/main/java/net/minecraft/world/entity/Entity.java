/*
 * Stand-in for Minecraft's Entity: something with a position in a level, an id and a UUID, a
 * look direction, and NeoForge's persistent data.
 */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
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
    private float xRot;
    private float yRot;
    private final CompoundTag persistentData = new CompoundTag();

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

    /** The box the type's width and height span, standing on the position. */
    public final AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    /** Whether a look can hit this entity; none by default. */
    public boolean isPickable() { return false; }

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

    /** NeoForge's data that mods keep with the entity; a player's is saved with the player. */
    public CompoundTag getPersistentData() { return persistentData; }

    /** The stack a player picking this entity gets; none by default. */
    public ItemStack getPickResult() { return null; }

    /** Pitch in degrees, 90 looking straight down. */
    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Yaw in degrees: 0 faces south (+z), 90 west (-x). */
    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getEyeHeight() { return 0; }

    public Vec3 getEyePosition() { return position().add(0, getEyeHeight(), 0); }

    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(getXRot()), yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The first block the look meets within the distance, or a miss. */
    public HitResult pick(double distance, float partialTicks, boolean includeFluids) {
        return clip(getEyePosition(), getEyePosition().add(getViewVector(partialTicks).scale(distance)));
    }

    /** Walks the segment in small steps; every block but air counts as a full cube. */
    protected BlockHitResult clip(Vec3 from, Vec3 to) {
        Vec3 segment = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(segment.length() * 64));
        BlockPos last = BlockPos.containing(from.x(), from.y(), from.z());
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(segment.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x(), at.y(), at.z());
            if (!level().getBlockState(pos).isAir()) {
                Direction face = Direction.UP;
                for (Direction side : Direction.values()) if (pos.relative(side).equals(last)) face = side;
                return new BlockHitResult(at, face, pos, i == 0);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x(), to.y(), to.z()));
    }

    public Component getDisplayName() { return getName(); }

    public enum RemovalReason { KILLED }
}
