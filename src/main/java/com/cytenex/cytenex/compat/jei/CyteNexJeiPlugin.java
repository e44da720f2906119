/*
 * Registers the spirit compressor's compression and decompression categories with JEI and fills
 * each one from the recipe entries of the client's current level. It also adds a container handler
 * for the Advanced Xianqiao Interface screen and a ghost ingredient handler for the stabilized
 * ruin screen. registerRecipes stores JEI's item renderer in a static field that other classes in
 * the package read.
 */
package com.cytenex.cytenex.compat.jei;

import com.cytenex.cytenex.client.screen.AdvancedXianqiaoInterfaceScreen;
import com.cytenex.cytenex.client.screen.StabilizedMiniatureImmortalRuinScreen;
import com.cytenex.cytenex.compressor.SpiritCompressorRecipes;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI's entry to the mod: both ruin categories, the client's recipe catalog, and the screen handlers.
 */
@JeiPlugin
public final class CyteNexJeiPlugin implements IModPlugin {
    /**
     * Null until registerRecipes runs, so anything that draws through it must run after recipe
     * registration.
     */
    private static IIngredientRenderer<ItemStack> itemRenderer;

    /** JEI's own item renderer, kept when recipes are registered; the counted-input renderer draws through it. */
    static IIngredientRenderer<ItemStack> itemRenderer() {
        return itemRenderer;
    }

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("cytenex", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper helper = registration.getJeiHelpers().getGuiHelper();
        // The second category is built with a true flag, matching the entries(level, true) list
        // that registerRecipes adds under DECOMPRESSION_TYPE.
        registration.addRecipeCategories(new SpiritCompressorJeiCategory(helper), new SpiritCompressorJeiCategory(helper, true));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        itemRenderer = registration.getIngredientManager().getIngredientRenderer(VanillaTypes.ITEM_STACK);
        var level = Minecraft.getInstance().level;
        // The flag passed to entries decides the list: false gives the compression recipes for
        // TYPE and true gives the decompression recipes for DECOMPRESSION_TYPE.
        registration.addRecipes(SpiritCompressorJeiCategory.TYPE, SpiritCompressorRecipes.entries(level, false));
        registration.addRecipes(SpiritCompressorJeiCategory.DECOMPRESSION_TYPE, SpiritCompressorRecipes.entries(level, true));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGuiContainerHandler(AdvancedXianqiaoInterfaceScreen.class, new AdvancedXianqiaoInterfaceJeiGuiHandler());
        registration.addGhostIngredientHandler(StabilizedMiniatureImmortalRuinScreen.class, new StabilizedRuinJeiGhostHandler());
    }
}
