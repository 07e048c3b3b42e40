/*
 * Holds the crosshair settings as public static fields that other code reads directly, backed by a
 * Forge Configuration file. init creates the Configuration once, and sync moves values from the
 * file into the fields, clamps and snaps them, writes the cleaned values back, and saves only when
 * something changed. save pushes the fields to the file unconditionally, while resetToDefaults
 * changes only the fields until save is called. getMainColor and getOutlineColor pack the live
 * values into ARGB ints, letting an enabled per-state override replace the main colours.
 * getConfigElements exposes the five categories to Forge's config screen and needs init to have
 * run first.
 */
package com.braranex.flexiblecrosshair.forge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.client.config.IConfigElement;

public final class FlexibleCrosshairConfig {
    /**
     * sanitize rounds every double setting to a multiple of this grid, so for example a gap of
     * 4.03 is stored as about 4.05.
     */
    public static final double STEP = 0.05D;

    private static final String CATEGORY_GENERAL = "general";
    private static final String CATEGORY_SHAPE = "shape";
    private static final String CATEGORY_DYNAMIC = "dynamic";
    private static final String CATEGORY_COLOR = "color";
    private static final String CATEGORY_STATE_COLORS = "state_colors";

    /**
     * Stays null until init, and is never replaced afterwards. sync, save and writeBack return
     * early while it is null, but getConfigElements, saveStateColor and saveIfNeeded use it
     * without that check.
     */
    private static Configuration configuration;

    /**
     * These initial values act as defaults, because sync passes each field's current value as the
     * default when a key is missing from the file, so a fresh file is written with them.
     */
    public static boolean enabled = true;
    public static boolean firstPersonOnly = true;

    public static CrosshairShape shape = CrosshairShape.CLASSIC;
    public static CrosshairRenderMode renderMode = CrosshairRenderMode.SOLID;
    public static boolean drawDot = true;
    public static boolean tStyle = false;
    public static double armLength = 7.0D;
    public static double thickness = 2.0D;
    public static double gap = 4.0D;
    public static double dotSize = 2.0D;
    public static double circleRadius = 10.0D;
    public static double circleThickness = 2.0D;
    public static double outlineSize = 1.0D;
    public static double offsetX = 0.0D;
    public static double offsetY = 0.0D;

    public static boolean movementDynamic = true;
    public static boolean attackDynamic = true;
    public static boolean readyFlashEnabled = true;
    public static double movementSpread = 12.0D;
    public static double attackSpread = 8.0D;
    public static double maxDynamicGap = 12.0D;

    /**
     * Main colour channels, each kept in 0..255 by sanitize and packed by argb into one int, so
     * the defaults give 0xFF00FF8C.
     */
    public static int red = 0x00;
    public static int green = 0xFF;
    public static int blue = 0x8C;
    public static int alpha = 255;
    public static int outlineAlpha = 170;

    /**
     * Final, shared objects whose fields are changed in place by sync and resetToDefaults. While
     * enabled is false, the colour getters fall back to the main colour.
     */
    public static final StateColor targetColor = new StateColor(false, 0xFF, 0x60, 0x60, 255, 170);
    public static final StateColor readyColor = new StateColor(false, 0xFF, 0xDC, 0x5A, 255, 170);
    public static final StateColor movingColor = new StateColor(false, 0x6E, 0xBE, 0xFF, 255, 170);
    public static final StateColor sneakingColor = new StateColor(false, 0x8C, 0xFF, 0xB4, 255, 170);

    private FlexibleCrosshairConfig() {
    }

    /**
     * A second call keeps the existing Configuration and ignores the new file, then re-reads
     * through sync.
     */
    public static void init(File file) {
        if (configuration == null) {
            configuration = new Configuration(file);
        }
        sync();
    }

