/*
 * Lists the crosshair profile slots, pairing each constant with a translation key that getLabel
 * passes to class_2561.method_43471 to build the slot's display label.
 */
package com.braranex.flexiblecrosshair;

import net.minecraft.class_2561;

public enum CrosshairProfileSlot {
    DEFAULT("option.flexible_crosshair.profile.default"),
    BOW("option.flexible_crosshair.profile.bow"),
    CROSSBOW("option.flexible_crosshair.profile.crossbow"),
    SWORD("option.flexible_crosshair.profile.sword"),
    BLOCK("option.flexible_crosshair.profile.block"),
    THIRD_PERSON("option.flexible_crosshair.profile.third_person");

    /**
     * Set once by the constructor and never reassigned, so each slot always yields the same key.
     */
    private final String translationKey;

    CrosshairProfileSlot(String translationKey) {
        this.translationKey = translationKey;
    }

    public class_2561 getLabel() {
        return class_2561.method_43471(this.translationKey);
    }
}
