/*
 * Draws a configurable crosshair (arms, dot and ring, each with an optional outline) at the screen
 * centre plus a configured offset, and picks its colours from the player's state. render works out
 * the centre, an extra gap from speed and attack value, and a colour state, then hands off to
 * renderPreview, which callers can also use directly with their own values. renderPreview draws
 * the crosshair once and then, while the flash progress is positive, a second brighter and wider
 * copy on top. Every shape ends up as filled rectangles drawn through Gui in a matrix scaled down
 * by PRECISION_SCALE, so integer rectangle edges land on twentieths of a pixel.
 */
package com.braranex.flexiblecrosshair.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLivingBase;

public class ForgeCrosshairRenderer extends Gui {

    // Geometry is drawn in sub-pixel units: config values are multiplied by this and the matrix is scaled back down.
    private static final int PRECISION_SCALE = 20;

    public void render(Minecraft minecraft, ScaledResolution scaledResolution, float readyFlashProgress) {
        // The centre stays fractional in GUI units; drawCrosshair translates to it before scaling,
        // so a half-pixel centre is kept.
        double centerX = (scaledResolution.func_78326_a() / 2.0) + FlexibleCrosshairConfig.offsetX;
        double centerY = (scaledResolution.func_78328_b() / 2.0) + FlexibleCrosshairConfig.offsetY;

        double dynamicGap = computeDynamicGap(minecraft);
        renderPreview(centerX, centerY, dynamicGap, getActiveColorState(minecraft), readyFlashProgress);
    }

    public void renderPreview(double centerX, double centerY, double dynamicGap, CrosshairColorState colorState, float readyFlashProgress) {
        // A null state falls back to NORMAL, so the config colour lookups below always get a real
        // state.
        CrosshairColorState safeColorState = colorState == null ? CrosshairColorState.NORMAL : colorState;
        int mainColor = FlexibleCrosshairConfig.getMainColor(safeColorState);
        int outlineColor = FlexibleCrosshairConfig.getOutlineColor(safeColorState);

        drawCrosshair(
                centerX,
                centerY,
                dynamicGap,
                mainColor,
                outlineColor,
                FlexibleCrosshairConfig.renderMode);
        renderReadyFlash(centerX, centerY, dynamicGap, mainColor, outlineColor, readyFlashProgress);
    }

    public CrosshairColorState getActiveColorState(Minecraft minecraft) {
        if (minecraft == null || minecraft.field_71439_g == null) {
            return CrosshairColorState.NORMAL;
        }

        // Only a living entity that the func_70089_S check accepts counts as a target; any other
        // object leaves every entity-based state off.
        boolean isTargetingEntity = minecraft.field_147125_j instanceof EntityLivingBase
                && minecraft.field_147125_j.func_70089_S();
        // attackReady requires isTargetingEntity, so READY can only appear while aiming at such an
        // entity.
        boolean attackReady = isTargetingEntity && minecraft.field_71439_g.func_184825_o(0.0F) >= 1.0F;
        boolean isSneaking = minecraft.field_71439_g.func_70093_af();
        boolean isMoving = this.isMoving(minecraft);

        // The checks run in fixed priority, READY, TARGET, SNEAKING, MOVING, then NORMAL. The
        // first enabled matching state wins, so a sneaking player aiming at an entity gets TARGET
        // when that colour is enabled.
        if (attackReady && FlexibleCrosshairConfig.readyColor.enabled) {
            return CrosshairColorState.READY;
        }

        if (isTargetingEntity && FlexibleCrosshairConfig.targetColor.enabled) {
            return CrosshairColorState.TARGET;
        }

        if (isSneaking && FlexibleCrosshairConfig.sneakingColor.enabled) {
            return CrosshairColorState.SNEAKING;
        }

        if (isMoving && FlexibleCrosshairConfig.movingColor.enabled) {
            return CrosshairColorState.MOVING;
        }

        return CrosshairColorState.NORMAL;
    }

