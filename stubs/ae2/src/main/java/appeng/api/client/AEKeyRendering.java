/*
 * Stand-in for AE2's AEKeyRendering: records the render handler registered for each key class and
 * hands a key to its handler when a screen draws it.
 */
package appeng.api.client;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class AEKeyRendering {
    private static final Map<Class<?>, AEKeyRenderHandler<?>> HANDLERS = new ConcurrentHashMap<>();

    public static <T extends AEKey> void register(AEKeyType type, Class<T> keyClass, AEKeyRenderHandler<T> handler) {
        HANDLERS.put(keyClass, handler);
    }

    @SuppressWarnings("unchecked")
    public static void drawInGui(Minecraft minecraft, GuiGraphics guiGraphics, int x, int y, AEKey what) {
        AEKeyRenderHandler<AEKey> handler = (AEKeyRenderHandler<AEKey>) HANDLERS.get(what.getClass());
        if (handler != null) handler.drawInGui(minecraft, guiGraphics, x, y, what);
    }

    private AEKeyRendering() {
    }
}
