/*
 * Filters the mixins of its config by sub-package: those under core always apply, and any other
 * group applies only if a mod file whose id equals the group's name is in the loading list.
 */
package com.cytenex.cytenex.mixin;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Applies the compat mixins (sub-packages ae2 and refinedstorage, named by mod id) only when their mod is loaded. */
public final class CyteNexMixinPlugin implements IMixinConfigPlugin {
    private String mixinPackage;

    @Override public void onLoad(String mixinPackage) { this.mixinPackage = mixinPackage + "."; }

    @Override public String getRefMapperConfig() { return null; }

    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // With mixin package com.cytenex.cytenex.mixin and mixin
        // com.cytenex.cytenex.mixin.ae2.SomeMixin, the group is ae2; a mixin two levels deep would
        // yield a dotted group such as ae2.sub.
        String group = mixinClassName.substring(mixinPackage.length(), mixinClassName.lastIndexOf('.'));
        return group.equals("core") || LoadingModList.get().getModFileById(group) != null;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    /**
     * Null adds no mixins beyond those listed in the config.
     */
    @Override public List<String> getMixins() { return null; }

    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
