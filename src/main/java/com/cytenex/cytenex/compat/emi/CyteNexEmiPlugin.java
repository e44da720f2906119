package com.cytenex.cytenex.compat.emi;

import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

import net.minecraft.client.Minecraft;

/**
 * EMI's entry to the mod: both ruin categories and one recipe per entry of the client's catalog.
 */
@EmiEntrypoint
public final class CyteNexEmiPlugin implements EmiPlugin {
    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(SpiritCompressorEmiRecipe.CATEGORY);
        registry.addCategory(SpiritCompressorEmiRecipe.DECOMPRESSION_CATEGORY);
        for (SpiritCompressorRecipes.Entry entry : SpiritCompressorRecipes.allEntries(Minecraft.getInstance().level))
            registry.addRecipe(new SpiritCompressorEmiRecipe(entry));
    }
}
