/*
 * Render modes parsed from text by fromName, which ignores case and returns SOLID for null or
 * unmatched names.
 */
package com.braranex.flexiblecrosshair.forge;

public enum CrosshairRenderMode {
    SOLID,
    VANILLA_BLEND;

    public static CrosshairRenderMode fromName(String name) {
        if (name == null) {
            return SOLID;
        }

        for (CrosshairRenderMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }

        return SOLID;
    }
}
