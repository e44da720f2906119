/*
 * Registers the mod's one advancement trigger: the static block puts the shared STAGE_6 instance
 * into the trigger registry, so the object code fires is the same one advancements listen on.
 */
package com.cytenex.cytenex.advancement;

import com.cytenex.cytenex.CyteNexMod;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's advancement triggers, usable as cytenex:<name> in advancement criteria. */
public final class CyteNexCriteriaTriggers {
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, CyteNexMod.MOD_ID);

    /** A player reached stage 6. */
    public static final PlayerTrigger STAGE_6 = new PlayerTrigger();

    static {
        // The supplier returns the existing field rather than a new trigger, so calls on STAGE_6
        // reach the registered instance.
        TRIGGERS.register("stage_6", () -> STAGE_6);
    }

    private CyteNexCriteriaTriggers() {
    }
}
