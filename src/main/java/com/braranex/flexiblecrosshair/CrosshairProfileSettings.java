/*
 * Holds one crosshair profile as public mutable fields with defaults, plus helpers to duplicate,
 * reset, apply a preset, look up per-state colors and repair out-of-range values. Both copy and
 * reset go through copyFrom, which assigns every field and replaces each color block with the
 * result of its own copy method. The normal color is the base. The other four color states are
 * overrides that can be switched on or off, and switching one on seeds it from the normal color.
 * sanitize repairs null references and clamps and snaps every numeric field.
 */
package com.braranex.flexiblecrosshair;

public final class CrosshairProfileSettings {
    public boolean drawDot = true;
    public boolean tStyle = false;
    public CrosshairShape shape = CrosshairShape.CLASSIC;
    public CrosshairPreset selectedPreset = CrosshairPreset.CLASSIC;
    public CrosshairRenderMode renderMode = CrosshairRenderMode.SOLID;
    public double armLength = 7.0;
    public double thickness = 2.0;
    public double gap = 4.0;
    public double dotSize = 2.0;
    public double circleRadius = 10.0;
    public double circleThickness = 2.0;
    public double outlineSize = 1.0;
    public double offsetX = 0.0;
    public double offsetY = 0.0;
    public boolean movementDynamic = true;
    public boolean attackDynamic = true;
    public double movementSpread = 12.0;
    public double attackSpread = 8.0;
    public double maxDynamicGap = 12.0;
    public boolean hitMarkerEnabled = true;
    public boolean killIndicatorEnabled = true;
    public boolean readyFlashEnabled = true;
    public CrosshairColorSettings normalColor = new CrosshairColorSettings();
    public CrosshairColorOverride targetColor = new CrosshairColorOverride();
    public CrosshairColorOverride readyColor = new CrosshairColorOverride();
    public CrosshairColorOverride movingColor = new CrosshairColorOverride();
    public CrosshairColorOverride sneakingColor = new CrosshairColorOverride();

    /**
     * Starts from a default instance, but copyFrom then overwrites every field, so no default
     * value survives into the result.
     */
    public CrosshairProfileSettings copy() {
        CrosshairProfileSettings copy = new CrosshairProfileSettings();
        copyFrom(this, copy);
        return copy;
    }

    /**
     * Copies a freshly constructed instance into this object, restoring every field initializer.
     * The object keeps its identity, so anything holding a reference to it sees the reset.
     */
    public void reset() {
        copyFrom(new CrosshairProfileSettings(), this);
    }

    /**
     * A null preset falls back to CLASSIC. Which fields change is decided by the preset's apply
     * method.
     */
    public void setPreset(CrosshairPreset preset) {
        CrosshairPreset safePreset = preset == null ? CrosshairPreset.CLASSIC : preset;
        safePreset.apply(this);
    }

    /**
     * A null state is treated as NORMAL. The live field object is returned, so changes made
     * through it change this profile directly.
     */
    public CrosshairColorSettings getColorSettings(CrosshairColorState colorState) {
        return switch (colorState == null ? CrosshairColorState.NORMAL : colorState) {
            case NORMAL -> this.normalColor;
            case TARGET -> this.targetColor;
            case READY -> this.readyColor;
            case MOVING -> this.movingColor;
            case SNEAKING -> this.sneakingColor;
        };
    }

    /**
     * NORMAL has no enabled flag and always counts as enabled. Every other state maps to a field
     * declared as CrosshairColorOverride, so the cast holds.
     */
    public boolean isColorStateEnabled(CrosshairColorState colorState) {
        if (colorState == null || colorState == CrosshairColorState.NORMAL) {
            return true;
        }
        return ((CrosshairColorOverride) getColorSettings(colorState)).enabled;
    }

    public void setColorStateEnabled(CrosshairColorState colorState, boolean enabled) {
        if (colorState == null || colorState == CrosshairColorState.NORMAL) {
            return;
        }
        CrosshairColorOverride stateColor = (CrosshairColorOverride) getColorSettings(colorState);
        // The normal color is copied only on an off-to-on transition. Enabling an override that is
        // already on keeps its custom colors, while a newly enabled override starts out identical
        // to the normal color.
        if (enabled && !stateColor.enabled) {
            copyNormalColorTo(colorState);
        }
        stateColor.enabled = enabled;
    }

    public void copyNormalColorTo(CrosshairColorState colorState) {
        if (colorState == null || colorState == CrosshairColorState.NORMAL) {
            return;
        }

        ((CrosshairColorOverride) getColorSettings(colorState)).copyFrom(this.normalColor);
    }

