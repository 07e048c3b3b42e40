/*
 * Holds one crosshair color as separate red, green, blue, alpha and outline-alpha ints and packs
 * them into ARGB ints for drawing. set and the copy methods store values unchecked; only sanitize
 * clamps them into 0..255.
 */
package com.braranex.flexiblecrosshair;

public class CrosshairColorSettings {
    public int red = 0;
    public int green = 255;
    public int blue = 140;
    public int alpha = 255;
    public int outlineAlpha = 170;

    public CrosshairColorSettings copy() {
        final CrosshairColorSettings copy = new CrosshairColorSettings();
        copyFrom(this, copy);
        return copy;
    }

    /**
     * Copies other's values into this object, whereas the static overload takes the source first
     * and the target second.
     */
    public void copyFrom(final CrosshairColorSettings other) {
        copyFrom(other, this);
    }

    public void set(final int red, final int green, final int blue, final int alpha, final int outlineAlpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.outlineAlpha = outlineAlpha;
    }

    public void sanitize() {
        red = clamp(red);
        green = clamp(green);
        blue = clamp(blue);
        alpha = clamp(alpha);
        outlineAlpha = clamp(outlineAlpha);
    }

    public int getMainColor() {
        return argb(alpha, red, green, blue);
    }

    public int getOutlineColor() {
        // The outline is always black, and only its alpha varies.
        return argb(outlineAlpha, 0, 0, 0);
    }

    protected static void copyFrom(final CrosshairColorSettings source, final CrosshairColorSettings target) {
        target.red = source.red;
        target.green = source.green;
        target.blue = source.blue;
        target.alpha = source.alpha;
        target.outlineAlpha = source.outlineAlpha;
    }

    protected static int argb(final int alpha, final int red, final int green, final int blue) {
        // Each part is masked to 8 bits, so unsanitized values wrap instead of clamping; argb(255,
        // 0, 255, 140) gives 0xFF00FF8C.
        return ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    protected static int clamp(final int value) {
        return Math.max(0, Math.min(255, value));
    }
}
