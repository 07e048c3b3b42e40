/*
 * Defines the built-in crosshair presets, each an enum constant whose applyValues resets the
 * profile and then overrides some fields. Callers use apply, which runs applyValues, records the
 * chosen constant in selectedPreset and sanitizes the result. The share code stores a preset as
 * its ordinal in 3 bits, so the six constants fit, but reordering them changes what older codes
 * decode to.
 */
package com.braranex.flexiblecrosshair;

import net.minecraft.class_2561;

public enum CrosshairPreset {
    /**
     * Sets nearly every field explicitly, uses VANILLA_BLEND rendering with a white normal color
     * and no outline, and switches off all four override colors while leaving the hit marker, kill
     * indicator and ready flash on.
     */
    VANILLA("option.flexible_crosshair.preset.vanilla") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
            profile.shape = CrosshairShape.VANILLA;
            profile.renderMode = CrosshairRenderMode.VANILLA_BLEND;
            profile.drawDot = false;
            profile.tStyle = false;
            profile.normalColor.set(255, 255, 255, 255, 160);
            profile.armLength = 7.0D;
            profile.thickness = 1.0D;
            profile.gap = 0.0D;
            profile.dotSize = 0.0D;
            profile.circleRadius = 0.0D;
            profile.circleThickness = 0.0D;
            profile.outlineSize = 0.0D;
            profile.offsetX = 0.0D;
            profile.offsetY = 0.0D;
            profile.movementDynamic = false;
            profile.attackDynamic = false;
            profile.movementSpread = 0.0D;
            profile.attackSpread = 0.0D;
            profile.maxDynamicGap = 0.0D;
            profile.hitMarkerEnabled = true;
            profile.killIndicatorEnabled = true;
            profile.readyFlashEnabled = true;
            profile.targetColor.enabled = false;
            profile.readyColor.enabled = false;
            profile.movingColor.enabled = false;
            profile.sneakingColor.enabled = false;
        }
    },
    /**
     * Nothing beyond reset(), so this preset equals the reset() defaults; the share codec also
     * falls back to CLASSIC for an unknown preset ordinal.
     */
    CLASSIC("option.flexible_crosshair.preset.classic") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
        }
    },
    /**
     * Keeps the shape and both dynamic flags from reset() and changes only the T-style arms,
     * spacing, spread limits and a green normal color.
     */
    ESPORTS("option.flexible_crosshair.preset.esports") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
            profile.renderMode = CrosshairRenderMode.SOLID;
            profile.normalColor.set(0, 255, 64, 255, 170);
            profile.drawDot = false;
            profile.tStyle = true;
            profile.armLength = 9.0D;
            profile.gap = 5.0D;
            profile.movementSpread = 10.0D;
            profile.attackSpread = 6.0D;
            profile.maxDynamicGap = 8.0D;
        }
    },
    /**
     * Turns off both dynamic flags on top of reset() and sets a 4-unit dot.
     */
    DOT("option.flexible_crosshair.preset.dot") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
            profile.renderMode = CrosshairRenderMode.SOLID;
            profile.shape = CrosshairShape.DOT;
            profile.drawDot = true;
            profile.dotSize = 4.0D;
            profile.movementDynamic = false;
            profile.attackDynamic = false;
        }
    },
    /**
     * Only movementDynamic is switched off; attackDynamic keeps the value reset() gives it.
     */
    CIRCLE("option.flexible_crosshair.preset.circle") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
            profile.renderMode = CrosshairRenderMode.SOLID;
            profile.shape = CrosshairShape.CIRCLE;
            profile.drawDot = false;
            profile.circleRadius = 8.0D;
            profile.circleThickness = 2.0D;
            profile.movementDynamic = false;
        }
    },
    /**
     * Combines 6-unit arms, a 10-unit circle and a dot, with normal color (255, 190, 80).
     */
    HYBRID("option.flexible_crosshair.preset.hybrid") {
        @Override
        protected void applyValues(final CrosshairProfileSettings profile) {
            profile.reset();
            profile.renderMode = CrosshairRenderMode.SOLID;
            profile.shape = CrosshairShape.HYBRID;
            profile.drawDot = true;
            profile.armLength = 6.0D;
            profile.circleRadius = 10.0D;
            profile.circleThickness = 2.0D;
            profile.gap = 3.0D;
            profile.normalColor.set(255, 190, 80, 255, 170);
        }
    };

    private final String translationKey;

    CrosshairPreset(final String translationKey) {
        this.translationKey = translationKey;
    }

    public class_2561 getLabel() {
        return class_2561.method_43471(translationKey);
    }

    /**
     * selectedPreset is assigned after applyValues, so it always names this constant whatever the
     * body did, and sanitize runs last to clamp whatever the body set.
     */
    public final void apply(final CrosshairProfileSettings profile) {
        applyValues(profile);
        profile.selectedPreset = this;
        profile.sanitize();
    }

    /**
     * Each constant's body starts with reset(), so fields it does not set take the defaults
     * instead of keeping the profile's previous values.
     */
    protected abstract void applyValues(CrosshairProfileSettings profile);
}
