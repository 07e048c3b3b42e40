// Stand-in for Fabric API's HudElementRegistry and the game's HUD pass: the vanilla crosshair, replaceable by a mod.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    public static final int VANILLA_CROSSHAIR_COLOR = 0xFFFFFFFF;

    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    static {
        // The vanilla crosshair: a 9 by 9 plus at the centre of the screen.
        ELEMENTS.put(VanillaHudElements.CROSSHAIR, (context, tickCounter) -> {
            int centerX = context.method_51421() / 2;
            int centerY = context.method_51443() / 2;
            context.method_25294(centerX - 4, centerY, centerX + 5, centerY + 1, VANILLA_CROSSHAIR_COLOR);
            context.method_25294(centerX, centerY - 4, centerX + 1, centerY + 5, VANILLA_CROSSHAIR_COLOR);
        });
    }

    private HudElementRegistry() {
    }

    public static void replaceElement(class_2960 id, Function<HudElement, HudElement> replacer) {
        ELEMENTS.put(id, replacer.apply(ELEMENTS.get(id)));
    }

    // The game draws every HUD element, each frame.
    public static void render(class_332 context, class_9779 tickCounter) {
        for (HudElement element : ELEMENTS.values()) {
            element.render(context, tickCounter);
        }
    }
}