    /**
     * Each helper call fetches the property, creating it with the field's current value when it is
     * absent, sets its comment and language key, and returns the stored value. The order matters:
     * sanitize must run before writeBack so out-of-range file values are replaced. For example, an
     * armLength of 30 in the file becomes 24 in the field and then in the file. saveIfNeeded then
     * writes to disk only when the Configuration reports a change.
     */
    public static void sync() {
        if (configuration == null) {
            return;
        }

        enabled = booleanProp(CATEGORY_GENERAL, "enabled", enabled, "Enable the custom crosshair.", "config.flexible_crosshair.enabled").getBoolean();
        firstPersonOnly = booleanProp(CATEGORY_GENERAL, "firstPersonOnly", firstPersonOnly, "Render only in first-person view.", "config.flexible_crosshair.first_person_only").getBoolean();

        // The valid-values array limits the choices the config screen offers. The stored string is
        // turned back into an enum value by fromName.
        shape = CrosshairShape.fromName(stringProp(CATEGORY_SHAPE, "shape", shape.name(), "Crosshair shape.", new String[]{"CLASSIC", "VANILLA", "DOT", "CIRCLE", "HYBRID"}, "config.flexible_crosshair.shape").getString());
        renderMode = CrosshairRenderMode.fromName(stringProp(CATEGORY_SHAPE, "renderMode", renderMode.name(), "Render mode.", new String[]{"SOLID", "VANILLA_BLEND"}, "config.flexible_crosshair.render_mode").getString());
        drawDot = booleanProp(CATEGORY_SHAPE, "drawDot", drawDot, "Draw a center dot.", "config.flexible_crosshair.draw_dot").getBoolean();
        tStyle = booleanProp(CATEGORY_SHAPE, "tStyle", tStyle, "Hide the top arm for a T-style crosshair.", "config.flexible_crosshair.t_style").getBoolean();
        // The min and max given here are only recorded on the Property. The field itself is
        // bounded by sanitize, which repeats the same ranges, so a range change must be made in
        // both places.
        armLength = doubleProp(CATEGORY_SHAPE, "armLength", armLength, 0.0D, 24.0D, "Arm length.", "config.flexible_crosshair.arm_length").getDouble();
        thickness = doubleProp(CATEGORY_SHAPE, "thickness", thickness, 0.0D, 8.0D, "Line thickness.", "config.flexible_crosshair.thickness").getDouble();
        gap = doubleProp(CATEGORY_SHAPE, "gap", gap, 0.0D, 20.0D, "Gap from the center.", "config.flexible_crosshair.gap").getDouble();
        dotSize = doubleProp(CATEGORY_SHAPE, "dotSize", dotSize, 0.0D, 8.0D, "Center dot size.", "config.flexible_crosshair.dot_size").getDouble();
        circleRadius = doubleProp(CATEGORY_SHAPE, "circleRadius", circleRadius, 0.0D, 24.0D, "Circle radius.", "config.flexible_crosshair.circle_radius").getDouble();
        circleThickness = doubleProp(CATEGORY_SHAPE, "circleThickness", circleThickness, 0.0D, 8.0D, "Circle thickness.", "config.flexible_crosshair.circle_thickness").getDouble();
        outlineSize = doubleProp(CATEGORY_SHAPE, "outlineSize", outlineSize, 0.0D, 3.0D, "Outline size.", "config.flexible_crosshair.outline_size").getDouble();
        offsetX = doubleProp(CATEGORY_SHAPE, "offsetX", offsetX, -30.0D, 30.0D, "Horizontal offset.", "config.flexible_crosshair.offset_x").getDouble();
        offsetY = doubleProp(CATEGORY_SHAPE, "offsetY", offsetY, -30.0D, 30.0D, "Vertical offset.", "config.flexible_crosshair.offset_y").getDouble();

        movementDynamic = booleanProp(CATEGORY_DYNAMIC, "movementDynamic", movementDynamic, "Expand the crosshair while moving.", "config.flexible_crosshair.movement_dynamic").getBoolean();
        attackDynamic = booleanProp(CATEGORY_DYNAMIC, "attackDynamic", attackDynamic, "Expand the crosshair while attack cooldown is recovering.", "config.flexible_crosshair.attack_dynamic").getBoolean();
        readyFlashEnabled = booleanProp(CATEGORY_DYNAMIC, "readyFlash", readyFlashEnabled, "Flash the crosshair when attack cooldown is ready.", "config.flexible_crosshair.ready_flash").getBoolean();
        movementSpread = doubleProp(CATEGORY_DYNAMIC, "movementSpread", movementSpread, 0.0D, 20.0D, "Movement bloom strength.", "config.flexible_crosshair.movement_spread").getDouble();
        attackSpread = doubleProp(CATEGORY_DYNAMIC, "attackSpread", attackSpread, 0.0D, 20.0D, "Attack bloom strength.", "config.flexible_crosshair.attack_spread").getDouble();
        maxDynamicGap = doubleProp(CATEGORY_DYNAMIC, "maxDynamicGap", maxDynamicGap, 0.0D, 24.0D, "Maximum extra gap from dynamic bloom.", "config.flexible_crosshair.max_dynamic_gap").getDouble();

        // intProp passes the bounds to Forge's int overload of get, and sanitize clamps the fields
        // again afterwards.
        red = intProp(CATEGORY_COLOR, "red", red, 0, 255, "Main red channel.", "config.flexible_crosshair.red").getInt();
        green = intProp(CATEGORY_COLOR, "green", green, 0, 255, "Main green channel.", "config.flexible_crosshair.green").getInt();
        blue = intProp(CATEGORY_COLOR, "blue", blue, 0, 255, "Main blue channel.", "config.flexible_crosshair.blue").getInt();
        alpha = intProp(CATEGORY_COLOR, "alpha", alpha, 0, 255, "Main opacity.", "config.flexible_crosshair.alpha").getInt();
        outlineAlpha = intProp(CATEGORY_COLOR, "outlineAlpha", outlineAlpha, 0, 255, "Outline opacity.", "config.flexible_crosshair.outline_alpha").getInt();

        // All four overrides share one category, told apart by key prefix, such as targetRed or
        // movingAlpha.
        loadStateColor("target", targetColor, "config.flexible_crosshair.color_state.target");
        loadStateColor("ready", readyColor, "config.flexible_crosshair.color_state.ready");
        loadStateColor("moving", movingColor, "config.flexible_crosshair.color_state.moving");
        loadStateColor("sneaking", sneakingColor, "config.flexible_crosshair.color_state.sneaking");

        sanitize();
        writeBack();
        saveIfNeeded();
    }

