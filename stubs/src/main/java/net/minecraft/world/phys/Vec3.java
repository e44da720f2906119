/*
 * Stand-in for Minecraft's Vec3: a position or motion in doubles.
 */
package net.minecraft.world.phys;

public final class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() { return x; }

    public double y() { return y; }

    public double z() { return z; }

    /**
     * Compares with ==, so -0.0 equals 0.0 and a NaN coordinate never matches, unlike Minecraft,
     * which compares each coordinate with Double.compare.
     */
    @Override public boolean equals(Object other) { return other instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }

    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }

    public static Vec3 atCenterOf(net.minecraft.core.Vec3i pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(Vec3 other) { return add(other.x, other.y, other.z); }

    public Vec3 subtract(Vec3 other) { return add(-other.x, -other.y, -other.z); }

    public Vec3 scale(double factor) { return new Vec3(x * factor, y * factor, z * factor); }

    public double distanceToSqr(Vec3 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceTo(Vec3 other) { return Math.sqrt(distanceToSqr(other)); }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

}
