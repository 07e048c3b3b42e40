/*
 * Draws a configurable crosshair onto drawContext for the HUD and for two editor previews, plus
 * optional ready-flash, hit-marker and kill-indicator overlays. Each public entry point sanitizes
 * the config, picks a profile and a ResolvedPalette, and calls render. render works out a
 * movement- and attack-driven gap and hands off to drawCrosshairLayer. Every drawing method pushes
 * a matrix scaled by 1/PRECISION_SCALE, builds shapes from integer rectangles in those sub-pixel
 * units, and pops the matrix before returning. Colors are packed ARGB ints, adjusted by scaleAlpha
 * and mixColor before drawing.
 */
package com.braranex.flexiblecrosshair;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

public final class CrosshairRenderer {
	// Geometry is laid out in 1/PRECISION_SCALE pixel units and scaled down when drawn.
	private static final int PRECISION_SCALE = 20;

	/**
	 * The HUD path uses the live palette for the current color state and passes the feedback
	 * tracker, so it is the only caller that can draw flash, hit and kill overlays; the profile
	 * offset shifts the screen centre.
	 */
	public void renderHud(class_332 drawContext, class_310 client, FlexibleCrosshairConfig config, CrosshairFeedbackTracker feedbackTracker) {
		config.sanitize();
		CrosshairProfileSlot activeSlot = FlexibleCrosshairClient.getActiveProfileSlot(client);
		CrosshairProfileSettings profile = config.getEffectiveProfile(activeSlot);
		double centerX = drawContext.method_51421() / 2.0D + profile.offsetX;
		double centerY = drawContext.method_51443() / 2.0D + profile.offsetY;
		ResolvedPalette palette = resolveHudPalette(client, profile);
		render(drawContext, client, profile, palette, centerX, centerY, false, feedbackTracker, activeSlot);
	}

	/**
	 * Draws a copy of the edited profile so that zeroing its offset leaves the config untouched;
	 * preview=true forces the dynamic gap to zero and skips all feedback, and the color state
	 * comes from the editor rather than from the game.
	 */
	public void renderPreview(class_332 drawContext, FlexibleCrosshairConfig config, double centerX, double centerY) {
		config.sanitize();
		CrosshairProfileSettings profile = config.getEditedProfile().copy();
		profile.offsetX = 0.0D;
		profile.offsetY = 0.0D;
		render(drawContext, class_310.method_1551(), profile, resolvePreviewPalette(profile, config.editorColorState), centerX, centerY, true, null, config.editorProfile);
	}

	/**
	 * Unlike renderPreview, this keeps the profile offset and passes preview=false, so the gap
	 * reacts to live movement and attack values. A null forcedState means the live color state is
	 * used. A null tracker still suppresses feedback.
	 */
	public void renderEditorPreview(class_332 drawContext, class_310 client, FlexibleCrosshairConfig config, double centerX, double centerY, CrosshairColorState forcedState) {
		config.sanitize();
		CrosshairProfileSettings profile = config.getEditedProfile().copy();
		ResolvedPalette palette = forcedState == null ? resolveHudPalette(client, profile) : resolvePreviewPalette(profile, forcedState);
		render(drawContext, client, profile, palette, centerX + profile.offsetX, centerY + profile.offsetY, false, null, config.editorProfile);
	}

	/**
	 * Picks the first enabled override in priority order READY, TARGET, SNEAKING, MOVING, and
	 * otherwise NORMAL; a disabled override falls through to the next. For example, a living
	 * target while sneaking yields TARGET if targetColor is enabled, else SNEAKING.
	 */
	public CrosshairColorState getActiveColorState(class_310 client, CrosshairProfileSettings profile) {
		if (client == null || client.field_1724 == null || profile == null) {
			return CrosshairColorState.NORMAL;
		}

		boolean hasLivingTarget = client.field_1692 instanceof class_1309 livingEntity && livingEntity.method_5805();
		// Ready needs a live target, method_7261(0.0F) at or above 1.0 and method_7279() above
		// 5.0, so READY can only win when TARGET conditions also hold.
		boolean attackReady = hasLivingTarget && client.field_1724.method_7261(0.0F) >= 1.0F && client.field_1724.method_7279() > 5.0F;
		boolean sneaking = client.field_1724.method_5715();
		boolean moving = isMoving(client);

		if (attackReady && profile.readyColor.enabled) {
			return CrosshairColorState.READY;
		}
		if (hasLivingTarget && profile.targetColor.enabled) {
			return CrosshairColorState.TARGET;
		}
		if (sneaking && profile.sneakingColor.enabled) {
			return CrosshairColorState.SNEAKING;
		}
		if (moving && profile.movingColor.enabled) {
			return CrosshairColorState.MOVING;
		}
		return CrosshairColorState.NORMAL;
	}

