/*
 * Lists the two crosshair render modes, SOLID and VANILLA_BLEND, each with a translation key that
 * getLabel turns into a label through class_2561.method_43471.
 */
package com.braranex.flexiblecrosshair;

import net.minecraft.class_2561;

public enum CrosshairRenderMode {
    SOLID("option.flexible_crosshair.render_mode.solid"),
    VANILLA_BLEND("option.flexible_crosshair.render_mode.vanilla");

    private final String translationKey;

    CrosshairRenderMode(String translationKey) {
        this.translationKey = translationKey;
    }

    public class_2561 getLabel() {
        return class_2561.method_43471(this.translationKey);
    }
}
