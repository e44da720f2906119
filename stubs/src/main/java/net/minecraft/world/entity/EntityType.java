/*
 * Stand-in for Minecraft's EntityType: a registered kind of entity, with its width and height.
 */
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Only five vanilla types exist here, each carrying just a category and a size.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = register("item", MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<LivingEntity> PIG = register("pig", MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", MobCategory.MISC, 0.5F, 1.975F);

    private final MobCategory category;
    private final float width, height;

    public EntityType(MobCategory category, float width, float height) {
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, MobCategory category, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, "minecraft:" + id, new EntityType<T>(category, width, height));
    }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        if (BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this) instanceof Holder.Reference<EntityType<?>> reference) return reference;
        throw new IllegalStateException("Entity type is not registered: " + this);
    }

    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }
}