    private void renderReadyFlash(double centerX, double centerY, double dynamicGap, int mainColor, int outlineColor, float readyFlashProgress) {
        if (!FlexibleCrosshairConfig.readyFlashEnabled || readyFlashProgress <= 0.0F) {
            return;
        }

        // Squaring gives an ease-out curve as progress falls: progress 0.5 gives strength 0.25.
        // That makes the flash main alpha 0.2 of the mixed colour and adds 1.10 × 0.25 = 0.275 to
        // the gap.
        float flashStrength = readyFlashProgress * readyFlashProgress;
        // mainColor is moved 65% of the way toward opaque white. For opaque black each channel
        // becomes round(255 × 0.65) = 166 before the alpha is scaled.
        int flashMainColor = scaleAlpha(mixColor(mainColor, 0xFFFFFFFF, 0.65F), 0.80F * flashStrength);
        int flashOutlineColor = scaleAlpha(mixColor(outlineColor, 0xFFFFFFFF, 0.35F), 0.55F * flashStrength);
        double flashGap = dynamicGap + (1.10 * flashStrength);

        drawCrosshair(
                centerX,
                centerY,
                flashGap,
                flashMainColor,
                flashOutlineColor,
                FlexibleCrosshairConfig.renderMode);
    }

    /**
     * Sizes are turned into sub-pixel units once here and shared by every pass. Zero or negative
     * sizes disable a part through the has* flags, so a zero arm length hides the arms even when
     * the shape asks for them.
     */
    private void drawCrosshair(double centerX, double centerY, double dynamicGap, int mainColor, int outlineColor, CrosshairRenderMode renderMode) {
        boolean drawArms = FlexibleCrosshairConfig.shape.drawsArms();
        boolean drawCircle = FlexibleCrosshairConfig.shape.drawsCircle();
        boolean drawDot = FlexibleCrosshairConfig.drawDot || FlexibleCrosshairConfig.shape == CrosshairShape.DOT;

        int gap = this.units(FlexibleCrosshairConfig.gap + dynamicGap);
        int armLength = this.units(FlexibleCrosshairConfig.armLength);
        int thickness = this.units(FlexibleCrosshairConfig.thickness);
        // Integer halving with an odd width puts the extra unit on the positive side. Thickness
        // 0.25 gives 5 units and half 2, so an arm spans -2 to 3.
        int halfThickness = thickness / 2;
        int dotSize = this.units(FlexibleCrosshairConfig.dotSize);
        int dotHalf = dotSize / 2;
        int circleRadius = this.units(FlexibleCrosshairConfig.circleRadius);
        int circleThickness = this.units(FlexibleCrosshairConfig.circleThickness);
        int outlineSize = this.units(FlexibleCrosshairConfig.outlineSize);

        boolean hasArms = drawArms && armLength > 0 && thickness > 0;
        boolean hasCircle = drawCircle && circleRadius > 0 && circleThickness > 0;
        boolean hasDot = drawDot && dotSize > 0;

        // The push here is matched by the pop at the end, so the translate and scale never leak
        // into later GUI drawing.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) centerX, (float) centerY, 0.0F);
        GlStateManager.func_179152_a(1.0F / PRECISION_SCALE, 1.0F / PRECISION_SCALE, 1.0F);

        // VANILLA_BLEND draws twice. The first pass uses pure white and pure black with the
        // original alphas, and the second tints that base with the real colours at reduced alpha.
        if (renderMode == CrosshairRenderMode.VANILLA_BLEND) {
            renderGeometry(
                    hasCircle,
                    hasArms,
                    hasDot,
                    gap,
                    armLength,
                    thickness,
                    halfThickness,
                    dotSize,
                    dotHalf,
                    circleRadius,
                    circleThickness,
                    outlineSize,
                    normalizeToWhite(mainColor),
                    normalizeToBlack(outlineColor));

            // The tint pass is skipped only when the main colour is near-white and the outline
            // alpha is 0, because it would then add nothing visible.
            if (!isEffectivelyWhite(mainColor) || getAlpha(outlineColor) > 0) {
                renderGeometry(
                        hasCircle,
                        hasArms,
                        hasDot,
                        gap,
                        armLength,
                        thickness,
                        halfThickness,
                        dotSize,
                        dotHalf,
                        circleRadius,
                        circleThickness,
                        outlineSize,
                        scaleAlpha(mainColor, 0.55F),
                        scaleAlpha(outlineColor, 0.45F));
            }
        } else {
            renderGeometry(
                    hasCircle,
                    hasArms,
                    hasDot,
                    gap,
                    armLength,
                    thickness,
                    halfThickness,
                    dotSize,
                    dotHalf,
                    circleRadius,
                    circleThickness,
                    outlineSize,
                    mainColor,
                    outlineColor);
        }

        GlStateManager.func_179121_F();
    }

