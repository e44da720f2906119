/*
 * Stand-in for Minecraft's EntityType: a registered kind of entity.
 */
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", MobCategory.MISC);
    public static final EntityType<ItemEntity> ITEM = register("item", MobCategory.MISC);
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", MobCategory.MONSTER);
    public static final EntityType<LivingEntity> PIG = register("pig", MobCategory.CREATURE);

    private final MobCategory category;

    public EntityType(MobCategory category) { this.category = category; }

    private static <T extends Entity> EntityType<T> register(String id, MobCategory category) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, "minecraft:" + id, new EntityType<T>(category));
    }

    public MobCategory getCategory() { return category; }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        if (BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this) instanceof Holder.Reference<EntityType<?>> reference) return reference;
        throw new IllegalStateException("Entity type is not registered: " + this);
    }

    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }
}
