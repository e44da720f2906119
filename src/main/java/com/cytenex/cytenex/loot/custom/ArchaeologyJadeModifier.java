/*
 * Adds one jade guide stack to a loot list with the chance set in config, once the modifier's
 * conditions have passed. CODEC reads and writes the "conditions" list, so the modifier can be
 * defined in data.
 */
package com.cytenex.cytenex.loot.custom;

import com.cytenex.cytenex.config.CyteNexConfig;
import com.cytenex.cytenex.item.ModItems;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class ArchaeologyJadeModifier extends LootModifier {
    /**
     * On encoding, the stored condition array is wrapped back into a list under "conditions".
     */
    public static final MapCodec<ArchaeologyJadeModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(LootItemCondition.DIRECT_CODEC.listOf().fieldOf("conditions").forGetter(modifier -> List.of(modifier.conditions)))
            .apply(instance, ArchaeologyJadeModifier::new));

    public ArchaeologyJadeModifier(List<LootItemCondition> conditions) {
        // The superclass takes an array, so the decoded list is copied into one.
        super(conditions.toArray(LootItemCondition[]::new));
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // nextDouble is in [0, 1), so a chance of 0 never adds and 1 always adds. With 0.25, a
        // roll of 0.2 adds the item and 0.3 does not.
        if (context.getRandom().nextDouble() < CyteNexConfig.JADE_GUIDE_ARCHAEOLOGY_CHANCE.get())
            loot.add(new ItemStack(ModItems.JADE_GUIDE.get()));
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
