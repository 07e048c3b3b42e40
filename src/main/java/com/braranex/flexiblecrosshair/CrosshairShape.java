/*
 * Lists the selectable crosshair shapes, each tied to a translation key for its label, and reports
 * whether CrosshairRenderer draws arms and/or a circle for it.
 */
package com.braranex.flexiblecrosshair;

import net.minecraft.class_2561;

public enum CrosshairShape {
	CLASSIC("option.flexible_crosshair.shape.classic"),
	VANILLA("option.flexible_crosshair.shape.vanilla"),
	DOT("option.flexible_crosshair.shape.dot"),
	CIRCLE("option.flexible_crosshair.shape.circle"),
	HYBRID("option.flexible_crosshair.shape.hybrid");

	private final String translationKey;

	CrosshairShape(String translationKey) {
		this.translationKey = translationKey;
	}

	public class_2561 getLabel() {
		return class_2561.method_43471(translationKey);
	}

	/**
	 * DOT returns false here and for circles; CrosshairRenderer forces the dot on for it instead.
	 */
	public boolean drawsArms() {
		return this == CLASSIC || this == VANILLA || this == HYBRID;
	}

	public boolean drawsCircle() {
		return this == CIRCLE || this == HYBRID;
	}
}
