package com.cytenex.cytenex.sound;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Sound events under the cytenex namespace. Nothing is registered until this register
     * is attached to the mod event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(
            Registries.SOUND_EVENT,
            "cytenex");

    private ModSounds() {
    }
}
