/*
 * Crosshair shapes reporting which parts they draw, with a case-insensitive name parser.
 */
package com.braranex.flexiblecrosshair.forge;

public enum CrosshairShape {
    CLASSIC,
    VANILLA,
    DOT,
    CIRCLE,
    HYBRID;

    public boolean drawsArms() {
        return this == CLASSIC || this == VANILLA || this == HYBRID;
    }

    /**
     * HYBRID is the only shape drawing both arms and circle; DOT draws neither.
     */
    public boolean drawsCircle() {
        return this == CIRCLE || this == HYBRID;
    }

    public static CrosshairShape fromName(String name) {
        if (name == null) {
            return CLASSIC;
        }

        for (CrosshairShape shape : values()) {
            if (shape.name().equalsIgnoreCase(name)) {
                return shape;
            }
        }

        // Null or unmatched names fall back to CLASSIC.
        return CLASSIC;
    }
}