    /**
     * Returns one element per category in a fixed order, general through state_colors. Because
     * configuration is used without a null check, init must have run first.
     */
    public static List<IConfigElement> getConfigElements() {
        List<IConfigElement> elements = new ArrayList<>();
        elements.add(new ConfigElement(configuration.getCategory(CATEGORY_GENERAL)));
        elements.add(new ConfigElement(configuration.getCategory(CATEGORY_SHAPE)));
        elements.add(new ConfigElement(configuration.getCategory(CATEGORY_DYNAMIC)));
        elements.add(new ConfigElement(configuration.getCategory(CATEGORY_COLOR)));
        elements.add(new ConfigElement(configuration.getCategory(CATEGORY_STATE_COLORS)));
        return elements;
    }

    /**
     * The field flips even before init, but save only persists it once a Configuration exists.
     */
    public static void toggleEnabled() {
        enabled = !enabled;
        save();
    }

    /**
     * Repeats the field initialisers and the StateColor constructor arguments, so a change to any
     * default must be made in both places. Only memory is changed, and callers must call save to
     * persist the reset.
     */
    public static void resetToDefaults() {
        enabled = true;
        firstPersonOnly = true;
        shape = CrosshairShape.CLASSIC;
        renderMode = CrosshairRenderMode.SOLID;
        drawDot = true;
        tStyle = false;
        armLength = 7.0D;
        thickness = 2.0D;
        gap = 4.0D;
        dotSize = 2.0D;
        circleRadius = 10.0D;
        circleThickness = 2.0D;
        outlineSize = 1.0D;
        offsetX = 0.0D;
        offsetY = 0.0D;

        movementDynamic = true;
        attackDynamic = true;
        readyFlashEnabled = true;
        movementSpread = 12.0D;
        attackSpread = 8.0D;
        maxDynamicGap = 12.0D;

        red = 0x00;
        green = 0xFF;
        blue = 0x8C;
        alpha = 255;
        outlineAlpha = 170;

        targetColor.enabled = false;
        targetColor.red = 0xFF;
        targetColor.green = 0x60;
        targetColor.blue = 0x60;
        targetColor.alpha = 255;
        targetColor.outlineAlpha = 170;

        readyColor.enabled = false;
        readyColor.red = 0xFF;
        readyColor.green = 0xDC;
        readyColor.blue = 0x5A;
        readyColor.alpha = 255;
        readyColor.outlineAlpha = 170;

        movingColor.enabled = false;
        movingColor.red = 0x6E;
        movingColor.green = 0xBE;
        movingColor.blue = 0xFF;
        movingColor.alpha = 255;
        movingColor.outlineAlpha = 170;

        sneakingColor.enabled = false;
        sneakingColor.red = 0x8C;
        sneakingColor.green = 0xFF;
        sneakingColor.blue = 0xB4;
        sneakingColor.alpha = 255;
        sneakingColor.outlineAlpha = 170;

        sanitize();
    }