	private void render(class_332 drawContext, class_310 client, CrosshairProfileSettings profile, ResolvedPalette palette, double centerX, double centerY, boolean preview, CrosshairFeedbackTracker feedbackTracker, CrosshairProfileSlot activeSlot) {
		// Sanitizes the profile actually being drawn, which for both previews is a copy rather
		// than the config's own instance.
		profile.sanitize();
		double dynamicGap = computeDynamicGap(client, profile, preview);
		drawCrosshairLayer(drawContext, profile, palette.mainColor, palette.outlineColor, palette.renderMode, centerX, centerY, dynamicGap);

		// Flash and combat overlays are drawn after the base layer so they sit on top of it.
		if (!preview && feedbackTracker != null && feedbackTracker.hasAnyFeedback()) {
			renderReadyFlash(drawContext, profile, palette, centerX, centerY, dynamicGap, feedbackTracker.getReadyFlashProgress());
			renderCombatFeedback(drawContext, profile, palette, centerX, centerY, feedbackTracker, activeSlot);
		}
	}

	private ResolvedPalette resolveHudPalette(class_310 client, CrosshairProfileSettings profile) {
		CrosshairColorState activeState = getActiveColorState(client, profile);
		CrosshairColorSettings colors = selectColors(profile, activeState, false);
		return new ResolvedPalette(colors.getMainColor(), colors.getOutlineColor(), profile.renderMode);
	}

	private ResolvedPalette resolvePreviewPalette(CrosshairProfileSettings profile, CrosshairColorState previewState) {
		CrosshairColorSettings colors = selectColors(profile, previewState, true);
		return new ResolvedPalette(colors.getMainColor(), colors.getOutlineColor(), profile.renderMode);
	}

	/**
	 * With allowDisabledPreview set, a disabled override is still returned, so the editor can show
	 * a state's colors before it is enabled; the HUD path falls back to normalColor instead.
	 */
	private CrosshairColorSettings selectColors(CrosshairProfileSettings profile, CrosshairColorState requestedState, boolean allowDisabledPreview) {
		CrosshairColorState state = requestedState == null ? CrosshairColorState.NORMAL : requestedState;
		if (state == CrosshairColorState.NORMAL) {
			return profile.normalColor;
		}

		CrosshairColorOverride override = (CrosshairColorOverride) profile.getColorSettings(state);
		if (!override.enabled && !allowDisabledPreview) {
			return profile.normalColor;
		}
		return override;
	}

	private void renderReadyFlash(class_332 drawContext, CrosshairProfileSettings profile, ResolvedPalette palette, double centerX, double centerY, double dynamicGap, float progress) {
		if (!profile.readyFlashEnabled || progress <= 0.0F) {
			return;
		}
		// Squaring makes the flash fade out faster than linearly: progress 0.5 gives intensity
		// 0.25, so the main alpha is multiplied by 0.2 and the gap widens by 0.275 pixels.
		float intensity = progress * progress;
		drawCrosshairLayer(
				drawContext,
			profile,
			scaleAlpha(mixColor(palette.mainColor, 0xFFFFFFFF, 0.65F), 0.80F * intensity),
			scaleAlpha(mixColor(palette.outlineColor, 0xFFFFFFFF, 0.35F), 0.55F * intensity),
			palette.renderMode,
			centerX,
			centerY,
			dynamicGap + 1.1D * intensity
		);
	}

