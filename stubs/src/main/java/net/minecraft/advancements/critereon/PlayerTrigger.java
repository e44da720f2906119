/*
 * Stand-in for Minecraft's PlayerTrigger: a trigger fired for a player with no other conditions.
 * Firing it completes, for that player, each criterion of the loaded advancements that names it.
 */
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerTrigger implements CriterionTrigger<PlayerTrigger.TriggerInstance> {
    public void trigger(ServerPlayer player) {
        ResourceLocation id = BuiltInRegistries.TRIGGER_TYPES.getKey(this);
        for (AdvancementHolder advancement : player.server.getAdvancements().getAllAdvancements())
            advancement.criteria().forEach((criterion, trigger) -> {
                if (trigger.equals(id)) player.getAdvancements().award(advancement, criterion);
            });
    }

    public record TriggerInstance() {
    }
}
