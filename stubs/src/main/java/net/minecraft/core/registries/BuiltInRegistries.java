/*
 * Stand-in for Minecraft's BuiltInRegistries: the registries the game and mods register into at
 * start-up, themselves kept in the root registry.
 */
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new Registry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT, null);
    public static final Registry<Fluid> FLUID = add(Registries.FLUID, "empty");
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, "air");
    public static final Registry<Item> ITEM = add(Registries.ITEM, "air");
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE, null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, null);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = add(Registries.TRIGGER_TYPE, null);

    static {
        // The vanilla entries, registered once the registries exist.
        net.minecraft.world.level.block.Blocks.AIR.getClass();
        net.minecraft.world.item.Items.AIR.getClass();
        net.minecraft.world.level.material.Fluids.EMPTY.getClass();
        EntityType.PLAYER.getClass();
        net.minecraft.core.component.DataComponents.CUSTOM_DATA.getClass();
        RecipeSerializer.SMELTING_RECIPE.getClass();
        net.neoforged.neoforge.registries.NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getClass();
        // AE2's key type registry, which AE2 adds as NeoForge starts.
        appeng.api.stacks.AEKeyTypesInternal.getRegistry().getClass();
    }

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, String defaultPath) {
        Registry<T> registry = new Registry<>(key, defaultPath == null ? null : ResourceLocation.withDefaultNamespace(defaultPath));
        REGISTRY.add(key.location(), registry);
        return registry;
    }

    private BuiltInRegistries() {
    }
}