    /**
     * Coordinates are relative to the translated centre. The drawing order of ring, arms and dot
     * decides overlap, so the dot and its outline cover whatever lies under the centre.
     */
    private void renderGeometry(boolean hasCircle, boolean hasArms, boolean hasDot, int gap, int armLength, int thickness, int halfThickness, int dotSize, int dotHalf, int circleRadius, int circleThickness, int outlineSize, int mainColor, int outlineColor) {
        if (hasCircle) {
            this.drawRing(0, 0, circleRadius, circleThickness, outlineSize, outlineColor, mainColor);
        }

        if (hasArms) {
            // The left, right and lower arms each start gap units from the centre and run
            // armLength outward. With gap 70 and length 60, the right arm covers x 70 to 130.
            drawRectWithOutline(-gap - armLength, -halfThickness, -gap, -halfThickness + thickness, outlineSize, outlineColor, mainColor);
            drawRectWithOutline(gap, -halfThickness, gap + armLength, -halfThickness + thickness, outlineSize, outlineColor, mainColor);
            drawRectWithOutline(-halfThickness, gap, -halfThickness + thickness, gap + armLength, outlineSize, outlineColor, mainColor);
            // tStyle leaves out only the upper arm (negative y), giving a T shape.
            if (!FlexibleCrosshairConfig.tStyle) {
                drawRectWithOutline(-halfThickness, -gap - armLength, -halfThickness + thickness, -gap, outlineSize, outlineColor, mainColor);
            }
        }

        if (hasDot) {
            drawRectWithOutline(-dotHalf, -dotHalf, -dotHalf + dotSize, -dotHalf + dotSize, outlineSize, outlineColor, mainColor);
        }
    }

    private double computeDynamicGap(Minecraft minecraft) {
        if (minecraft == null || minecraft.field_71439_g == null) {
            return 0.0;
        }

        double extraGap = 0.0;
        if (FlexibleCrosshairConfig.movementDynamic) {
            double horizontalSpeed = Math.sqrt((minecraft.field_71439_g.field_70159_w * minecraft.field_71439_g.field_70159_w)
                    + (minecraft.field_71439_g.field_70179_y * minecraft.field_71439_g.field_70179_y));
            // Speed is the hypotenuse of the two motion components. Speed 0.2 with movementSpread
            // 1.0 adds 0.2 × 1.0 × 3.5 = 0.7.
            extraGap += horizontalSpeed * FlexibleCrosshairConfig.movementSpread * 3.5;
        }

        if (FlexibleCrosshairConfig.attackDynamic) {
            float cooledAttack = minecraft.field_71439_g.func_184825_o(0.0F);
            // At value 1.0 this adds nothing. At 0.25 it adds 0.75 × attackSpread.
            extraGap += (1.0F - cooledAttack) * FlexibleCrosshairConfig.attackSpread;
        }

        // The sum is capped at maxDynamicGap but has no lower bound here.
        return Math.min(FlexibleCrosshairConfig.maxDynamicGap, extraGap);
    }

    private boolean isMoving(Minecraft minecraft) {
        if (minecraft == null || minecraft.field_71439_g == null) {
            return false;
        }

        double horizontalSpeed = Math.sqrt((minecraft.field_71439_g.field_70159_w * minecraft.field_71439_g.field_70159_w)
                + (minecraft.field_71439_g.field_70179_y * minecraft.field_71439_g.field_70179_y));
        // Uses the same horizontal-speed formula as computeDynamicGap, with a fixed threshold of
        // 0.02.
        return horizontalSpeed > 0.02;
    }

    private void drawRectWithOutline(int x1, int y1, int x2, int y2, int outlineSize, int outlineColor, int mainColor) {
        if (outlineSize > 0) {
            // The outline is a larger rectangle drawn first, so the main fill covers its centre
            // and only a border of outlineSize shows.
            this.fillRect(x1 - outlineSize, y1 - outlineSize, x2 + outlineSize, y2 + outlineSize, outlineColor);
        }

        this.fillRect(x1, y1, x2, y2, mainColor);
    }