    /**
     * Unlike sync, this writes to disk every time, without checking hasChanged.
     */
    public static void save() {
        if (configuration == null) {
            return;
        }
        sanitize();
        writeBack();
        configuration.save();
    }

    /**
     * An override is used only when the state maps to a StateColor whose enabled flag is set. A
     * null state, or a state without a mapping, gives the main colour, for example 0xFF00FF8C with
     * the defaults.
     */
    public static int getMainColor(CrosshairColorState state) {
        StateColor active = getStateColor(state);
        if (active != null && active.enabled) {
            return argb(active.alpha, active.red, active.green, active.blue);
        }
        return argb(alpha, red, green, blue);
    }

    /**
     * The outline is always black and only its opacity varies, so the default outlineAlpha of 170
     * gives 0xAA000000.
     */
    public static int getOutlineColor(CrosshairColorState state) {
        StateColor active = getStateColor(state);
        if (active != null && active.enabled) {
            return argb(active.outlineAlpha, 0x00, 0x00, 0x00);
        }
        return argb(outlineAlpha, 0x00, 0x00, 0x00);
    }

    /**
     * Builds each key as prefix plus a suffix, such as readyOutlineAlpha, and each language key as
     * langPrefix, a dot, and a lower-case suffix. The object's current values serve as defaults
     * for keys that are missing.
     */
    private static void loadStateColor(String prefix, StateColor stateColor, String langPrefix) {
        stateColor.enabled = booleanProp(CATEGORY_STATE_COLORS, prefix + "Enabled", stateColor.enabled, "Enable the " + prefix + " color override.", langPrefix + ".enabled").getBoolean();
        stateColor.red = intProp(CATEGORY_STATE_COLORS, prefix + "Red", stateColor.red, 0, 255, prefix + " red channel.", langPrefix + ".red").getInt();
        stateColor.green = intProp(CATEGORY_STATE_COLORS, prefix + "Green", stateColor.green, 0, 255, prefix + " green channel.", langPrefix + ".green").getInt();
        stateColor.blue = intProp(CATEGORY_STATE_COLORS, prefix + "Blue", stateColor.blue, 0, 255, prefix + " blue channel.", langPrefix + ".blue").getInt();
        stateColor.alpha = intProp(CATEGORY_STATE_COLORS, prefix + "Alpha", stateColor.alpha, 0, 255, prefix + " opacity.", langPrefix + ".alpha").getInt();
        stateColor.outlineAlpha = intProp(CATEGORY_STATE_COLORS, prefix + "OutlineAlpha", stateColor.outlineAlpha, 0, 255, prefix + " outline opacity.", langPrefix + ".outline_alpha").getInt();
    }

    /**
     * Each double is clamped first and then snapped. For example, a gap of 25 becomes 20, and a
     * gap of 4.03 gives 4.03 / 0.05 = 80.6, which rounds to 81 and so about 4.05. Colour ints are
     * clamped but not snapped.
     */
    private static void sanitize() {
        armLength = snap(clamp(armLength, 0.0D, 24.0D));
        thickness = snap(clamp(thickness, 0.0D, 8.0D));
        gap = snap(clamp(gap, 0.0D, 20.0D));
        dotSize = snap(clamp(dotSize, 0.0D, 8.0D));
        circleRadius = snap(clamp(circleRadius, 0.0D, 24.0D));
        circleThickness = snap(clamp(circleThickness, 0.0D, 8.0D));
        outlineSize = snap(clamp(outlineSize, 0.0D, 3.0D));
        offsetX = snap(clamp(offsetX, -30.0D, 30.0D));
        offsetY = snap(clamp(offsetY, -30.0D, 30.0D));
        movementSpread = snap(clamp(movementSpread, 0.0D, 20.0D));
        attackSpread = snap(clamp(attackSpread, 0.0D, 20.0D));
        maxDynamicGap = snap(clamp(maxDynamicGap, 0.0D, 24.0D));
        red = clampColor(red);
        green = clampColor(green);
        blue = clampColor(blue);
        alpha = clampColor(alpha);
        outlineAlpha = clampColor(outlineAlpha);
        targetColor.sanitize();
        readyColor.sanitize();
        movingColor.sanitize();
        sneakingColor.sanitize();
    }

