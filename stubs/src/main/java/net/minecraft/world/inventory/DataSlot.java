/*
 * Stand-in for Minecraft's DataSlot: one int value of a menu, synced to the client.
 */
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);

    /** A value held by the slot itself, as a client's copy of a menu keeps it. */
    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override public int get() { return value; }

            @Override public void set(int value) { this.value = value; }
        };
    }

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int get() { return data.get(index); }

            @Override public void set(int value) { data.set(index, value); }
        };
    }
}
