/*
 * Stand-in for Minecraft's FoodProperties: what makes an item edible, and how long eating takes.
 */
package net.minecraft.world.food;

public record FoodProperties(boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20); }

    public static class Builder {
        private boolean canAlwaysEat;

        /** Edible even when the player is not hungry. */
        public Builder alwaysEdible() {
            canAlwaysEat = true;
            return this;
        }

        public FoodProperties build() { return new FoodProperties(canAlwaysEat, 1.6F); }
    }
}
