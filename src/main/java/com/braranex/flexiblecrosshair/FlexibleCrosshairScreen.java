/*
 * Provides an in-game editor for the crosshair configuration that works on a copy of the client
 * config and hands it back only when Save is pressed. A tab row picks one of five sections, and
 * buildSectionControls lays out that section's toggles, cycling buttons and sliders in a single
 * column. Each control reads and writes the working copy through getter and setter lambdas. Any
 * change that alters which controls exist goes through refreshWidgets, which tears down and
 * rebuilds every widget from the current state. The render pass draws the panel frame, headings, a
 * sidebar summary, a status line and a live crosshair preview. The Presets section adds named user
 * presets and share codes through the client's preset manager.
 */
package com.braranex.flexiblecrosshair;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Holds all editor state in instance fields, because every widget is recreated on each rebuild and
 * only these fields survive between builds.
 */
public final class FlexibleCrosshairScreen extends class_437 {
    /**
     * Controls are 20 px tall and rows are ROW_HEIGHT 24 px apart, which leaves a 4 px gap between
     * stacked controls.
     */
    private static final int CONTROL_HEIGHT = 20;
    private static final int COLUMN_GAP = 10;
    private static final int ROW_HEIGHT = 24;
    private static final int PANEL_TOP = 24;
    private static final int PANEL_BOTTOM_MARGIN = 46;
    private static final int PANEL_PADDING = 14;
    private static final int CONTENT_GAP = 16;
    private static final int SECTION_HEADER_Y = 60;
    /**
     * First control row sits 34 px below SECTION_HEADER_Y, below the section title at 60 and its
     * description at 74.
     */
    private static final int START_Y = 94;
    private static final int PRESET_NAV_BUTTON_WIDTH = 28;
    private static final int PRESET_ACTION_GAP = 10;
    /**
     * Status colors are plain RGB without an alpha byte; showInfo, showSuccess and showError pick
     * one of them for the status line.
     */
    private static final int STATUS_INFO_COLOR = 0xD8E2F2;
    private static final int STATUS_SUCCESS_COLOR = 0x9AF0A9;
    private static final int STATUS_ERROR_COLOR = 0xFF8A8A;

    /**
     * The screen handed back when method_25419 runs, either after Save or on Cancel.
     */
    private final class_437 parent;

    /**
     * Starts as a copy of the client config, so edits stay local until Save. Loading a user preset
     * or pasting a share code replaces this object outright.
     */
    private FlexibleCrosshairConfig workingCopy;
    /**
     * Survives rebuilds, so the same tab stays selected after refreshWidgets.
     */
    private ConfigSection section = ConfigSection.GENERAL;
    /**
     * Set only while the Presets section is built; method_25426 nulls it first so a field from an
     * earlier build is never focused or updated.
     */
    private class_342 presetNameField;
    /**
     * Starts empty and is refilled from the preset manager by refreshSavedPresetNames.
     */
    private List<String> savedPresetNames = List.of();
    /**
     * Index into savedPresetNames, with -1 meaning no saved presets exist; syncSelectedSavedPreset
     * keeps it in range.
     */
    private int selectedSavedPresetIndex = -1;
    /**
     * Text the user is typing as a preset name. It is kept apart from
     * workingCopy.customPresetName, which Save only copies in after trimming.
     */
    private String presetDraftName;
    /**
     * Begins with method_43473()'s text; renderFooterInfo skips drawing while its string is blank.
     */
    private class_2561 statusText = class_2561.method_43473();
    private int statusColor = STATUS_INFO_COLOR;

    /**
     * The copy taken here means Cancel discards every change, because the client's own config
     * object is never touched until Save.
     */
    public FlexibleCrosshairScreen(class_437 parent) {
        super(class_2561.method_43471("screen.flexible_crosshair.title"));
        this.parent = parent;
        this.workingCopy = FlexibleCrosshairClient.getConfig().copy();
        this.presetDraftName = this.workingCopy.customPresetName;
    }