	private void renderCombatFeedback(class_332 drawContext, CrosshairProfileSettings profile, ResolvedPalette palette, double centerX, double centerY, CrosshairFeedbackTracker feedbackTracker, CrosshairProfileSlot activeSlot) {
		float hitProgress = feedbackTracker.getHitMarkerProgress();
		// The hit marker is limited to the BOW profile slot; the kill indicator below has no slot
		// check.
		if (activeSlot == CrosshairProfileSlot.BOW && profile.hitMarkerEnabled && hitProgress > 0.0F) {
			int hitColor = scaleAlpha(mixColor(0xFFFFFFFF, palette.mainColor, 0.20F), 1.00F * hitProgress);
			renderHitMarker(drawContext, centerX, centerY, hitColor);
		}

		float killProgress = feedbackTracker.getKillIndicatorProgress();
		if (profile.killIndicatorEnabled && killProgress > 0.0F) {
			// Mixes 75% of the way from the palette main color toward the fixed color, alpha
			// included, before fading by killProgress.
			int killColor = mixColor(palette.mainColor, 0xFFFF4A4A, 0.75F);
			renderKillIndicator(drawContext, centerX, centerY, scaleAlpha(killColor, 0.95F * killProgress));
		}
	}

	private void drawCrosshairLayer(class_332 drawContext, CrosshairProfileSettings profile, int mainColor, int outlineColor, CrosshairRenderMode renderMode, double centerX, double centerY, double dynamicGap) {
		boolean drawArms = profile.shape.drawsArms();
		boolean drawCircle = profile.shape.drawsCircle();
		boolean drawDot = profile.drawDot || profile.shape == CrosshairShape.DOT;
		// Sizes are converted to integer sub-pixel units: gap 2.0 plus dynamic 0.5 becomes 50, and
		// thickness 1.5 becomes 30 with halfThickness 15.
		int gap = (int) Math.round((profile.gap + dynamicGap) * PRECISION_SCALE);
		int armLength = (int) Math.round(profile.armLength * PRECISION_SCALE);
		int thickness = (int) Math.round(profile.thickness * PRECISION_SCALE);
		int halfThickness = thickness / 2;
		int dotSize = (int) Math.round(profile.dotSize * PRECISION_SCALE);
		int dotHalf = dotSize / 2;
		int circleRadius = (int) Math.round(profile.circleRadius * PRECISION_SCALE);
		int circleThickness = (int) Math.round(profile.circleThickness * PRECISION_SCALE);
		int outlineSize = (int) Math.round(profile.outlineSize * PRECISION_SCALE);

		// A part is skipped when its shape flag is off or any of its sizes round to zero units.
		boolean hasArms = drawArms && armLength > 0 && thickness > 0;
		boolean hasCircle = drawCircle && circleRadius > 0 && circleThickness > 0;
		boolean hasDot = drawDot && dotSize > 0;

		Matrix3x2fStack matrices = drawContext.method_51448();
		matrices.pushMatrix();
		matrices.translate((float) centerX, (float) centerY);
		matrices.scale(1.0F / PRECISION_SCALE);

		// VANILLA_BLEND first draws pure white geometry with a pure black outline, keeping only
		// the alpha, through the VANILLA_BLEND pipeline. A second SOLID pass at reduced alpha then
		// adds the real tint. The second pass is skipped only when the main color is effectively
		// white and the outline alpha is zero.
		if (renderMode == CrosshairRenderMode.VANILLA_BLEND) {
			renderGeometry(drawContext, profile, hasCircle, hasArms, hasDot, gap, armLength, thickness, halfThickness, dotSize, dotHalf, circleRadius, circleThickness, outlineSize, normalizeToWhite(mainColor), normalizeToBlack(outlineColor), CrosshairRenderMode.VANILLA_BLEND);
			if (!isEffectivelyWhite(mainColor) || ((outlineColor >>> 24) & 0xFF) > 0) {
				renderGeometry(drawContext, profile, hasCircle, hasArms, hasDot, gap, armLength, thickness, halfThickness, dotSize, dotHalf, circleRadius, circleThickness, outlineSize, scaleAlpha(mainColor, 0.55F), scaleAlpha(outlineColor, 0.45F), CrosshairRenderMode.SOLID);
			}
		} else {
			renderGeometry(drawContext, profile, hasCircle, hasArms, hasDot, gap, armLength, thickness, halfThickness, dotSize, dotHalf, circleRadius, circleThickness, outlineSize, mainColor, outlineColor, renderMode);
		}

		matrices.popMatrix();
	}