    /**
     * configuration.get returns the existing property when the key is present, so the literal
     * defaults here matter only for a missing key. Each set then overwrites the stored value with
     * the field.
     */
    private static void writeBack() {
        if (configuration == null) {
            return;
        }

        // The key strings must match those used in sync, otherwise a second property is created
        // and the one the user edits stops being written.
        configuration.get(CATEGORY_GENERAL, "enabled", true).set(enabled);
        configuration.get(CATEGORY_GENERAL, "firstPersonOnly", true).set(firstPersonOnly);
        configuration.get(CATEGORY_SHAPE, "shape", CrosshairShape.CLASSIC.name()).set(shape.name());
        configuration.get(CATEGORY_SHAPE, "renderMode", CrosshairRenderMode.SOLID.name()).set(renderMode.name());
        configuration.get(CATEGORY_SHAPE, "drawDot", true).set(drawDot);
        configuration.get(CATEGORY_SHAPE, "tStyle", false).set(tStyle);
        configuration.get(CATEGORY_SHAPE, "armLength", 7.0D).set(armLength);
        configuration.get(CATEGORY_SHAPE, "thickness", 2.0D).set(thickness);
        configuration.get(CATEGORY_SHAPE, "gap", 4.0D).set(gap);
        configuration.get(CATEGORY_SHAPE, "dotSize", 2.0D).set(dotSize);
        configuration.get(CATEGORY_SHAPE, "circleRadius", 10.0D).set(circleRadius);
        configuration.get(CATEGORY_SHAPE, "circleThickness", 2.0D).set(circleThickness);
        configuration.get(CATEGORY_SHAPE, "outlineSize", 1.0D).set(outlineSize);
        configuration.get(CATEGORY_SHAPE, "offsetX", 0.0D).set(offsetX);
        configuration.get(CATEGORY_SHAPE, "offsetY", 0.0D).set(offsetY);

        configuration.get(CATEGORY_DYNAMIC, "movementDynamic", true).set(movementDynamic);
        configuration.get(CATEGORY_DYNAMIC, "attackDynamic", true).set(attackDynamic);
        configuration.get(CATEGORY_DYNAMIC, "readyFlash", true).set(readyFlashEnabled);
        configuration.get(CATEGORY_DYNAMIC, "movementSpread", 12.0D).set(movementSpread);
        configuration.get(CATEGORY_DYNAMIC, "attackSpread", 8.0D).set(attackSpread);
        configuration.get(CATEGORY_DYNAMIC, "maxDynamicGap", 12.0D).set(maxDynamicGap);

        configuration.get(CATEGORY_COLOR, "red", 0).set(red);
        configuration.get(CATEGORY_COLOR, "green", 255).set(green);
        configuration.get(CATEGORY_COLOR, "blue", 140).set(blue);
        configuration.get(CATEGORY_COLOR, "alpha", 255).set(alpha);
        configuration.get(CATEGORY_COLOR, "outlineAlpha", 170).set(outlineAlpha);

        // Uses the same prefixes as the loadStateColor calls in sync, so the keys line up.
        saveStateColor("target", targetColor);
        saveStateColor("ready", readyColor);
        saveStateColor("moving", movingColor);
        saveStateColor("sneaking", sneakingColor);
    }

    /**
     * Uses the object's own values as defaults, then sets them, so a missing key is created with
     * the current value.
     */
    private static void saveStateColor(String prefix, StateColor stateColor) {
        configuration.get(CATEGORY_STATE_COLORS, prefix + "Enabled", stateColor.enabled).set(stateColor.enabled);
        configuration.get(CATEGORY_STATE_COLORS, prefix + "Red", stateColor.red).set(stateColor.red);
        configuration.get(CATEGORY_STATE_COLORS, prefix + "Green", stateColor.green).set(stateColor.green);
        configuration.get(CATEGORY_STATE_COLORS, prefix + "Blue", stateColor.blue).set(stateColor.blue);
        configuration.get(CATEGORY_STATE_COLORS, prefix + "Alpha", stateColor.alpha).set(stateColor.alpha);
        configuration.get(CATEGORY_STATE_COLORS, prefix + "OutlineAlpha", stateColor.outlineAlpha).set(stateColor.outlineAlpha);
    }