    /**
     * Rebuilds the whole widget set from current state and is the target of every refreshWidgets
     * call. Sanitizing first keeps out-of-range values from reaching sliders and buttons. Saved
     * preset names are re-read before the controls are built so the navigation label is current.
     */
    protected void method_25426() {
        this.workingCopy.sanitize();
        this.presetNameField = null;
        this.refreshSavedPresetNames();

        // Splits the panel width across the tabs, then clamps each tab to 60–90 px. With a 920 px
        // panel, (920 - 28 - 16) / 5 = 175, which clamps to 90.
        int tabWidth = Math.max(60, Math.min(90, (this.getPanelWidth() - PANEL_PADDING * 2 - CONTENT_GAP) / ConfigSection.values().length));
        int tabGap = 4;
        // Five tabs of 90 px with four 4 px gaps make 466 px. On a 1000 px wide screen, tabX then
        // starts at 500 - 233 = 267.
        int tabsWidth = ConfigSection.values().length * tabWidth + (ConfigSection.values().length - 1) * tabGap;
        int tabX = this.field_22789 / 2 - tabsWidth / 2;

        for (ConfigSection value : ConfigSection.values()) {
            // The lambda captures this tab's section, so a click switches section and rebuilds
            // every control for it.
            class_4185 tabButton = class_4185.method_46430(this.getTabLabel(value), button -> {
                        this.section = value;
                        this.refreshWidgets();
                    })
                    .method_46434(tabX, 32, tabWidth, CONTROL_HEIGHT)
                    .method_46431();
            // The flag is cleared only on the tab of the section already shown, the same flag
            // addDisabledInfo clears on its inert buttons.
            tabButton.field_22763 = this.section != value;
            this.method_37063(tabButton);
            tabX += tabWidth + tabGap;
        }

        this.buildSectionControls();
        this.buildFooterButtons();

        // Only the Presets section creates the name field, so in every other section this call is
        // skipped.
        if (this.presetNameField != null) {
            this.method_48265(this.presetNameField);
        }
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // Paint order matters. The shell fills go before the superclass call, and headings,
        // sidebar, footer text and the preview go after it, so those paint over whatever the
        // superclass draws.
        this.method_52752(drawContext);
        this.renderShell(drawContext);
        super.method_25394(drawContext, mouseX, mouseY, delta);
        this.renderHeadings(drawContext);
        this.renderSidebar(drawContext);
        this.renderFooterInfo(drawContext);
        this.renderPreviewPanel(drawContext);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Draws an outer panel with a 2 px inset darker fill, then framed boxes for the control column
     * and the preview column. All colors are ARGB with the alpha in the top byte.
     */
    private void renderShell(class_332 drawContext) {
        int panelLeft = this.getPanelLeft();
        int panelRight = this.getPanelRight();
        int panelBottom = this.field_22790 - PANEL_BOTTOM_MARGIN;

        drawContext.method_25294(panelLeft, PANEL_TOP, panelRight, panelBottom, 0xAA111821);
        drawContext.method_25294(panelLeft + 2, PANEL_TOP + 2, panelRight - 2, panelBottom - 2, 0xD9181F2A);

        // The control box is widened by 4 px on each side so the bordered frame does not touch
        // controls that start exactly at getContentLeft.
        int contentLeft = this.getContentLeft() - 4;
        int contentRight = this.getContentRight() + 4;
        drawContext.method_25294(contentLeft, SECTION_HEADER_Y - 6, contentRight, this.getContentBottom(), 0x660E141D);
        this.drawBorder(drawContext, contentLeft, SECTION_HEADER_Y - 6, contentRight, this.getContentBottom(), 0x66314253);

        int previewLeft = this.getPreviewLeft();
        int previewRight = this.getPreviewRight();
        int previewTop = this.getPreviewTop();
        int previewBottom = this.getPreviewBottom();
        drawContext.method_25294(previewLeft, previewTop, previewRight, previewBottom, 0xB50E141D);
        this.drawBorder(drawContext, previewLeft, previewTop, previewRight, previewBottom, 0xFF314253);
    }

    private void renderHeadings(class_332 drawContext) {
        // Title is centered at y 12. The section name and its description are left-aligned at the
        // control column and sit 14 px apart.
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        drawContext.method_27535(this.field_22793, class_2561.method_43471(this.section.translationKey), this.getContentLeft(), SECTION_HEADER_Y, 0xFFFFFF);
        drawContext.method_27535(this.field_22793, class_2561.method_43471(this.section.descriptionKey), this.getContentLeft(), SECTION_HEADER_Y + 14, 0xA7B6C8);
    }

    /**
     * Summarises what the preview shows as centered text lines spaced 14 px apart under the
     * preview title: sharing mode, profile being edited, profile active in game, render mode and
     * color state.
     */
    private void renderSidebar(class_332 drawContext) {
        CrosshairProfileSettings editedProfile = this.currentProfile();
        CrosshairProfileSlot activeProfile = FlexibleCrosshairClient.getActiveProfileSlot(this.field_22787);
        // In the Color section the sidebar reports the state being edited, matching the forced
        // state renderActualPreview passes. In every other section it asks the renderer which
        // state is live for the edited profile.
        CrosshairColorState previewState = this.section == ConfigSection.COLOR
                ? this.workingCopy.editorColorState
                : FlexibleCrosshairClient.getRenderer().getActiveColorState(this.field_22787, editedProfile);

        int previewLeft = this.getPreviewLeft();
        int previewRight = this.getPreviewRight();
        int previewCenterX = (previewLeft + previewRight) / 2;
        int titleY = this.getPreviewTop() + 8;

        drawContext.method_27534(
                this.field_22793,
                class_2561.method_43471("screen.flexible_crosshair.sidebar.preview"),
                previewCenterX,
                titleY,
                0xFFFFFF
        );
        drawContext.method_27534(
                this.field_22793,
                class_2561.method_43469("screen.flexible_crosshair.sidebar.mode", this.getProfileModeText()),
                previewCenterX,
                titleY + 16,
                STATUS_INFO_COLOR
        );
        // In shared mode no slot name is meaningful, so a fixed "shared" label replaces the editor
        // profile's own label.
        class_2561 editingLabel = this.workingCopy.useSeparateProfiles
                ? this.workingCopy.editorProfile.getLabel()
                : class_2561.method_43471("screen.flexible_crosshair.profile_shared");
        drawContext.method_27534(
                this.field_22793,
                class_2561.method_43469("screen.flexible_crosshair.sidebar.editing_profile", editingLabel),
                previewCenterX,
                titleY + 30,
                STATUS_INFO_COLOR
        );
        drawContext.method_27534(
                this.field_22793,
                class_2561.method_43469("screen.flexible_crosshair.sidebar.active_profile", activeProfile.getLabel()),
                previewCenterX,
                titleY + 44,
                0xB9C2D0
        );
        drawContext.method_27534(
                this.field_22793,
                class_2561.method_43469("screen.flexible_crosshair.sidebar.render_mode", editedProfile.renderMode.getLabel()),
                previewCenterX,
                titleY + 58,
                0xB9C2D0
        );

        // Both branches draw at the same spot; only the translation key changes, telling the user
        // whether the color state is being edited or is the live one.
        if (this.section == ConfigSection.COLOR) {
            drawContext.method_27534(
                    this.field_22793,
                    class_2561.method_43469("screen.flexible_crosshair.sidebar.color_edit", previewState.getLabel()),
                    previewCenterX,
                    titleY + 72,
                    0xB9C2D0
            );
        } else {
            drawContext.method_27534(
                    this.field_22793,
                    class_2561.method_43469("screen.flexible_crosshair.sidebar.color_live", previewState.getLabel()),
                    previewCenterX,
                    titleY + 72,
                    0xB9C2D0
            );
        }
    }

    /**
     * Hotkey help sits at height - 38, just above the footer buttons at height - 28. The status
     * line goes at height - 62, between those and the content bottom at height - 74.
     */
    private void renderFooterInfo(class_332 drawContext) {
        drawContext.method_27534(
                this.field_22793,
                FlexibleCrosshairClient.getHotkeysText(),
                this.field_22789 / 2,
                this.field_22790 - 38,
                0xB9C2D0
        );

        if (!this.statusText.getString().isBlank()) {
            drawContext.method_27535(this.field_22793, this.statusText, this.getPanelLeft() + PANEL_PADDING, this.field_22790 - 62, this.statusColor);
        }
    }

    /**
     * Places the crosshair center 108 px below the preview top, which clears the text lines, plus
     * half the space left. For a 480 px tall screen the preview bottom is 406, so centerY = 168 +
     * (406 - 168) / 2 = 287. The Math.max keeps the center at least 18 px below that start.
     */
    private void renderPreviewPanel(class_332 drawContext) {
        int previewLeft = this.getPreviewLeft();
        int previewRight = this.getPreviewRight();
        int previewTop = this.getPreviewTop();
        int previewBottom = this.getPreviewBottom();
        int centerX = (previewLeft + previewRight) / 2;
        int previewCenterTop = previewTop + 108;
        int centerY = previewCenterTop + Math.max(18, (previewBottom - previewCenterTop) / 2);

        // A 1 px divider sits across the preview box 78 px below its top, with 16 px margins on
        // each side.
        drawContext.method_25294(previewLeft + 16, previewTop + 78, previewRight - 16, previewTop + 79, 0x663D5165);
        // Two faint 2 px bars 53 px long, from -26 to +27, mark the exact center behind the
        // rendered crosshair as a reference for offsets.
        drawContext.method_25294(centerX - 26, centerY - 1, centerX + 27, centerY + 1, 0x14FFFFFF);
        drawContext.method_25294(centerX - 1, centerY - 26, centerX + 1, centerY + 27, 0x14FFFFFF);

        this.renderActualPreview(drawContext, centerX, centerY);
    }

    /**
     * Lays out one column of controls for the current section, each row ROW_HEIGHT below the last.
     * Every section starts with the profile rows, and their returned y is where section-specific
     * rows begin.
     */
    private void buildSectionControls() {
        int wideX = this.getContentLeft();
        int y = START_Y;

        switch (this.section) {
            case GENERAL -> {
                // Only the General section passes true, so the "apply to all profiles" button
                // appears in no other section.
                y = this.addProfileControlRows(wideX, y, true);
                // Enabled and first-person-only are stored on the config itself. The remaining
                // rows read and write the edited profile, so in separate mode they change per
                // slot.
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.enabled",
                        () -> this.workingCopy.enabled,
                        value -> this.workingCopy.enabled = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.first_person_only",
                        () -> this.workingCopy.firstPersonOnly,
                        value -> this.workingCopy.firstPersonOnly = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addEnumButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.preset",
                        () -> this.currentProfile().selectedPreset,
                        value -> this.applyBuiltInPreset(value, true),
                        CrosshairPreset::getLabel,
                        CrosshairPreset.values(),
                        true,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addEnumButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.shape",
                        () -> this.currentProfile().shape,
                        value -> this.currentProfile().shape = value,
                        CrosshairShape::getLabel,
                        CrosshairShape.values(),
                        true,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.draw_dot",
                        () -> this.currentProfile().drawDot,
                        value -> this.currentProfile().drawDot = value,
                        WideControl.WIDE
                );
            }
            case SHAPE -> {
                y = this.addProfileControlRows(wideX, y, false);
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.t_style",
                        () -> this.currentProfile().tStyle,
                        value -> this.currentProfile().tStyle = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                // Slider bounds here set only the slider's range. The decimal slider snaps to
                // FlexibleCrosshairConfig.STEP and clamps into these bounds before the setter
                // runs.
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.arm_length",
                        0.0,
                        24.0,
                        () -> this.currentProfile().armLength,
                        value -> this.currentProfile().armLength = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.gap",
                        0.0,
                        20.0,
                        () -> this.currentProfile().gap,
                        value -> this.currentProfile().gap = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.thickness",
                        0.0,
                        8.0,
                        () -> this.currentProfile().thickness,
                        value -> this.currentProfile().thickness = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.outline_size",
                        0.0,
                        3.0,
                        () -> this.currentProfile().outlineSize,
                        value -> this.currentProfile().outlineSize = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.dot_size",
                        0.0,
                        8.0,
                        () -> this.currentProfile().dotSize,
                        value -> this.currentProfile().dotSize = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.circle_radius",
                        0.0,
                        24.0,
                        () -> this.currentProfile().circleRadius,
                        value -> this.currentProfile().circleRadius = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.circle_thickness",
                        0.0,
                        8.0,
                        () -> this.currentProfile().circleThickness,
                        value -> this.currentProfile().circleThickness = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                // Offsets are the only ranges that go negative, so these sliders rely on
                // getDoubleValue forcing near-zero results to exactly 0.0.
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.offset_x",
                        -30.0,
                        30.0,
                        () -> this.currentProfile().offsetX,
                        value -> this.currentProfile().offsetX = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.offset_y",
                        -30.0,
                        30.0,
                        () -> this.currentProfile().offsetY,
                        value -> this.currentProfile().offsetY = value,
                        WideControl.WIDE
                );
            }
            case DYNAMIC -> {
                y = this.addProfileControlRows(wideX, y, false);
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.movement_dynamic",
                        () -> this.currentProfile().movementDynamic,
                        value -> this.currentProfile().movementDynamic = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.attack_dynamic",
                        () -> this.currentProfile().attackDynamic,
                        value -> this.currentProfile().attackDynamic = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                // The hit-marker row only appears in shared mode or while the BOW slot is edited.
                // When it is hidden, the later rows move up one row.
                if (!this.workingCopy.useSeparateProfiles || this.workingCopy.editorProfile == CrosshairProfileSlot.BOW) {
                    this.addToggleButton(
                            wideX,
                            y,
                            "option.flexible_crosshair.hitmarker",
                            () -> this.currentProfile().hitMarkerEnabled,
                            value -> this.currentProfile().hitMarkerEnabled = value,
                            WideControl.WIDE
                    );
                    y += ROW_HEIGHT;
                }
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.kill_indicator",
                        () -> this.currentProfile().killIndicatorEnabled,
                        value -> this.currentProfile().killIndicatorEnabled = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addToggleButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.ready_flash",
                        () -> this.currentProfile().readyFlashEnabled,
                        value -> this.currentProfile().readyFlashEnabled = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.movement_spread",
                        0.0,
                        20.0,
                        () -> this.currentProfile().movementSpread,
                        value -> this.currentProfile().movementSpread = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.attack_spread",
                        0.0,
                        20.0,
                        () -> this.currentProfile().attackSpread,
                        value -> this.currentProfile().attackSpread = value,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addDecimalSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.max_dynamic_gap",
                        0.0,
                        24.0,
                        () -> this.currentProfile().maxDynamicGap,
                        value -> this.currentProfile().maxDynamicGap = value,
                        WideControl.WIDE
                );
            }
            case COLOR -> {
                y = this.addProfileControlRows(wideX, y, false);
                // Changing the edited color state rebuilds the screen, because whether the
                // override rows appear depends on canDisable for the new state, and the RGBA
                // sliders must reread that state's values.
                this.addEnumButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.color_state",
                        () -> this.workingCopy.editorColorState,
                        value -> this.workingCopy.editorColorState = value,
                        CrosshairColorState::getLabel,
                        CrosshairColorState.values(),
                        true,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addEnumButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.render_mode",
                        () -> this.currentProfile().renderMode,
                        value -> this.currentProfile().renderMode = value,
                        CrosshairRenderMode::getLabel,
                        CrosshairRenderMode.values(),
                        true,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                // States that cannot be disabled get neither the override toggle nor the
                // copy-from-normal button, so the sliders move up two rows.
                if (this.workingCopy.editorColorState.canDisable()) {
                    this.addToggleButton(
                            wideX,
                            y,
                            "option.flexible_crosshair.color_override",
                            () -> this.currentProfile().isColorStateEnabled(this.workingCopy.editorColorState),
                            value -> this.currentProfile().setColorStateEnabled(this.workingCopy.editorColorState, value),
                            WideControl.WIDE
                    );
                    y += ROW_HEIGHT;
                    this.method_37063(class_4185.method_46430(
                                    class_2561.method_43471("button.flexible_crosshair.copy_normal"),
                                    button -> {
                                        // Copies the normal colors into the edited state, then
                                        // forces that state on so the copied colors take effect,
                                        // then rebuilds so the sliders show the new values.
                                        this.currentProfile().copyNormalColorTo(this.workingCopy.editorColorState);
                                        this.autoEnableEditedColorState();
                                        this.refreshWidgets();
                                    }
                            )
                            .method_46434(wideX, y, this.getWideControlWidth(), CONTROL_HEIGHT)
                            .method_46431());
                    y += ROW_HEIGHT;
                }

                // Channel sliders read and write the color settings of the edited state. Writing
                // goes through setEditedColorComponent, so moving any slider also turns that
                // state's override on.
                this.addSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.red",
                        0,
                        255,
                        () -> this.editedColor().red,
                        value -> this.setEditedColorComponent(color -> color.red = value),
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.green",
                        0,
                        255,
                        () -> this.editedColor().green,
                        value -> this.setEditedColorComponent(color -> color.green = value),
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.blue",
                        0,
                        255,
                        () -> this.editedColor().blue,
                        value -> this.setEditedColorComponent(color -> color.blue = value),
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.alpha",
                        0,
                        255,
                        () -> this.editedColor().alpha,
                        value -> this.setEditedColorComponent(color -> color.alpha = value),
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                this.addSlider(
                        wideX,
                        y,
                        "option.flexible_crosshair.outline_alpha",
                        0,
                        255,
                        () -> this.editedColor().outlineAlpha,
                        value -> this.setEditedColorComponent(color -> color.outlineAlpha = value),
                        WideControl.WIDE
                );
            }
            case PRESETS -> {
                y = this.addProfileControlRows(wideX, y, false);
                this.addEnumButton(
                        wideX,
                        y,
                        "option.flexible_crosshair.preset",
                        () -> this.currentProfile().selectedPreset,
                        value -> this.applyBuiltInPreset(value, true),
                        CrosshairPreset::getLabel,
                        CrosshairPreset.values(),
                        true,
                        WideControl.WIDE
                );
                y += ROW_HEIGHT;
                // From here down the Presets section works with user presets on disk and share
                // codes, driven by presetDraftName rather than the built-in preset enum.
                this.addPresetNameField(wideX, y);
                y += ROW_HEIGHT;
                this.addPresetNavigationRow(wideX, y);
                y += ROW_HEIGHT;
                this.addPresetActionButtons(wideX, y);
                y += ROW_HEIGHT;
                this.addShareButtons(wideX, y);
                y += ROW_HEIGHT;
                // The two closing rows are inert info buttons showing translated hints, not
                // actions.
                this.addDisabledInfo(wideX, y, class_2561.method_43471("screen.flexible_crosshair.presets.folder"));
                y += ROW_HEIGHT;
                this.addDisabledInfo(wideX, y, class_2561.method_43471("screen.flexible_crosshair.presets.share_code"));
            }
        }
    }

    /**
     * Places Reset, Cancel and Save as three equal buttons centered on the screen, each clamped to
     * 72–108 px. With a 920 px panel, (920 - 28 - 16) / 3 = 292 clamps to 108, so the row spans
     * 340 px starting 170 px left of center.
     */
    private void buildFooterButtons() {
        int footerY = this.field_22790 - 28;
        int buttonGap = 8;
        int buttonWidth = Math.max(72, Math.min(108, (this.getPanelWidth() - PANEL_PADDING * 2 - buttonGap * 2) / 3));
        int startX = this.field_22789 / 2 - (buttonWidth * 3 + buttonGap * 2) / 2;

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.reset"),
                        button -> {
                            // The config reset does not touch presetDraftName, so the draft is
                            // cleared here as well. The rebuild then shows the reset values, and
                            // nothing is stored until Save.
                            this.workingCopy.reset();
                            this.presetDraftName = "";
                            this.showInfo("message.flexible_crosshair.reset");
                            this.refreshWidgets();
                        }
                )
                .method_46434(startX, footerY, buttonWidth, CONTROL_HEIGHT)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.cancel"),
                        button -> this.method_25419()
                )
                .method_46434(startX + buttonWidth + buttonGap, footerY, buttonWidth, CONTROL_HEIGHT)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.save"),
                        button -> {
                            // The trimmed draft name is copied into the config only at this point,
                            // so typing a name without saving a preset still records it. A null
                            // draft becomes an empty string.
                            this.workingCopy.customPresetName = this.presetDraftName == null ? "" : this.presetDraftName.trim();
                            this.workingCopy.sanitize();
                            // Passes this screen's working copy to the client as the new config
                            // after a final sanitize. The screen closes straight afterwards, so it
                            // does not go on editing it.
                            FlexibleCrosshairClient.setConfig(this.workingCopy);
                            this.method_25419();
                        }
                )
                .method_46434(startX + (buttonWidth + buttonGap) * 2, footerY, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
    }

    /**
     * Cycles through every profile slot and rebuilds, so all section controls then bind to the
     * newly chosen slot through currentProfile.
     */
    private void addProfileSelector(int x, int y) {
        this.addEnumButton(
                x,
                y,
                "option.flexible_crosshair.profile",
                () -> this.workingCopy.editorProfile,
                value -> this.workingCopy.editorProfile = value,
                CrosshairProfileSlot::getLabel,
                CrosshairProfileSlot.values(),
                true,
                WideControl.WIDE
        );
    }

    /**
     * Adds the mode toggle plus either the slot selector (and optionally apply-to-all) in separate
     * mode, or an inert hint in shared mode. Returns the y for the next row. Separate mode uses
     * two or three rows; shared mode always uses two.
     */
    private int addProfileControlRows(int x, int y, boolean includeApplyToAll) {
        this.addProfileModeButton(x, y);
        y += ROW_HEIGHT;
        if (this.workingCopy.useSeparateProfiles) {
            this.addProfileSelector(x, y);
            y += ROW_HEIGHT;
            if (includeApplyToAll) {
                this.addApplyCurrentToAllButton(x, y);
                y += ROW_HEIGHT;
            }
        } else {
            this.addDisabledInfo(x, y, class_2561.method_43471("screen.flexible_crosshair.mode.shared_hint"));
            y += ROW_HEIGHT;
        }

        return y;
    }

    /**
     * The label is built once from the current mode; the click handler rebuilds the screen, which
     * recreates the button with the new label.
     */
    private void addProfileModeButton(int x, int y) {
        class_4185 button = class_4185.method_46430(
                        this.profileModeLabel(),
                        widget -> {
                            this.workingCopy.useSeparateProfiles = !this.workingCopy.useSeparateProfiles;
                            // Switching to shared mode pins editorProfile to DEFAULT, so the
                            // shared editor does not keep a slot left over from separate mode.
                            if (!this.workingCopy.useSeparateProfiles) {
                                this.workingCopy.editorProfile = CrosshairProfileSlot.DEFAULT;
                            }
                            this.refreshWidgets();
                        }
                )
                .method_46434(x, y, this.getWideControlWidth(), CONTROL_HEIGHT)
                .method_46431();
        this.method_37063(button);
    }

    /**
     * Copies the currently edited slot's settings to every slot through the config, then rebuilds
     * so the controls show the result for the same slot.
     */
    private void addApplyCurrentToAllButton(int x, int y) {
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.apply_to_all"),
                        button -> {
                            this.workingCopy.copyProfileToAll(this.workingCopy.editorProfile);
                            this.showSuccess("message.flexible_crosshair.applied_to_all");
                            this.refreshWidgets();
                        }
                )
                .method_46434(x, y, this.getWideControlWidth(), CONTROL_HEIGHT)
                .method_46431());
    }

    /**
     * Builds the preset name field prefilled from presetDraftName, with the same translated text
     * passed as its message and through method_47404.
     */
    private void addPresetNameField(int x, int y) {
        this.presetNameField = new class_342(
                this.field_22793,
                x,
                y,
                this.getWideControlWidth(),
                CONTROL_HEIGHT,
                class_2561.method_43471("field.flexible_crosshair.preset_name")
        );
        this.presetNameField.method_1880(64);
        this.presetNameField.method_47404(class_2561.method_43471("field.flexible_crosshair.preset_name"));
        this.presetNameField.method_1852(this.presetDraftName == null ? "" : this.presetDraftName);
        // Each change to the field text goes to setPresetDraftName, which also realigns the
        // saved-preset selection. That method writes back to the field only when the text differs,
        // so this callback does not echo the same value in a loop.
        this.presetNameField.method_1863(this::setPresetDraftName);
        this.method_37063(this.presetNameField);
    }

    /**
     * Lays out a 28 px "<" button, a wide middle button showing the selected saved name, and a 28
     * px ">" button, with 4 px gaps. The middle button also steps forward, like ">".
     */
    private void addPresetNavigationRow(int x, int y) {
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("<"),
                        button -> this.browseSavedPreset(-1)
                )
                .method_46434(x, y, PRESET_NAV_BUTTON_WIDTH, CONTROL_HEIGHT)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                        this.savedPresetLabel(),
                        button -> this.browseSavedPreset(1)
                )
                .method_46434(x + PRESET_NAV_BUTTON_WIDTH + 4, y, this.getWideControlWidth() - (PRESET_NAV_BUTTON_WIDTH * 2) - 8, CONTROL_HEIGHT)
                .method_46431());

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470(">"),
                        button -> this.browseSavedPreset(1)
                )
                .method_46434(x + this.getWideControlWidth() - PRESET_NAV_BUTTON_WIDTH, y, PRESET_NAV_BUTTON_WIDTH, CONTROL_HEIGHT)
                .method_46431());
    }

    private void addPresetActionButtons(int x, int y) {
        // Splits the wide width into three buttons with two 10 px gaps. A 646 px width gives (646
        // - 20) / 3 = 208 px each, and the 2 px left over from integer division stays at the
        // right.
        int buttonWidth = (this.getWideControlWidth() - PRESET_ACTION_GAP * 2) / 3;

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.save_preset"),
                        button -> this.saveUserPreset()
                )
                .method_46434(x, y, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.load_preset"),
                        button -> this.loadUserPreset()
                )
                .method_46434(x + buttonWidth + PRESET_ACTION_GAP, y, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.delete_preset"),
                        button -> this.deleteUserPreset()
                )
                .method_46434(x + (buttonWidth + PRESET_ACTION_GAP) * 2, y, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
    }

    private void addShareButtons(int x, int y) {
        int buttonWidth = (this.getWideControlWidth() - PRESET_ACTION_GAP) / 2;

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.copy_code"),
                        button -> this.copyPresetCode()
                )
                .method_46434(x, y, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("button.flexible_crosshair.paste_code"),
                        button -> this.pastePresetCode()
                )
                .method_46434(x + buttonWidth + PRESET_ACTION_GAP, y, buttonWidth, CONTROL_HEIGHT)
                .method_46431());
    }

    /**
     * Creates a button with a no-op handler and its flag cleared, used only to show a message in
     * the control column. Its width is chosen by comparing x with the content left edge; both
     * width helpers return the same value.
     */
    private void addDisabledInfo(int x, int y, class_2561 message) {
        int width = x == this.getContentLeft() ? this.getWideControlWidth() : this.getNormalControlWidth();
        class_4185 info = class_4185.method_46430(
                        message,
                        button -> {
                        }
                )
                .method_46434(x, y, width, CONTROL_HEIGHT)
                .method_46431();
        info.field_22763 = false;
        this.method_37063(info);
    }

    /**
     * Steps through saved preset names with wraparound and loads the chosen name into the draft,
     * not into the config. With no selection yet, the first press picks index 0 whatever the
     * direction. Otherwise floorMod wraps, so index 0 with delta -1 over three names gives 2.
     */
    private void browseSavedPreset(int delta) {
        if (this.savedPresetNames.isEmpty()) {
            this.showError("message.flexible_crosshair.presets.empty");
            return;
        }

        if (this.selectedSavedPresetIndex < 0) {
            this.selectedSavedPresetIndex = 0;
        } else {
            this.selectedSavedPresetIndex = Math.floorMod(
                    this.selectedSavedPresetIndex + delta,
                    this.savedPresetNames.size()
            );
        }

        this.setPresetDraftName(this.savedPresetNames.get(this.selectedSavedPresetIndex));
        // Rebuilds so the middle navigation button shows the newly selected name.
        this.refreshWidgets();
    }

    /**
     * Stores the whole working copy under the draft name. The manager returns the name it actually
     * used, which then becomes both customPresetName and the draft. The name list is re-read so
     * the navigation row includes the new entry. On an IOException only a log line and an error
     * status result; the config is unchanged.
     */
    private void saveUserPreset() {
        try {
            String savedName = FlexibleCrosshairClient.getUserPresetManager().savePreset(this.presetDraftName, this.workingCopy);
            this.workingCopy.customPresetName = savedName;
            this.setPresetDraftName(savedName);
            this.refreshSavedPresetNames();
            this.showSuccess("message.flexible_crosshair.preset_saved", savedName);
            this.refreshWidgets();
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not save preset {}", this.presetDraftName, exception);
            this.showError("message.flexible_crosshair.preset_save_failed");
        }
    }

    /**
     * Needs a non-blank trimmed name. A successful load replaces the entire working copy, not only
     * the edited profile, and the draft takes the loaded config's customPresetName. On failure the
     * working copy stays as it was and the status names the requested preset.
     */
    private void loadUserPreset() {
        String requestedName = this.getRequestedPresetName();
        if (requestedName.isEmpty()) {
            this.showError("message.flexible_crosshair.preset_name_required");
            return;
        }

        try {
            this.workingCopy = FlexibleCrosshairClient.getUserPresetManager().loadPreset(requestedName);
            this.setPresetDraftName(this.workingCopy.customPresetName);
            this.showSuccess("message.flexible_crosshair.preset_loaded", this.workingCopy.customPresetName);
            this.refreshWidgets();
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not load preset {}", requestedName, exception);
            this.showError("message.flexible_crosshair.preset_not_found", requestedName);
        }
    }

    /**
     * Asks the manager to delete the named preset. A false return means nothing matched and is
     * shown as "not found", while an IOException is shown as a failure.
     */
    private void deleteUserPreset() {
        String requestedName = this.getRequestedPresetName();
        if (requestedName.isEmpty()) {
            this.showError("message.flexible_crosshair.preset_name_required");
            return;
        }

        try {
            boolean deleted = FlexibleCrosshairClient.getUserPresetManager().deletePreset(requestedName);
            if (!deleted) {
                this.showError("message.flexible_crosshair.preset_not_found", requestedName);
                return;
            }

            // The match ignores case, so deleting "Sniper" also clears a customPresetName of
            // "sniper".
            if (this.workingCopy.customPresetName.equalsIgnoreCase(requestedName)) {
                this.workingCopy.customPresetName = "";
            }
            // The draft is cleared before the list is re-read, so syncSelectedSavedPreset finds no
            // match and selects index 0 when any presets remain, or -1 when none do.
            this.presetDraftName = "";
            this.refreshSavedPresetNames();
            this.showSuccess("message.flexible_crosshair.preset_deleted", requestedName);
            this.refreshWidgets();
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not delete preset {}", requestedName, exception);
            this.showError("message.flexible_crosshair.preset_delete_failed");
        }
    }

    /**
     * Does nothing when field_22787 is null. Otherwise it exports the working copy under the
     * current draft name and hands the resulting string to field_1774 through method_1455.
     */
    private void copyPresetCode() {
        if (this.field_22787 == null) {
            return;
        }

        String code = FlexibleCrosshairClient.getUserPresetManager().exportPresetCode(this.presetDraftName, this.workingCopy);
        this.field_22787.field_1774.method_1455(code);
        this.showSuccess("message.flexible_crosshair.code_copied");
    }

    /**
     * Reads the string from field_22787.field_1774 and rejects null or blank input before decoding
     * it. The current working copy is passed to the import along with the code, and the result
     * replaces it. A decode failure leaves the working copy untouched and reports an invalid code.
     */
    private void pastePresetCode() {
        if (this.field_22787 == null) {
            return;
        }

        String clipboard = this.field_22787.field_1774.method_1460();
        if (clipboard == null || clipboard.isBlank()) {
            this.showError("message.flexible_crosshair.code_empty");
            return;
        }

        try {
            this.workingCopy = FlexibleCrosshairClient.getUserPresetManager().importPresetCode(clipboard, this.workingCopy);
            this.setPresetDraftName(this.workingCopy.customPresetName);
            this.showSuccess("message.flexible_crosshair.code_imported", this.workingCopy.customPresetName);
            this.refreshWidgets();
        } catch (IOException exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not import shared preset", exception);
            this.showError("message.flexible_crosshair.code_invalid");
        }
    }

    /**
     * Applies the built-in preset only to the currently edited profile; other slots and the
     * config-level toggles are left alone.
     */
    private void applyBuiltInPreset(CrosshairPreset preset, boolean showMessage) {
        this.currentProfile().setPreset(preset);
        if (showMessage) {
            this.showInfo("message.flexible_crosshair.preset_loaded", preset.getLabel());
        }
    }

    /**
     * Every profile-bound control goes through this, so the target of a setter depends on
     * editorProfile and useSeparateProfiles at the time of the click, not when the control was
     * built.
     */
    private CrosshairProfileSettings currentProfile() {
        return this.workingCopy.getEditedProfile();
    }

    private CrosshairColorSettings editedColor() {
        return this.currentProfile().getColorSettings(this.workingCopy.editorColorState);
    }

    /**
     * Enables the edited color state before applying the change, so dragging a channel slider on
     * an override state makes it take effect at once.
     */
    private void setEditedColorComponent(Consumer<CrosshairColorSettings> editor) {
        autoEnableEditedColorState();
        editor.accept(this.editedColor());
    }

    /**
     * NORMAL is skipped because it is the base color rather than an override.
     */
    private void autoEnableEditedColorState() {
        if (this.workingCopy.editorColorState != CrosshairColorState.NORMAL) {
            this.currentProfile().setColorStateEnabled(this.workingCopy.editorColorState, true);
        }
    }

    /**
     * Null becomes empty and surrounding spaces are dropped. Load and delete both treat an empty
     * result as "no name given".
     */
    private String getRequestedPresetName() {
        return this.presetDraftName == null ? "" : this.presetDraftName.trim();
    }

    /**
     * Defaults to NORMAL width, which getNormalControlWidth makes the same as WIDE.
     */
    private void addToggleButton(int x, int y, String optionKey, BooleanSupplier getter, Consumer<Boolean> setter) {
        this.addToggleButton(x, y, optionKey, getter, setter, WideControl.NORMAL);
    }

    /**
     * A toggle flips the value and relabels itself in place without rebuilding. The new value
     * comes from the getter at click time, so a toggle stays correct even if another action
     * changed the field since it was built.
     */
    private void addToggleButton(int x, int y, String optionKey, BooleanSupplier getter, Consumer<Boolean> setter, WideControl widthMode) {
        int width = widthMode == WideControl.WIDE ? this.getWideControlWidth() : this.getNormalControlWidth();
        class_4185 button = class_4185.method_46430(
                        booleanLabel(optionKey, getter.getAsBoolean()),
                        widget -> {
                            boolean nextValue = !getter.getAsBoolean();
                            setter.accept(nextValue);
                            widget.method_25355(booleanLabel(optionKey, nextValue));
                        }
                )
                .method_46434(x, y, width, CONTROL_HEIGHT)
                .method_46431();
        this.method_37063(button);
    }

    /**
     * Each click advances to the next constant, with wraparound. When rebuildAfterChange is true
     * the whole screen is rebuilt so dependent rows can appear or vanish; otherwise only this
     * button's label is updated.
     */
    private <T> void addEnumButton(
            int x,
            int y,
            String optionKey,
            Supplier<T> getter,
            Consumer<T> setter,
            Function<T, class_2561> labelFunction,
            T[] values,
            boolean rebuildAfterChange,
            WideControl widthMode
    ) {
        int width = widthMode == WideControl.WIDE ? this.getWideControlWidth() : this.getNormalControlWidth();
        class_4185 button = class_4185.method_46430(
                        enumLabel(optionKey, labelFunction.apply(getter.get())),
                        widget -> {
                            T nextValue = nextValue(getter.get(), values);
                            setter.accept(nextValue);
                            if (rebuildAfterChange) {
                                this.refreshWidgets();
                            } else {
                                widget.method_25355(enumLabel(optionKey, labelFunction.apply(nextValue)));
                            }
                        }
                )
                .method_46434(x, y, width, CONTROL_HEIGHT)
                .method_46431();
        this.method_37063(button);
    }

    /**
     * Integer slider defaulting to NORMAL width; the color channels use the 0–255 range.
     */
    private void addSlider(int x, int y, String optionKey, int min, int max, IntSupplier getter, IntConsumer setter) {
        this.addSlider(x, y, optionKey, min, max, getter, setter, WideControl.NORMAL);
    }

    private void addSlider(int x, int y, String optionKey, int min, int max, IntSupplier getter, IntConsumer setter, WideControl widthMode) {
        int width = widthMode == WideControl.WIDE ? this.getWideControlWidth() : this.getNormalControlWidth();
        this.method_37063(new IntSliderWidget(x, y, width, optionKey, min, max, getter, setter));
    }

    private void addDecimalSlider(
            int x,
            int y,
            String optionKey,
            double min,
            double max,
            DoubleSupplier getter,
            DoubleConsumer setter
    ) {
        this.addDecimalSlider(x, y, optionKey, min, max, getter, setter, WideControl.NORMAL);
    }

    /**
     * Decimal slider whose value snaps to the config's STEP before reaching the setter.
     */
    private void addDecimalSlider(
            int x,
            int y,
            String optionKey,
            double min,
            double max,
            DoubleSupplier getter,
            DoubleConsumer setter,
            WideControl widthMode
    ) {
        int width = widthMode == WideControl.WIDE ? this.getWideControlWidth() : this.getNormalControlWidth();
        this.method_37063(new DecimalSliderWidget(x, y, width, optionKey, min, max, FlexibleCrosshairConfig.STEP, getter, setter));
    }

    /**
     * Outside the Color section the forced state is null, letting the renderer choose the state
     * itself. Inside it, the preview shows the state being edited, matching the sidebar text.
     */
    private void renderActualPreview(class_332 drawContext, double centerX, double centerY) {
        CrosshairColorState forcedState = this.section == ConfigSection.COLOR ? this.workingCopy.editorColorState : null;
        FlexibleCrosshairClient.getRenderer().renderEditorPreview(drawContext, this.field_22787, this.workingCopy, centerX, centerY, forcedState);
    }

    /**
     * Draws a 1 px frame as four fills inside the given rectangle; right and bottom are exclusive
     * edges.
     */
    private void drawBorder(class_332 drawContext, int left, int top, int right, int bottom, int color) {
        drawContext.method_25294(left, top, right, top + 1, color);
        drawContext.method_25294(left, bottom - 1, right, bottom, color);
        drawContext.method_25294(left, top, left + 1, bottom, color);
        drawContext.method_25294(right - 1, top, right, bottom, color);
    }

    private void drawAccentLine(class_332 drawContext, int left, int y, int right) {
        drawContext.method_25294(left, y, right, y + 1, 0x663D5165);
    }

    /**
     * Calls method_37067 and then method_25423 with the current screen size. Every handler whose
     * change alters the layout or the labels built from state goes through here.
     */
    private void refreshWidgets() {
        this.method_37067();
        this.method_25423(this.field_22789, this.field_22790);
    }

    /**
     * Re-reads the names from the preset manager and realigns the selected index to the current
     * draft.
     */
    private void refreshSavedPresetNames() {
        this.savedPresetNames = FlexibleCrosshairClient.getUserPresetManager().listPresetNames();
        this.syncSelectedSavedPreset();
    }

    /**
     * Selects the saved name equal to the trimmed draft, ignoring case. Falls back to index 0 when
     * nothing matches, or -1 when the list is empty.
     */
    private void syncSelectedSavedPreset() {
        String requested = this.getRequestedPresetName();
        if (this.savedPresetNames.isEmpty()) {
            this.selectedSavedPresetIndex = -1;
            return;
        }

        for (int index = 0; index < this.savedPresetNames.size(); index++) {
            if (this.savedPresetNames.get(index).equalsIgnoreCase(requested)) {
                this.selectedSavedPresetIndex = index;
                return;
            }
        }

        this.selectedSavedPresetIndex = 0;
    }

    /**
     * Null becomes empty. The field is only written when its text differs, which stops the field's
     * own change callback from echoing back.
     */
    private void setPresetDraftName(String value) {
        this.presetDraftName = value == null ? "" : value;
        this.syncSelectedSavedPreset();
        if (this.presetNameField != null && !this.presetNameField.method_1882().equals(this.presetDraftName)) {
            this.presetNameField.method_1852(this.presetDraftName);
        }
    }

    /**
     * Shows the selected saved name, falls back to the first name if the index is out of range,
     * and shows a "none" label when no presets exist.
     */
    private class_2561 savedPresetLabel() {
        if (this.savedPresetNames.isEmpty()) {
            return class_2561.method_43469(
                    "screen.flexible_crosshair.saved_preset",
                    class_2561.method_43471("screen.flexible_crosshair.none")
            );
        }

        String current = this.selectedSavedPresetIndex >= 0 && this.selectedSavedPresetIndex < this.savedPresetNames.size()
                ? this.savedPresetNames.get(this.selectedSavedPresetIndex)
                : this.savedPresetNames.getFirst();
        return class_2561.method_43469(
                "screen.flexible_crosshair.saved_preset",
                class_2561.method_43470(current)
        );
    }

    /**
     * Sets the status line kept in statusText and statusColor. It is drawn on the next frame and
     * stays until another status replaces it.
     */
    private void showInfo(String translationKey, Object... args) {
        this.statusText = class_2561.method_43469(translationKey, args);
        this.statusColor = STATUS_INFO_COLOR;
    }

    private void showSuccess(String translationKey, Object... args) {
        this.statusText = class_2561.method_43469(translationKey, args);
        this.statusColor = STATUS_SUCCESS_COLOR;
    }

    private void showError(String translationKey, Object... args) {
        this.statusText = class_2561.method_43469(translationKey, args);
        this.statusColor = STATUS_ERROR_COLOR;
    }

    /**
     * Flattens the translated prefix and the mode into one literal string, so the label keeps the
     * language it had when the button was built.
     */
    private class_2561 profileModeLabel() {
        String base = class_2561.method_43471("option.flexible_crosshair.profile_mode").getString();
        return class_2561.method_43470(base + ": " + this.getProfileModeText().getString());
    }

    private class_2561 getProfileModeText() {
        return class_2561.method_43471(this.workingCopy.useSeparateProfiles
                ? "screen.flexible_crosshair.mode.separate"
                : "screen.flexible_crosshair.mode.shared");
    }

    /**
     * The selected tab is marked with surrounding brackets, for example "[ Shape ]".
     */
    private class_2561 getTabLabel(ConfigSection configSection) {
        String label = class_2561.method_43471(configSection.translationKey).getString();
        return class_2561.method_43470(this.section == configSection ? "[ " + label + " ]" : label);
    }

    /**
     * Produces "Label: value" from two translation keys, resolved to plain strings when called.
     */
    private class_2561 booleanLabel(String optionKey, boolean enabled) {
        String base = class_2561.method_43471(optionKey).getString();
        String value = class_2561.method_43471(enabled ? "option.flexible_crosshair.on" : "option.flexible_crosshair.off").getString();
        return class_2561.method_43470(base + ": " + value);
    }

    private class_2561 enumLabel(String optionKey, class_2561 value) {
        String base = class_2561.method_43471(optionKey).getString();
        return class_2561.method_43470(base + ": " + value.getString());
    }

    /**
     * Finds current by equals and returns the next element, wrapping from the last to the first.
     * For values A, B, C and current C, index 2 gives (2 + 1) % 3 = 0, so A. If current is not
     * found, index 0 is used and B comes back. An empty array would divide by zero here.
     */
    private static <T> T nextValue(T current, T[] values) {
        int currentIndex = 0;
        for (int index = 0; index < values.length; index++) {
            if (values[index].equals(current)) {
                currentIndex = index;
                break;
            }
        }

        // The modulo is what wraps the last constant back to the first.
        return values[(currentIndex + 1) % values.length];
    }

    /**
     * Screen width minus 10 px margins on each side, clamped to 180–920. A 1280 px screen gives
     * 920, and a 427 px screen gives 407.
     */
    private int getPanelWidth() {
        return Math.min(920, Math.max(180, this.field_22789 - COLUMN_GAP * 2));
    }

    private int getPanelLeft() {
        return this.field_22789 / 2 - this.getPanelWidth() / 2;
    }

    private int getPanelRight() {
        return this.getPanelLeft() + this.getPanelWidth();
    }

    private int getContentLeft() {
        return this.getPanelLeft() + PANEL_PADDING;
    }

    /**
     * Targets a third of the inner width, clamped to 150–230 px, but gives way so the control
     * column keeps about 220 px. With a 920 px panel, inner 892 gives 297, which clamps to 230.
     * With a 407 px panel, inner 379 gives 150, which the 143 px limit (379 - 16 - 220) then
     * reduces to 143.
     */
    private int getPreviewWidth() {
        int availableWidth = this.getPanelWidth() - PANEL_PADDING * 2;
        int previewWidth = Math.min(230, Math.max(150, availableWidth / 3));
        int maxPreviewWidth = Math.max(132, availableWidth - CONTENT_GAP - 220);
        return Math.min(previewWidth, maxPreviewWidth);
    }

    /**
     * The preview column is pinned to the right padding edge and grows leftward.
     */
    private int getPreviewLeft() {
        return this.getPanelRight() - PANEL_PADDING - this.getPreviewWidth();
    }

    private int getPreviewRight() {
        return this.getPanelRight() - PANEL_PADDING;
    }

    private int getPreviewTop() {
        return SECTION_HEADER_Y;
    }

    private int getPreviewBottom() {
        return this.getContentBottom();
    }

    private boolean isCompactLayout() {
        return this.getPanelWidth() < 760;
    }

    /**
     * The control column ends 16 px left of the preview. On a 1280 px screen: panel 180–1100,
     * preview starts at 856, content spans 194–840, so controls are 646 px wide.
     */
    private int getContentRight() {
        return this.getPreviewLeft() - CONTENT_GAP;
    }

    private int getContentBottom() {
        // Leaves 74 px at the bottom for the status line, hotkey text and footer buttons.
        return this.field_22790 - 74;
    }

    /**
     * Returns the wide width, so NORMAL and WIDE controls come out the same width.
     */
    private int getNormalControlWidth() {
        return this.getWideControlWidth();
    }

    private int getWideControlWidth() {
        return this.getContentRight() - this.getContentLeft();
    }

    private enum WideControl {
        NORMAL,
        WIDE
    }

    /**
     * Constant order sets both the tab order and the tab count used in the tab width math. Each
     * constant carries a title key and a description key for renderHeadings.
     */
    private enum ConfigSection {
        GENERAL("screen.flexible_crosshair.section.general", "screen.flexible_crosshair.section.general_desc"),
        SHAPE("screen.flexible_crosshair.section.shape", "screen.flexible_crosshair.section.shape_desc"),
        DYNAMIC("screen.flexible_crosshair.section.dynamic", "screen.flexible_crosshair.section.dynamic_desc"),
        COLOR("screen.flexible_crosshair.section.color", "screen.flexible_crosshair.section.color_desc"),
        PRESETS("screen.flexible_crosshair.section.presets", "screen.flexible_crosshair.section.presets_desc");

        private final String translationKey;
        private final String descriptionKey;

        ConfigSection(String translationKey, String descriptionKey) {
            this.translationKey = translationKey;
            this.descriptionKey = descriptionKey;
        }
    }

    /**
     * Slider mapping an integer range onto field_22753, which the constructor seeds with a 0–1
     * position from toSliderValue. method_25346 rewrites the label from the position, and
     * method_25344 passes the integer to the setter.
     */
    private final class IntSliderWidget extends class_357 {
        private final String optionKey;
        private final int min;
        private final int max;
        private final IntConsumer setter;

        private IntSliderWidget(
                int x,
                int y,
                int width,
                String optionKey,
                int min,
                int max,
                IntSupplier getter,
                IntConsumer setter
        ) {
            super(x, y, width, CONTROL_HEIGHT, class_2561.method_43473(), toSliderValue(getter.getAsInt(), min, max));
            this.optionKey = optionKey;
            this.min = min;
            this.max = max;
            this.setter = setter;
            // Run once here so the label shows the starting value before the user moves the
            // slider.
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            String base = class_2561.method_43471(this.optionKey).getString();
            this.method_25355(class_2561.method_43470(base + ": " + this.getIntValue()));
        }

        @Override
        protected void method_25344() {
            this.setter.accept(this.getIntValue());
        }

        /**
         * Scales the position to the range and rounds to the nearest integer. At position 0.5 over
         * 0–255, 127.5 rounds to 128. A zero-width range always yields min.
         */
        private int getIntValue() {
            if (this.max == this.min) {
                return this.min;
            }

            return this.min + (int) Math.round(this.field_22753 * (this.max - this.min));
        }

        /**
         * Inverse of getIntValue. A value of 64 in 0–255 maps to 64 / 255 ≈ 0.251. A zero-width
         * range maps to position 0.
         */
        private static double toSliderValue(int value, int min, int max) {
            if (max == min) {
                return 0.0;
            }

            return (double) (value - min) / (max - min);
        }
    }

    /**
     * Slider for decimal settings that snaps each value to a fixed step, and keeps its label to
     * two decimals through formatDouble.
     */
    private final class DecimalSliderWidget extends class_357 {
        private final String optionKey;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer setter;

        private DecimalSliderWidget(
                int x,
                int y,
                int width,
                String optionKey,
                double min,
                double max,
                double step,
                DoubleSupplier getter,
                DoubleConsumer setter
        ) {
            super(x, y, width, CONTROL_HEIGHT, class_2561.method_43473(), toSliderValue(getter.getAsDouble(), min, max, step));
            this.optionKey = optionKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.setter = setter;
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            String base = class_2561.method_43471(this.optionKey).getString();
            this.method_25355(class_2561.method_43470(base + ": " + this.formatDouble(this.getDoubleValue())));
        }

        @Override
        protected void method_25344() {
            this.setter.accept(this.getDoubleValue());
        }

        /**
         * Scales the position to the range, rounds to the nearest multiple of step, zeroes results
         * within half a step of zero, then clamps to min..max. For example, with a step of 0.25
         * over 0–24 at position 0.51, the raw value is 12.24, 12.24 / 0.25 = 48.96 rounds to 49,
         * giving 12.25.
         */
        private double getDoubleValue() {
            if (this.max == this.min) {
                return this.min;
            }

            double raw = this.min + this.field_22753 * (this.max - this.min);
            double snapped = Math.round(raw / this.step) * this.step;
            // Avoid showing tiny rounding leftovers (e.g. -0.00) around zero.
            if (Math.abs(snapped) < this.step / 2.0) {
                snapped = 0.0;
            }
            // The clamp matters because snapping near an edge can round past min or max.
            return Math.max(this.min, Math.min(this.max, snapped));
        }

        /**
         * Snaps the stored value to the step before converting, so the starting position matches a
         * value getDoubleValue can produce. For example, a value of 6 over -30–30 maps to 36 / 60
         * = 0.6.
         */
        private static double toSliderValue(double value, double min, double max, double step) {
            if (max == min) {
                return 0.0;
            }

            double snapped = Math.round(value / step) * step;
            return (snapped - min) / (max - min);
        }

        /**
         * Locale.ROOT keeps the decimal point a "." whatever the user's locale, for example
         * "12.25".
         */
        private String formatDouble(double value) {
            return String.format(Locale.ROOT, "%.2f", value);
        }
    }
}
