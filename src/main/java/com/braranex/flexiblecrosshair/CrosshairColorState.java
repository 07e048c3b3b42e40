/*
 * Lists the states a crosshair color can be set for, each with a translation key that is passed to
 * class_2561.method_43471 for its label.
 */
package com.braranex.flexiblecrosshair;

import net.minecraft.class_2561;

public enum CrosshairColorState {
    NORMAL("option.flexible_crosshair.color_state.normal"),
    TARGET("option.flexible_crosshair.color_state.target"),
    READY("option.flexible_crosshair.color_state.ready"),
    MOVING("option.flexible_crosshair.color_state.moving"),
    SNEAKING("option.flexible_crosshair.color_state.sneaking");

    private final String translationKey;

    CrosshairColorState(final String translationKey) {
        this.translationKey = translationKey;
    }

    public class_2561 getLabel() {
        return class_2561.method_43471(translationKey);
    }

    /**
     * Only NORMAL returns false, just as the share code stores an enabled bit for every color
     * except the normal one.
     */
    public boolean canDisable() {
        return this != NORMAL;
    }
}