	/**
	 * Adds horizontal speed times movementSpread times 3.5, plus the missing part of the attack
	 * value times attackSpread, then caps the sum at maxDynamicGap. For example, speed 0.2 with
	 * spread 1.0 adds 0.7, and an attack value of 0.5 with attackSpread 2.0 adds 1.0, giving 1.7
	 * before the cap.
	 */
	private double computeDynamicGap(class_310 client, CrosshairProfileSettings profile, boolean preview) {
		if (preview || client == null || client.field_1724 == null) {
			return 0.0D;
		}

		double extraGap = 0.0D;
		if (profile.movementDynamic) {
			class_243 velocity = client.field_1724.method_18798();
			double horizontalSpeed = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
			extraGap += horizontalSpeed * profile.movementSpread * 3.5D;
		}

		if (profile.attackDynamic) {
			float attackCooldown = client.field_1724.method_7261(0.0F);
			extraGap += (1.0F - attackCooldown) * profile.attackSpread;
		}

		return Math.min(profile.maxDynamicGap, extraGap);
	}

	private boolean isMoving(class_310 client) {
		if (client == null || client.field_1724 == null) {
			return false;
		}
		class_243 velocity = client.field_1724.method_18798();
		double horizontalSpeed = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
		// Vertical velocity is ignored, so falling or jumping in place does not count as moving.
		return horizontalSpeed > 0.02D;
	}

	/**
	 * Draws four separate diagonal segments, one per quadrant, each running from 30 to 118 units
	 * (1.5 to 5.9 pixels) along both axes and leaving the centre open.
	 */
	private void renderHitMarker(class_332 drawContext, double centerX, double centerY, int color) {
		int size = (int) Math.round(4.4D * PRECISION_SCALE);
		int gap = (int) Math.round(1.5D * PRECISION_SCALE);
		int thickness = Math.max(1, (int) Math.round(0.95D * PRECISION_SCALE));

		Matrix3x2fStack matrices = drawContext.method_51448();
		matrices.pushMatrix();
		matrices.translate((float) centerX, (float) centerY);
		matrices.scale(1.0F / PRECISION_SCALE);

		drawDiagonalStroke(drawContext, -gap - size, -gap - size, -gap, -gap, thickness, color, class_10799.field_56879);
		drawDiagonalStroke(drawContext, gap, -gap, gap + size, -gap - size, thickness, color, class_10799.field_56879);
		drawDiagonalStroke(drawContext, -gap - size, gap + size, -gap, gap, thickness, color, class_10799.field_56879);
		drawDiagonalStroke(drawContext, gap, gap, gap + size, gap + size, thickness, color, class_10799.field_56879);
		matrices.popMatrix();
	}

	/**
	 * Draws two full diagonals from corner to corner through the centre; the gap only extends
	 * their reach to 154 units (7.7 pixels) per side.
	 */
	private void renderKillIndicator(class_332 drawContext, double centerX, double centerY, int color) {
		int size = (int) Math.round(6.0D * PRECISION_SCALE);
		int gap = (int) Math.round(1.7D * PRECISION_SCALE);
		int thickness = Math.max(1, (int) Math.round(1.0D * PRECISION_SCALE));

		Matrix3x2fStack matrices = drawContext.method_51448();
		matrices.pushMatrix();
		matrices.translate((float) centerX, (float) centerY);
		matrices.scale(1.0F / PRECISION_SCALE);

		drawDiagonalStroke(drawContext, -gap - size, -gap - size, gap + size, gap + size, thickness, color, class_10799.field_56879);
		drawDiagonalStroke(drawContext, gap + size, -gap - size, -gap - size, gap + size, thickness, color, class_10799.field_56879);
		matrices.popMatrix();
	}

