package com.cytenex.cytenex.compat;

import com.cytenex.cytenex.CyteNexMod;
import com.cytenex.cytenex.block.entity.XianqiaoManagerBlockEntity;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** Lightweight dependency-free notifications that the network object is ready to be serviced. */
public final class XianqiaoManagerCompatHooks {
    /** Notified when a Xianqiao manager is added; failures are logged and do not stop other hooks. */
    public interface Hook { void managerAdded(XianqiaoManagerBlockEntity manager); }

    /**
     * Copy-on-write lets a hook register while managerAdded is iterating, and the loop then runs
     * over the list as it stood.
     */
    private static final CopyOnWriteArrayList<Hook> HOOKS = new CopyOnWriteArrayList<>();

    private XianqiaoManagerCompatHooks() {
    }

    public static void register(Hook hook) {
        // A hook that is already registered is ignored, so each hook runs once per added manager.
        Hook checked = Objects.requireNonNull(hook, "hook");
        if (!HOOKS.contains(checked)) {
            HOOKS.add(checked);
        }
    }

    public static void managerAdded(XianqiaoManagerBlockEntity manager) {
        // A null manager notifies no hook.
        if (manager == null) {
            return;
        }
        for (Hook hook : HOOKS) {
            try {
                hook.managerAdded(manager);
            } catch (RuntimeException failure) {
                CyteNexMod.LOG.error("A network integration hook failed while attaching a Xianqiao manager", failure);
            }
        }
    }
}