    /**
     * Has no null check of its own and is reached only from sync after that method's guard.
     */
    private static void saveIfNeeded() {
        if (configuration.hasChanged()) {
            configuration.save();
        }
    }

    /**
     * Returns the live shared object, so a caller that changes its fields changes the config
     * directly. It returns null for a null state and for any state outside the four mapped cases.
     */
    public static StateColor getStateColor(CrosshairColorState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case TARGET:
                return targetColor;
            case READY:
                return readyColor;
            case MOVING:
                return movingColor;
            case SNEAKING:
                return sneakingColor;
            default:
                return null;
        }
    }

    /**
     * Comment and language key are set again on every sync, so changing the text here updates
     * existing files.
     */
    private static Property booleanProp(String category, String key, boolean defaultValue, String comment, String langKey) {
        Property property = configuration.get(category, key, defaultValue);
        property.setComment(comment);
        property.setLanguageKey(langKey);
        return property;
    }

    /**
     * Forge's get overload with min and max stores the bounds and comment together on the
     * property.
     */
    private static Property intProp(String category, String key, int defaultValue, int min, int max, String comment, String langKey) {
        Property property = configuration.get(category, key, defaultValue, comment, min, max);
        property.setLanguageKey(langKey);
        return property;
    }

    /**
     * The bounds are set after creation because the overload used here takes no range.
     */
    private static Property doubleProp(String category, String key, double defaultValue, double min, double max, String comment, String langKey) {
        Property property = configuration.get(category, key, defaultValue, comment);
        property.setLanguageKey(langKey);
        property.setMinValue(min);
        property.setMaxValue(max);
        return property;
    }

    /**
     * The property is forced to STRING type, and the valid values given here are what the config
     * screen cycles through.
     */
    private static Property stringProp(String category, String key, String defaultValue, String comment, String[] validValues, String langKey) {
        Property property = configuration.get(category, key, defaultValue, comment, Property.Type.STRING);
        property.setLanguageKey(langKey);
        property.setValidValues(validValues);
        return property;
    }

    /**
     * Each channel is masked to its low 8 bits before shifting, so a channel outside 0..255 would
     * wrap rather than spill into its neighbour. Alpha sits in the top byte, so any alpha from 128
     * up gives a negative int, for example 170 giving 0xAA000000.
     */
    private static int argb(int alphaValue, int redValue, int greenValue, int blueValue) {
        return ((alphaValue & 0xFF) << 24) | ((redValue & 0xFF) << 16) | ((greenValue & 0xFF) << 8) | (blueValue & 0xFF);
    }

    /**
     * For example, 300 becomes 255 and -5 becomes 0.
     */
    private static int clampColor(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * When value is inside the range it is returned unchanged. For example, clamp(-40, -30, 30)
     * gives -30.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    // Rounds to the nearest multiple of STEP.
    private static double snap(double value) {
        // Math.round returns a long, which is widened back to double when multiplied by STEP, so
        // results can carry small floating-point error. For example, 2.12 / 0.05 = 42.4 rounds to
        // 42, giving about 2.1, and -0.07 gives -1.4, which rounds to -1, giving -0.05.
        return Math.round(value / STEP) * STEP;
    }

    /**
     * Override colour for one crosshair state. The constructor is private, so the four constants
     * of the outer class are the only instances.
     */
    public static final class StateColor {
        public boolean enabled;
        public int red;
        public int green;
        public int blue;
        public int alpha;
        public int outlineAlpha;

        private StateColor(boolean enabled, int red, int green, int blue, int alpha, int outlineAlpha) {
            this.enabled = enabled;
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
            this.outlineAlpha = outlineAlpha;
        }

        /**
         * Only the channels are clamped to 0..255, and the enabled flag is left as it is.
         */
        private void sanitize() {
            red = FlexibleCrosshairConfig.clampColor(red);
            green = FlexibleCrosshairConfig.clampColor(green);
            blue = FlexibleCrosshairConfig.clampColor(blue);
            alpha = FlexibleCrosshairConfig.clampColor(alpha);
            outlineAlpha = FlexibleCrosshairConfig.clampColor(outlineAlpha);
        }
    }
}