	/**
	 * Stamps a square at each of max(|dx|, |dy|)+1 rounded points along the line. The square's
	 * side is 2*half+1, so thickness 19 gives 19 units but thickness 20 gives 21. A zero-length
	 * stroke draws one thickness-sized square.
	 */
	private void drawDiagonalStroke(class_332 drawContext, int x1, int y1, int x2, int y2, int thickness, int color, RenderPipeline pipeline) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		if (steps <= 0) {
			fill(drawContext, pipeline, x1, y1, x1 + thickness, y1 + thickness, color);
			return;
		}

		int half = Math.max(1, thickness) / 2;
		for (int step = 0; step <= steps; step++) {
			float progress = step / (float) steps;
			int x = Math.round(lerp(x1, x2, progress));
			int y = Math.round(lerp(y1, y2, progress));
			fill(drawContext, pipeline, x - half, y - half, x + half + 1, y + half + 1, color);
		}
	}

	/**
	 * The outline is a larger rectangle drawn first and then covered by the main rectangle, so
	 * only an outlineSize-wide border shows.
	 */
	private void drawRectWithOutline(class_332 drawContext, RenderPipeline pipeline, int x1, int y1, int x2, int y2, int outlineSize, int outlineColor, int mainColor) {
		if (outlineSize > 0) {
			fill(drawContext, pipeline, x1 - outlineSize, y1 - outlineSize, x2 + outlineSize, y2 + outlineSize, outlineColor);
		}
		fill(drawContext, pipeline, x1, y1, x2, y2, mainColor);
	}

	private void drawRing(class_332 drawContext, RenderPipeline pipeline, int centerX, int centerY, int radius, int thickness, int outlineSize, int outlineColor, int mainColor) {
		if (outlineSize > 0) {
			// The outline ring extends outlineSize beyond both edges of the main ring, and the
			// main ring drawn afterwards covers its middle.
			fillRing(drawContext, pipeline, centerX, centerY, radius + outlineSize, Math.max(0, radius - thickness - outlineSize), outlineColor);
		}
		fillRing(drawContext, pipeline, centerX, centerY, radius, Math.max(0, radius - thickness), mainColor);
	}

	/**
	 * Fills row by row with one-unit-tall spans. Rows beyond the inner radius get one full span,
	 * and other rows get left and right spans around a hole of floor(sqrt(inner²−y²)). For outer 3
	 * and inner 1, row 0 fills x -3..-2 and 2..3, while row 2 fills x -2..2.
	 */
	private void fillRing(class_332 drawContext, RenderPipeline pipeline, int centerX, int centerY, int outerRadius, int innerRadius, int color) {
		int outerSquared = outerRadius * outerRadius;
		int innerSquared = innerRadius * innerRadius;
		for (int y = -outerRadius; y <= outerRadius; y++) {
			int rowY = centerY + y;
			int ySquared = y * y;
			int outerX = (int) Math.floor(Math.sqrt(Math.max(0, outerSquared - ySquared)));
			if (innerRadius <= 0 || ySquared > innerSquared) {
				fill(drawContext, pipeline, centerX - outerX, rowY, centerX + outerX + 1, rowY + 1, color);
				continue;
			}

			int innerX = (int) Math.floor(Math.sqrt(Math.max(0, innerSquared - ySquared)));
			fill(drawContext, pipeline, centerX - outerX, rowY, centerX - innerX, rowY + 1, color);
			fill(drawContext, pipeline, centerX + innerX + 1, rowY, centerX + outerX + 1, rowY + 1, color);
		}
	}

	private void renderGeometry(class_332 drawContext, CrosshairProfileSettings profile, boolean hasCircle, boolean hasArms, boolean hasDot, int gap, int armLength, int thickness, int halfThickness, int dotSize, int dotHalf, int circleRadius, int circleThickness, int outlineSize, int mainColor, int outlineColor, CrosshairRenderMode renderMode) {
		RenderPipeline pipeline = renderMode == CrosshairRenderMode.VANILLA_BLEND ? class_10799.field_61068 : class_10799.field_56879;

		if (hasCircle) {
			drawRing(drawContext, pipeline, 0, 0, circleRadius, circleThickness, outlineSize, outlineColor, mainColor);
		}

		if (hasArms) {
			// Each rectangle spans -halfThickness to -halfThickness+thickness rather than
			// ±halfThickness, so odd thicknesses keep their full width: 31 units give -15..16.
			drawRectWithOutline(drawContext, pipeline, -gap - armLength, -halfThickness, -gap, -halfThickness + thickness, outlineSize, outlineColor, mainColor);
			drawRectWithOutline(drawContext, pipeline, gap, -halfThickness, gap + armLength, -halfThickness + thickness, outlineSize, outlineColor, mainColor);
			drawRectWithOutline(drawContext, pipeline, -halfThickness, gap, -halfThickness + thickness, gap + armLength, outlineSize, outlineColor, mainColor);
			// tStyle omits the negative-y arm.
			if (!profile.tStyle) {
				drawRectWithOutline(drawContext, pipeline, -halfThickness, -gap - armLength, -halfThickness + thickness, -gap, outlineSize, outlineColor, mainColor);
			}
		}

		if (hasDot) {
			drawRectWithOutline(drawContext, pipeline, -dotHalf, -dotHalf, -dotHalf + dotSize, -dotHalf + dotSize, outlineSize, outlineColor, mainColor);
		}
	}

	private void fill(class_332 drawContext, RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
		// Empty or inverted rectangles, such as ring spans where the hole reaches the edge, are
		// dropped before reaching drawContext.
		if (x2 <= x1 || y2 <= y1) {
			return;
		}
		drawContext.method_48196(pipeline, x1, y1, x2, y2, color);
	}

	/**
	 * Multiplies only the alpha byte and clamps it to 0..255: alpha 200 times 0.55 becomes 110,
	 * with the RGB bits unchanged.
	 */
	private static int scaleAlpha(int color, float multiplier) {
		int alpha = (color >>> 24) & 0xFF;
		int scaledAlpha = Math.max(0, Math.min(255, Math.round(alpha * multiplier)));
		return (color & 0x00FFFFFF) | (scaledAlpha << 24);
	}

	/**
	 * Interpolates each ARGB channel separately and truncates: mixing channel 100 toward 255 at
	 * ratio 0.65 gives 200.75, stored as 200.
	 */
	private static int mixColor(int from, int to, float ratio) {
		float clampedRatio = Math.max(0.0F, Math.min(1.0F, ratio));
		int fromAlpha = (from >>> 24) & 0xFF;
		int fromRed = (from >>> 16) & 0xFF;
		int fromGreen = (from >>> 8) & 0xFF;
		int fromBlue = from & 0xFF;

		int toAlpha = (to >>> 24) & 0xFF;
		int toRed = (to >>> 16) & 0xFF;
		int toGreen = (to >>> 8) & 0xFF;
		int toBlue = to & 0xFF;

		return ((int) lerp(fromAlpha, toAlpha, clampedRatio) << 24)
			| ((int) lerp(fromRed, toRed, clampedRatio) << 16)
			| ((int) lerp(fromGreen, toGreen, clampedRatio) << 8)
			| (int) lerp(fromBlue, toBlue, clampedRatio);
	}

	private static float lerp(int from, int to, float progress) {
		return from + (to - from) * progress;
	}

	/**
	 * Keeps the alpha but forces RGB to full white; normalizeToBlack below keeps the alpha and
	 * zeroes RGB.
	 */
	private static int normalizeToWhite(int color) {
		int alpha = (color >>> 24) & 0xFF;
		return (alpha << 24) | 0x00FFFFFF;
	}

	private static int normalizeToBlack(int color) {
		int alpha = (color >>> 24) & 0xFF;
		return alpha << 24;
	}

	/**
	 * Alpha is ignored; each of red, green and blue must be at least 250.
	 */
	private static boolean isEffectivelyWhite(int color) {
		return ((color >>> 16) & 0xFF) >= 250 && ((color >>> 8) & 0xFF) >= 250 && (color & 0xFF) >= 250;
	}

	/**
	 * Colors and render mode resolved once per frame and shared by the base layer and the
	 * overlays.
	 */
	private record ResolvedPalette(int mainColor, int outlineColor, CrosshairRenderMode renderMode) {
	}
}