    private void drawRing(int centerX, int centerY, int radius, int ringThickness, int outlineSize, int outlineColor, int mainColor) {
        if (outlineSize > 0) {
            // The outline ring grows outward and inward by outlineSize, and the inner radius is
            // clamped at 0, which turns it into a solid disc.
            this.fillRing(centerX, centerY, radius + outlineSize, Math.max(0, radius - ringThickness - outlineSize), outlineColor);
        }

        this.fillRing(centerX, centerY, radius, Math.max(0, radius - ringThickness), mainColor);
    }

    private void fillRing(int centerX, int centerY, int outerRadius, int innerRadius, int color) {
        int outerRadiusSquared = outerRadius * outerRadius;
        int innerRadiusSquared = innerRadius * innerRadius;

        // Each row fills the span between the inner and outer circle edges, or the full chord
        // where the row misses the inner circle. With outer 3 and inner 1 on row 0, it fills
        // columns -3 to -2 and 2 to 3 and leaves -1 to 1 open.
        for (int y = -outerRadius; y <= outerRadius; y++) {
            int rowY = centerY + y;
            int ySquared = y * y;
            int outerX = (int) Math.floor(Math.sqrt(Math.max(0, outerRadiusSquared - ySquared)));

            if (innerRadius <= 0 || ySquared > innerRadiusSquared) {
                // The +1 makes the right edge exclusive, so column centerX + outerX is still
                // filled.
                this.fillRect(centerX - outerX, rowY, centerX + outerX + 1, rowY + 1, color);
                continue;
            }

            int innerX = (int) Math.floor(Math.sqrt(Math.max(0, innerRadiusSquared - ySquared)));
            this.fillRect(centerX - outerX, rowY, centerX - innerX, rowY + 1, color);
            this.fillRect(centerX + innerX + 1, rowY, centerX + outerX + 1, rowY + 1, color);
        }
    }

    private void fillRect(int left, int top, int right, int bottom, int color) {
        // Empty or inverted rectangles are dropped, which covers zero-width spans from fillRing
        // and zero sizes.
        if (right <= left || bottom <= top) {
            return;
        }

        Gui.func_73734_a(left, top, right, bottom, color);
    }

    private int units(double value) {
        // Rounds to the nearest unit: 1.5 gives 30 and 0.04 gives 1.
        return (int) Math.round(value * PRECISION_SCALE);
    }

    private static int normalizeToWhite(int color) {
        return (getAlpha(color) << 24) | 0x00FFFFFF;
    }

    private static int normalizeToBlack(int color) {
        return getAlpha(color) << 24;
    }

    private static boolean isEffectivelyWhite(int color) {
        // Alpha is ignored. All three colour channels must be at least 250.
        return ((color >>> 16) & 255) >= 250 && ((color >>> 8) & 255) >= 250 && (color & 255) >= 250;
    }

    private static int scaleAlpha(int color, float multiplier) {
        int alpha = getAlpha(color);
        int scaledAlpha = Math.max(0, Math.min(255, Math.round(alpha * multiplier)));
        // The result is clamped to 0 to 255, so multipliers above 1 cannot overflow into the
        // colour bits.
        return (color & 0x00FFFFFF) | (scaledAlpha << 24);
    }

    private static int mixColor(int from, int to, float ratio) {
        // Each channel, alpha included, is interpolated separately and rounded, with the ratio
        // clamped to 0 to 1.
        float clampedRatio = Math.max(0.0F, Math.min(1.0F, ratio));
        int alpha = lerp(getAlpha(from), getAlpha(to), clampedRatio);
        int red = lerp((from >>> 16) & 255, (to >>> 16) & 255, clampedRatio);
        int green = lerp((from >>> 8) & 255, (to >>> 8) & 255, clampedRatio);
        int blue = lerp(from & 255, to & 255, clampedRatio);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private static int lerp(int from, int to, float progress) {
        return Math.round(from + ((to - from) * progress));
    }

    private static int getAlpha(int color) {
        // The unsigned shift keeps the sign bit of opaque colours from spreading into the result.
        return (color >>> 24) & 255;
    }
}