    /**
     * Null enums get the same defaults as the field initializers. The color blocks are replaced
     * with fresh ones before their own sanitize calls, which would otherwise fail on a null.
     */
    public void sanitize() {
        if (this.shape == null) {
            this.shape = CrosshairShape.CLASSIC;
        }
        if (this.selectedPreset == null) {
            this.selectedPreset = CrosshairPreset.CLASSIC;
        }
        if (this.renderMode == null) {
            this.renderMode = CrosshairRenderMode.SOLID;
        }
        // Each value is clamped first and then snapped. For example, an offsetX of -45 becomes -30
        // before snapping.
        this.armLength = snap(clamp(this.armLength, 0.0, 24.0));
        this.thickness = snap(clamp(this.thickness, 0.0, 8.0));
        this.gap = snap(clamp(this.gap, 0.0, 20.0));
        this.dotSize = snap(clamp(this.dotSize, 0.0, 8.0));
        this.circleRadius = snap(clamp(this.circleRadius, 0.0, 24.0));
        this.circleThickness = snap(clamp(this.circleThickness, 0.0, 8.0));
        this.outlineSize = snap(clamp(this.outlineSize, 0.0, 3.0));
        this.offsetX = snap(clamp(this.offsetX, -30.0, 30.0));
        this.offsetY = snap(clamp(this.offsetY, -30.0, 30.0));
        this.movementSpread = snap(clamp(this.movementSpread, 0.0, 20.0));
        this.attackSpread = snap(clamp(this.attackSpread, 0.0, 20.0));
        this.maxDynamicGap = snap(clamp(this.maxDynamicGap, 0.0, 24.0));
        if (this.normalColor == null) {
            this.normalColor = new CrosshairColorSettings();
        }
        if (this.targetColor == null) {
            this.targetColor = new CrosshairColorOverride();
        }
        if (this.readyColor == null) {
            this.readyColor = new CrosshairColorOverride();
        }
        if (this.movingColor == null) {
            this.movingColor = new CrosshairColorOverride();
        }
        if (this.sneakingColor == null) {
            this.sneakingColor = new CrosshairColorOverride();
        }
        this.normalColor.sanitize();
        this.targetColor.sanitize();
        this.readyColor.sanitize();
        this.movingColor.sanitize();
        this.sneakingColor.sanitize();
    }

    /**
     * Scalars and enum values are assigned directly. A null color block in the source becomes a
     * new default block in the target rather than staying null.
     */
    private static void copyFrom(CrosshairProfileSettings source, CrosshairProfileSettings target) {
        target.drawDot = source.drawDot;
        target.tStyle = source.tStyle;
        target.shape = source.shape;
        target.selectedPreset = source.selectedPreset;
        target.renderMode = source.renderMode;
        target.armLength = source.armLength;
        target.thickness = source.thickness;
        target.gap = source.gap;
        target.dotSize = source.dotSize;
        target.circleRadius = source.circleRadius;
        target.circleThickness = source.circleThickness;
        target.outlineSize = source.outlineSize;
        target.offsetX = source.offsetX;
        target.offsetY = source.offsetY;
        target.movementDynamic = source.movementDynamic;
        target.attackDynamic = source.attackDynamic;
        target.movementSpread = source.movementSpread;
        target.attackSpread = source.attackSpread;
        target.maxDynamicGap = source.maxDynamicGap;
        target.hitMarkerEnabled = source.hitMarkerEnabled;
        target.killIndicatorEnabled = source.killIndicatorEnabled;
        target.readyFlashEnabled = source.readyFlashEnabled;
        target.normalColor = source.normalColor == null ? new CrosshairColorSettings() : source.normalColor.copy();
        target.targetColor = source.targetColor == null ? new CrosshairColorOverride() : source.targetColor.copy();
        target.readyColor = source.readyColor == null ? new CrosshairColorOverride() : source.readyColor.copy();
        target.movingColor = source.movingColor == null ? new CrosshairColorOverride() : source.movingColor.copy();
        target.sneakingColor = source.sneakingColor == null ? new CrosshairColorOverride() : source.sneakingColor.copy();
    }

    private static double clamp(double value, double min, double max) {
        // Values above max give max, and values below min give min. NaN passes through both Math
        // calls unchanged, and snap then turns it into 0, because Math.round(NaN) is 0.
        return Math.max(min, Math.min(max, value));
    }

    // Rounds to the nearest multiple of FlexibleCrosshairConfig.STEP.
    private static double snap(double value) {
        // Math.round rounds halves toward positive infinity. A value sitting 2.5 steps away
        // becomes 3 steps, while -2.5 steps becomes -2 steps.
        return Math.round(value / FlexibleCrosshairConfig.STEP) * FlexibleCrosshairConfig.STEP;
    }
}
