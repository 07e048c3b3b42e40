/*
 * Builds a tabbed settings screen that edits the static fields of FlexibleCrosshairConfig in place
 * and shows a live crosshair preview beside the controls. Each control is built from a getter and
 * setter pair; presses and slider moves write straight into the config, and the next frame's
 * preview reads those same fields. Picking a tab, or pressing any control marked for refresh,
 * clears the button list and rebuilds it for the current section, resetting the button id counter.
 * Save calls FlexibleCrosshairConfig.save() and sets the saved flag before returning to the parent
 * screen; on teardown without that flag, FlexibleCrosshairConfig.sync() is called instead.
 */
package com.braranex.flexiblecrosshair.forge;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.fml.client.config.GuiButtonExt;
import net.minecraftforge.fml.client.config.GuiSlider;

import org.lwjgl.input.Keyboard;

/**
 * Screen state lives in a few mutable fields (section, previewState, status text, saved flag, id
 * counter) that the nested button classes read and change through the enclosing instance.
 */
public class FlexibleCrosshairConfigGui extends GuiScreen {
    /**
     * Layout constants in GUI pixels: every control is 20 tall and rows step by 24, leaving a 4
     * pixel gap; controls in each section start at y 96, below the section title at 60 and the
     * description at 74.
     */
    private static final int CONTROL_HEIGHT = 20;
    private static final int ROW_HEIGHT = 24;
    private static final int PANEL_TOP = 24;
    private static final int PANEL_BOTTOM_MARGIN = 46;
    private static final int PANEL_PADDING = 14;
    private static final int COLUMN_GAP = 16;
    private static final int PREVIEW_WIDTH = 188;
    private static final int SECTION_HEADER_Y = 60;
    private static final int START_Y = 96;
    /**
     * Colors are ARGB ints; STATUS_INFO_COLOR and the other six-digit text colors have no alpha
     * byte and go only to the text drawing calls.
     */
    private static final int STATUS_INFO_COLOR = 0xD8E2F2;
    private static final int PANEL_OUTER = 0xAA111821;
    private static final int PANEL_INNER = 0xE219222D;
    private static final int SECTION_BG = 0x660E141D;
    private static final int SECTION_BORDER = 0x66314253;
    private static final int PREVIEW_BG = 0xB50E141D;
    private static final int PREVIEW_BORDER = 0xFF314253;

    /**
     * Screen that is shown again when this one closes, by Escape, Cancel or Save.
     */
    private final GuiScreen parentScreen;
    /**
     * Draws the crosshair inside the preview box on every frame from the current config values.
     */
    private final ForgeCrosshairRenderer previewRenderer = new ForgeCrosshairRenderer();

    /**
     * Selected tab; buildSectionControls chooses which rows to build from it, and the tabs,
     * headings and preview read it while drawing.
     */
    private Section section = Section.GENERAL;
    /**
     * State whose colors the Color tab edits and previews; it exists only in this screen and is
     * reset to NORMAL by the Reset button.
     */
    private CrosshairColorState previewState = CrosshairColorState.NORMAL;
    /**
     * Message drawn above the footer; while it is empty, drawFooterInfo draws nothing for it.
     */
    private String statusText = "";
    private int statusColor = STATUS_INFO_COLOR;
    /**
     * Set only by closeToParent(true); teardown checks it to decide whether to call
     * FlexibleCrosshairConfig.sync().
     */
    private boolean saved;
    /**
     * Counter behind the button ids; set to 0 on each rebuild, so ids are unique within one build
     * of the button list.
     */
    private int nextButtonId;

    public FlexibleCrosshairConfigGui(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    @Override
    public void func_73866_w_() {
        // Key repeat is turned on here and off again in the teardown method below, so the two must
        // stay paired.
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);
        // Clearing the list before building lets this method run again on every refresh without
        // piling up duplicate controls; tabs, then section rows, then footer buttons take ids in
        // that order.
        field_146292_n.clear();
        nextButtonId = 0;
        buildTabButtons();
        buildSectionControls();
        buildFooterButtons();
    }

    @Override
    public void func_146281_b() {
        // Without the saved flag, which closeToParent sets only for Save, the config is passed to
        // sync() rather than kept as written by this screen.
        Keyboard.enableRepeatEvents(false);
        if (!saved) {
            FlexibleCrosshairConfig.sync();
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Only FlatButton subclasses react here; the GuiSlider rows are not FlatButtons and report
        // their changes through their own ISlider callbacks.
        if (button instanceof FlatButton) {
            FlatButton flatButton = (FlatButton) button;
            flatButton.onPress();
            // A refresh rebuilds the whole screen, which is how a tab switch shows the new section
            // and how sliders pick up values changed by another button.
            if (flatButton.shouldRefresh()) {
                func_73866_w_();
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape goes through the same path as Cancel, so the saved flag stays false and the
        // teardown calls sync().
        if (keyCode == Keyboard.KEY_ESCAPE) {
            closeToParent(false);
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Paint order matters: the gradient background, the panel shell, the headings and the
        // preview come first so that the inherited draw, called next, puts the buttons on top; the
        // footer text is drawn last, above everything else.
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xF0131822, 0xF0080C12);
        drawShell();
        drawHeadings();
        drawPreviewPanel();
        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawFooterInfo();
    }

    private void buildTabButtons() {
        // Tab width is a quarter of the padded panel width clamped to 66..88. With a screen width
        // of 427 the panel is 399 wide, (399 - 28 - 12) / 4 = 89, clamped to 88; four tabs with 4
        // pixel gaps span 364, so the first tab starts at 213 - 182 = 31.
        int tabWidth = Math.max(66, Math.min(88, (getPanelWidth() - (PANEL_PADDING * 2) - 12) / Section.values().length));
        int gap = 4;
        int totalWidth = Section.values().length * tabWidth + (Section.values().length - 1) * gap;
        int x = field_146294_l / 2 - totalWidth / 2;

        for (Section value : Section.values()) {
            field_146292_n.add(new TabButton(x, 32, tabWidth, value));
            x += tabWidth + gap;
        }
    }

    /**
     * Lays the current section's rows down one column, y moving by ROW_HEIGHT after each row.
     * Every setter writes a FlexibleCrosshairConfig field at once, so the preview changes before
     * anything is saved.
     */
    private void buildSectionControls() {
        int x = getContentLeft();
        int y = START_Y;
        int width = getControlWidth();

        switch (section) {
            case GENERAL:
                addToggleButton(x, y, width, "config.flexible_crosshair.enabled", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.enabled;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.enabled = value;
                    }
                });
                y += ROW_HEIGHT;

                addToggleButton(x, y, width, "config.flexible_crosshair.first_person_only", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.firstPersonOnly;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.firstPersonOnly = value;
                    }
                });
                y += ROW_HEIGHT;

                // Shape and render mode cycle through their enum values in declaration order; the
                // false flag means pressing only updates the button's own label with no rebuild.
                addCycleButton(x, y, width, "config.flexible_crosshair.shape", new Supplier<CrosshairShape>() {
                    @Override
                    public CrosshairShape get() {
                        return FlexibleCrosshairConfig.shape;
                    }
                }, new Consumer<CrosshairShape>() {
                    @Override
                    public void accept(CrosshairShape value) {
                        FlexibleCrosshairConfig.shape = value;
                    }
                }, CrosshairShape.values(), new Function<CrosshairShape, String>() {
                    @Override
                    public String apply(CrosshairShape value) {
                        return getShapeLabel(value);
                    }
                }, false);
                y += ROW_HEIGHT;

                addCycleButton(x, y, width, "config.flexible_crosshair.render_mode", new Supplier<CrosshairRenderMode>() {
                    @Override
                    public CrosshairRenderMode get() {
                        return FlexibleCrosshairConfig.renderMode;
                    }
                }, new Consumer<CrosshairRenderMode>() {
                    @Override
                    public void accept(CrosshairRenderMode value) {
                        FlexibleCrosshairConfig.renderMode = value;
                    }
                }, CrosshairRenderMode.values(), new Function<CrosshairRenderMode, String>() {
                    @Override
                    public String apply(CrosshairRenderMode value) {
                        return getRenderModeLabel(value);
                    }
                }, false);
                y += ROW_HEIGHT;

                addToggleButton(x, y, width, "config.flexible_crosshair.draw_dot", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.drawDot;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.drawDot = value;
                    }
                });
                break;
            case SHAPE:
                addToggleButton(x, y, width, "config.flexible_crosshair.t_style", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.tStyle;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.tStyle = value;
                    }
                });
                y += ROW_HEIGHT;

                // Each slider's min and max set the range the user can reach; the value shown at
                // build time is read once from the getter, so later outside changes show only
                // after a rebuild.
                addDoubleSlider(x, y, width, "config.flexible_crosshair.arm_length", 0.0D, 24.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.armLength;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.armLength = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.gap", 0.0D, 20.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.gap;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.gap = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.thickness", 0.0D, 8.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.thickness;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.thickness = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.dot_size", 0.0D, 8.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.dotSize;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.dotSize = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.circle_radius", 0.0D, 24.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.circleRadius;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.circleRadius = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.circle_thickness", 0.0D, 8.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.circleThickness;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.circleThickness = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.outline_size", 0.0D, 3.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.outlineSize;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.outlineSize = value;
                    }
                });
                y += ROW_HEIGHT;

                // Offsets are the only sliders that run negative, giving -30..30 on both axes.
                addDoubleSlider(x, y, width, "config.flexible_crosshair.offset_x", -30.0D, 30.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.offsetX;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.offsetX = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.offset_y", -30.0D, 30.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.offsetY;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.offsetY = value;
                    }
                });
                break;
            case DYNAMIC:
                addToggleButton(x, y, width, "config.flexible_crosshair.movement_dynamic", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.movementDynamic;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.movementDynamic = value;
                    }
                });
                y += ROW_HEIGHT;

                addToggleButton(x, y, width, "config.flexible_crosshair.attack_dynamic", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.attackDynamic;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.attackDynamic = value;
                    }
                });
                y += ROW_HEIGHT;

                addToggleButton(x, y, width, "config.flexible_crosshair.ready_flash", new BooleanSupplier() {
                    @Override
                    public boolean getAsBoolean() {
                        return FlexibleCrosshairConfig.readyFlashEnabled;
                    }
                }, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        FlexibleCrosshairConfig.readyFlashEnabled = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.movement_spread", 0.0D, 20.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.movementSpread;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.movementSpread = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.attack_spread", 0.0D, 20.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.attackSpread;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.attackSpread = value;
                    }
                });
                y += ROW_HEIGHT;

                addDoubleSlider(x, y, width, "config.flexible_crosshair.max_dynamic_gap", 0.0D, 24.0D, new DoubleSupplier() {
                    @Override
                    public double getAsDouble() {
                        return FlexibleCrosshairConfig.maxDynamicGap;
                    }
                }, new DoubleConsumer() {
                    @Override
                    public void accept(double value) {
                        FlexibleCrosshairConfig.maxDynamicGap = value;
                    }
                });
                break;
            case COLOR:
                // Switching the previewed state must rebuild, hence the true flag: the override
                // and copy rows appear only for states other than NORMAL, and the color sliders
                // need new starting values read from the newly chosen state.
                addCycleButton(x, y, width, "option.flexible_crosshair.color_state", new Supplier<CrosshairColorState>() {
                    @Override
                    public CrosshairColorState get() {
                        return previewState;
                    }
                }, new Consumer<CrosshairColorState>() {
                    @Override
                    public void accept(CrosshairColorState value) {
                        previewState = value;
                    }
                }, CrosshairColorState.values(), new Function<CrosshairColorState, String>() {
                    @Override
                    public String apply(CrosshairColorState value) {
                        return getColorStateLabel(value);
                    }
                }, true);
                y += ROW_HEIGHT;

                // Bound to the same config field as the render mode button on the General tab, so
                // both always show the same value.
                addCycleButton(x, y, width, "config.flexible_crosshair.render_mode", new Supplier<CrosshairRenderMode>() {
                    @Override
                    public CrosshairRenderMode get() {
                        return FlexibleCrosshairConfig.renderMode;
                    }
                }, new Consumer<CrosshairRenderMode>() {
                    @Override
                    public void accept(CrosshairRenderMode value) {
                        FlexibleCrosshairConfig.renderMode = value;
                    }
                }, CrosshairRenderMode.values(), new Function<CrosshairRenderMode, String>() {
                    @Override
                    public String apply(CrosshairRenderMode value) {
                        return getRenderModeLabel(value);
                    }
                }, false);
                y += ROW_HEIGHT;

                // For NORMAL the color sliders edit the base color, so there is no override toggle
                // or copy row; two rows fewer push the sliders up by 48 pixels.
                if (previewState != CrosshairColorState.NORMAL) {
                    addToggleButton(x, y, width, "option.flexible_crosshair.color_override", new BooleanSupplier() {
                        @Override
                        public boolean getAsBoolean() {
                            // getSelectedStateColor can yield null; the toggle then reads as off
                            // and a press changes nothing.
                            FlexibleCrosshairConfig.StateColor stateColor = getSelectedStateColor();
                            return stateColor != null && stateColor.enabled;
                        }
                    }, new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean value) {
                            FlexibleCrosshairConfig.StateColor stateColor = getSelectedStateColor();
                            if (stateColor != null) {
                                stateColor.enabled = value;
                            }
                        }
                    });
                    y += ROW_HEIGHT;

                    // Rebuilds after the copy so the five color sliders jump to the copied values.
                    field_146292_n.add(new ActionButton(x, y, width, localized("button.flexible_crosshair.copy_normal"), new Runnable() {
                        @Override
                        public void run() {
                            copyNormalColorToPreviewState();
                        }
                    }, true, 0xFF355A78));
                    y += ROW_HEIGHT;
                }

                // Channel sliders are whole numbers 0..255, and each routes through
                // getSelectedColorChannel and setSelectedColorChannel so one slider set serves
                // both the base color and any state color.
                addIntSlider(x, y, width, "config.flexible_crosshair.red", 0, 255, new IntSupplier() {
                    @Override
                    public int getAsInt() {
                        return getSelectedColorChannel(ColorChannel.RED);
                    }
                }, new IntConsumer() {
                    @Override
                    public void accept(int value) {
                        setSelectedColorChannel(ColorChannel.RED, value);
                    }
                });
                y += ROW_HEIGHT;

                addIntSlider(x, y, width, "config.flexible_crosshair.green", 0, 255, new IntSupplier() {
                    @Override
                    public int getAsInt() {
                        return getSelectedColorChannel(ColorChannel.GREEN);
                    }
                }, new IntConsumer() {
                    @Override
                    public void accept(int value) {
                        setSelectedColorChannel(ColorChannel.GREEN, value);
                    }
                });
                y += ROW_HEIGHT;

                addIntSlider(x, y, width, "config.flexible_crosshair.blue", 0, 255, new IntSupplier() {
                    @Override
                    public int getAsInt() {
                        return getSelectedColorChannel(ColorChannel.BLUE);
                    }
                }, new IntConsumer() {
                    @Override
                    public void accept(int value) {
                        setSelectedColorChannel(ColorChannel.BLUE, value);
                    }
                });
                y += ROW_HEIGHT;

                addIntSlider(x, y, width, "config.flexible_crosshair.alpha", 0, 255, new IntSupplier() {
                    @Override
                    public int getAsInt() {
                        return getSelectedColorChannel(ColorChannel.ALPHA);
                    }
                }, new IntConsumer() {
                    @Override
                    public void accept(int value) {
                        setSelectedColorChannel(ColorChannel.ALPHA, value);
                    }
                });
                y += ROW_HEIGHT;

                addIntSlider(x, y, width, "config.flexible_crosshair.outline_alpha", 0, 255, new IntSupplier() {
                    @Override
                    public int getAsInt() {
                        return getSelectedColorChannel(ColorChannel.OUTLINE_ALPHA);
                    }
                }, new IntConsumer() {
                    @Override
                    public void accept(int value) {
                        setSelectedColorChannel(ColorChannel.OUTLINE_ALPHA, value);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void buildFooterButtons() {
        // Footer row sits 28 pixels above the bottom edge, below the panel bottom, which is 46
        // above it.
        int footerY = field_146295_m - 28;
        int gap = 8;
        int innerWidth = getPanelWidth() - (PANEL_PADDING * 2);
        // Three buttons share the padded width, each clamped to 84..110. With a 399 wide panel the
        // inner width is 371, (371 - 16) / 3 = 118, clamped to 110; the row spans 346, so it
        // starts at 14 + 14 + 12 = 40.
        int buttonWidth = Math.max(84, Math.min(110, (innerWidth - gap * 2) / 3));
        int totalWidth = buttonWidth * 3 + gap * 2;
        int startX = getPanelLeft() + PANEL_PADDING + (innerWidth - totalWidth) / 2;

        field_146292_n.add(new ActionButton(startX, footerY, buttonWidth, localized("button.flexible_crosshair.reset"), new Runnable() {
            @Override
            public void run() {
                // Refresh is set for Reset so every slider and label is rebuilt from the new
                // defaults; previewState goes back to NORMAL because that state is not part of the
                // config.
                FlexibleCrosshairConfig.resetToDefaults();
                previewState = CrosshairColorState.NORMAL;
                showInfo(localized("message.flexible_crosshair.reset"));
            }
        }, true, 0xFF6B5130));

        field_146292_n.add(new ActionButton(startX + buttonWidth + gap, footerY, buttonWidth, localized("button.flexible_crosshair.cancel"), new Runnable() {
            @Override
            public void run() {
                // Cancel and Save need no refresh because the screen is replaced right away.
                closeToParent(false);
            }
        }, false, 0xFF434C59));

        field_146292_n.add(new ActionButton(startX + (buttonWidth + gap) * 2, footerY, buttonWidth, localized("button.flexible_crosshair.save"), new Runnable() {
            @Override
            public void run() {
                closeToParent(true);
            }
        }, false, 0xFF2C7A63));
    }

    private void addToggleButton(int x, int y, int width, String labelKey, BooleanSupplier getter, Consumer<Boolean> setter) {
        field_146292_n.add(new ToggleOptionButton(x, y, width, labelKey, getter, setter));
    }

    private <T> void addCycleButton(int x, int y, int width, String labelKey, Supplier<T> getter,
            Consumer<T> setter, T[] values, Function<T, String> labelFactory, boolean refreshOnPress) {
        field_146292_n.add(new EnumOptionButton<T>(x, y, width, labelKey, getter, setter, values, labelFactory, refreshOnPress));
    }

    private void addDoubleSlider(int x, int y, int width, String labelKey, double min, double max,
            DoubleSupplier getter, DoubleConsumer setter) {
        // Double sliders are passed true for the first of the two booleans, while addIntSlider
        // passes false there and reads getValueInt(); the callback writes every change straight
        // into the config field.
        field_146292_n.add(new GuiSlider(nextButtonId(), x, y, width, CONTROL_HEIGHT,
                localized(labelKey) + ": ", "", min, max, getter.getAsDouble(), true, true, new GuiSlider.ISlider() {
            @Override
            public void onChangeSliderValue(GuiSlider slider) {
                setter.accept(slider.getValue());
            }
        }));
    }

    private void addIntSlider(int x, int y, int width, String labelKey, int min, int max, IntSupplier getter, IntConsumer setter) {
        field_146292_n.add(new GuiSlider(nextButtonId(), x, y, width, CONTROL_HEIGHT,
                localized(labelKey) + ": ", "", min, max, getter.getAsInt(), false, true, new GuiSlider.ISlider() {
            @Override
            public void onChangeSliderValue(GuiSlider slider) {
                setter.accept(slider.getValueInt());
            }
        }));
    }

    /**
     * Outer panel fill, a second fill inset by 2 pixels, then the section box and the preview box
     * each with a one pixel border. The section box starts 8 pixels above the section title (y 52)
     * and runs to getContentBottom().
     */
    private void drawShell() {
        int panelLeft = getPanelLeft();
        int panelRight = getPanelRight();
        int panelBottom = getPanelBottom();

        Gui.func_73734_a(panelLeft, PANEL_TOP, panelRight, panelBottom, PANEL_OUTER);
        Gui.func_73734_a(panelLeft + 2, PANEL_TOP + 2, panelRight - 2, panelBottom - 2, PANEL_INNER);

        // Widened by 4 pixels on each side so the box frames the controls rather than touching
        // their edges.
        int contentLeft = getContentLeft() - 4;
        int contentRight = getContentRight() + 4;
        int contentBottom = getContentBottom();
        Gui.func_73734_a(contentLeft, SECTION_HEADER_Y - 8, contentRight, contentBottom, SECTION_BG);
        drawBorder(contentLeft, SECTION_HEADER_Y - 8, contentRight, contentBottom, SECTION_BORDER);

        int previewLeft = getPreviewLeft();
        int previewRight = getPreviewRight();
        int previewTop = getPreviewTop();
        int previewBottom = getPreviewBottom();
        Gui.func_73734_a(previewLeft, previewTop, previewRight, previewBottom, PREVIEW_BG);
        drawBorder(previewLeft, previewTop, previewRight, previewBottom, PREVIEW_BORDER);
    }

    private void drawHeadings() {
        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.title"), field_146294_l / 2, 12, 0xFFFFFF);
        // Section title and description come from the keys on the Section enum; the description is
        // given the control width as its width argument.
        field_146289_q.func_78276_b(localized(section.titleKey), getContentLeft(), SECTION_HEADER_Y, 0xFFFFFF);
        field_146289_q.func_78279_b(localized(section.descriptionKey), getContentLeft(), 74, getControlWidth(), 0xA7B6C8);
    }

    private void drawPreviewPanel() {
        int previewLeft = getPreviewLeft();
        int previewRight = getPreviewRight();
        int previewTop = getPreviewTop();
        int previewBottom = getPreviewBottom();
        int centerX = (previewLeft + previewRight) / 2;
        // The crosshair center is fixed at 140 pixels below the preview top, y 194, whatever the
        // screen height.
        int centerY = previewTop + 140;
        CrosshairColorState activeState = getSectionPreviewState();

        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.sidebar.preview"), centerX, previewTop + 10, 0xFFFFFF);
        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.preview.live"), centerX, previewTop + 24, STATUS_INFO_COLOR);
        // The two summary lines read the active preview state and the config's render mode on
        // every frame, so they follow changes without a rebuild.
        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.sidebar.color_edit", getColorStateLabel(activeState)), centerX, previewTop + 40, 0xB9C2D0);
        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.sidebar.render_mode", getRenderModeLabel(FlexibleCrosshairConfig.renderMode)), centerX, previewTop + 54, 0xB9C2D0);

        Gui.func_73734_a(previewLeft + 18, previewTop + 82, previewRight - 18, previewTop + 83, 0x553D5165);
        // A faint cross 53 pixels long on each axis marks the exact center behind the rendered
        // crosshair.
        Gui.func_73734_a(centerX - 26, centerY - 1, centerX + 27, centerY + 1, 0x14FFFFFF);
        Gui.func_73734_a(centerX - 1, centerY - 26, centerX + 1, centerY + 27, 0x14FFFFFF);
        // Flash strength is 0.9 only when the active state is READY and ready flash is enabled; in
        // every other case it is 0.
        previewRenderer.renderPreview(centerX, centerY, computePreviewDynamicGap(activeState), activeState,
                activeState == CrosshairColorState.READY && FlexibleCrosshairConfig.readyFlashEnabled ? 0.9F : 0.0F);

        // Swatches sit 46 pixels above the preview bottom; the NORMAL one is always drawn, and a
        // second row 18 pixels lower shows the active state's color when it differs.
        int swatchY = previewBottom - 46;
        drawColorSwatch(previewLeft + 18, swatchY, localized("option.flexible_crosshair.color_state.normal"),
                FlexibleCrosshairConfig.getMainColor(CrosshairColorState.NORMAL));

        if (activeState != CrosshairColorState.NORMAL) {
            drawColorSwatch(previewLeft + 18, swatchY + 18, getColorStateLabel(activeState),
                    FlexibleCrosshairConfig.getMainColor(activeState));
        }
    }

    private void drawFooterInfo() {
        // The hint names the bracket keys using their LWJGL key names, passed as format arguments
        // to the localized string.
        func_73732_a(field_146289_q, localized("screen.flexible_crosshair.hotkeys", Keyboard.getKeyName(Keyboard.KEY_LBRACKET), Keyboard.getKeyName(Keyboard.KEY_RBRACKET)),
                field_146294_l / 2, field_146295_m - 40, 0xB9C2D0);

        if (!statusText.isEmpty()) {
            field_146289_q.func_78276_b(statusText, getPanelLeft() + PANEL_PADDING, field_146295_m - 60, statusColor);
        }
    }

    /**
     * Label on the left, then a 32 by 12 black frame at x + 92 with the color filled one pixel
     * inside it.
     */
    private void drawColorSwatch(int x, int y, String label, int color) {
        field_146289_q.func_78276_b(label, x, y + 1, STATUS_INFO_COLOR);
        Gui.func_73734_a(x + 92, y, x + 124, y + 12, 0xFF000000);
        Gui.func_73734_a(x + 93, y + 1, x + 123, y + 11, color);
    }

    /**
     * Four one pixel strips, each drawn inside the rectangle, so the border never grows its outer
     * size.
     */
    private void drawBorder(int left, int top, int right, int bottom, int color) {
        Gui.func_73734_a(left, top, right, top + 1, color);
        Gui.func_73734_a(left, bottom - 1, right, bottom, color);
        Gui.func_73734_a(left, top, left + 1, bottom, color);
        Gui.func_73734_a(right - 1, top, right, bottom, color);
    }

    /**
     * Chooses which state the preview shows. On the Dynamic tab ready flash wins over movement, so
     * with both enabled the result is READY; the Color tab shows the state the user picked; every
     * other tab shows NORMAL.
     */
    private CrosshairColorState getSectionPreviewState() {
        switch (section) {
            case DYNAMIC:
                if (FlexibleCrosshairConfig.readyFlashEnabled) {
                    return CrosshairColorState.READY;
                }
                if (FlexibleCrosshairConfig.movementDynamic) {
                    return CrosshairColorState.MOVING;
                }
                return CrosshairColorState.NORMAL;
            case COLOR:
                return previewState;
            default:
                return CrosshairColorState.NORMAL;
        }
    }

    /**
     * Extra gap is 0.35 of movement spread plus 0.25 of attack spread, each part counted only when
     * its dynamic toggle is on. On the Dynamic tab with spreads 10 and 8: 3.5 + 2.0 = 5.5, capped
     * by maxDynamicGap, say 4, to 4.
     */
    private double computePreviewDynamicGap(CrosshairColorState activeState) {
        double extraGap = 0.0D;

        // Away from the Dynamic tab the movement part is counted only while MOVING is previewed,
        // and the attack part below only while READY is.
        if ((section == Section.DYNAMIC || activeState == CrosshairColorState.MOVING)
                && FlexibleCrosshairConfig.movementDynamic) {
            extraGap += FlexibleCrosshairConfig.movementSpread * 0.35D;
        }

        if ((section == Section.DYNAMIC || activeState == CrosshairColorState.READY)
                && FlexibleCrosshairConfig.attackDynamic) {
            extraGap += FlexibleCrosshairConfig.attackSpread * 0.25D;
        }

        return Math.min(FlexibleCrosshairConfig.maxDynamicGap, extraGap);
    }

    /**
     * Reads the per-state color block for the state chosen on the Color tab; a null result makes
     * the callers fall back to the base color fields.
     */
    private FlexibleCrosshairConfig.StateColor getSelectedStateColor() {
        return FlexibleCrosshairConfig.getStateColor(previewState);
    }

    /**
     * Maps a channel to its field on the state color, or on the base color when there is none.
     * OUTLINE_ALPHA reaches its value through the default branch in both switches.
     */
    private int getSelectedColorChannel(ColorChannel channel) {
        FlexibleCrosshairConfig.StateColor stateColor = getSelectedStateColor();
        if (stateColor == null) {
            switch (channel) {
                case RED:
                    return FlexibleCrosshairConfig.red;
                case GREEN:
                    return FlexibleCrosshairConfig.green;
                case BLUE:
                    return FlexibleCrosshairConfig.blue;
                case ALPHA:
                    return FlexibleCrosshairConfig.alpha;
                default:
                    return FlexibleCrosshairConfig.outlineAlpha;
            }
        }

        switch (channel) {
            case RED:
                return stateColor.red;
            case GREEN:
                return stateColor.green;
            case BLUE:
                return stateColor.blue;
            case ALPHA:
                return stateColor.alpha;
            default:
                return stateColor.outlineAlpha;
        }
    }

    /**
     * Same null rule as the getter, so a slider always writes to the block it was reading from.
     */
    private void setSelectedColorChannel(ColorChannel channel, int value) {
        FlexibleCrosshairConfig.StateColor stateColor = getSelectedStateColor();
        if (stateColor == null) {
            switch (channel) {
                case RED:
                    FlexibleCrosshairConfig.red = value;
                    return;
                case GREEN:
                    FlexibleCrosshairConfig.green = value;
                    return;
                case BLUE:
                    FlexibleCrosshairConfig.blue = value;
                    return;
                case ALPHA:
                    FlexibleCrosshairConfig.alpha = value;
                    return;
                case OUTLINE_ALPHA:
                    FlexibleCrosshairConfig.outlineAlpha = value;
                    return;
                default:
                    return;
            }
        }

        switch (channel) {
            case RED:
                stateColor.red = value;
                return;
            case GREEN:
                stateColor.green = value;
                return;
            case BLUE:
                stateColor.blue = value;
                return;
            case ALPHA:
                stateColor.alpha = value;
                return;
            case OUTLINE_ALPHA:
                stateColor.outlineAlpha = value;
                return;
            default:
                return;
        }
    }

    /**
     * Copies all five base channels into the selected state and turns its override on; with no
     * state color it returns without a message.
     */
    private void copyNormalColorToPreviewState() {
        FlexibleCrosshairConfig.StateColor stateColor = getSelectedStateColor();
        if (stateColor == null) {
            return;
        }

        stateColor.red = FlexibleCrosshairConfig.red;
        stateColor.green = FlexibleCrosshairConfig.green;
        stateColor.blue = FlexibleCrosshairConfig.blue;
        stateColor.alpha = FlexibleCrosshairConfig.alpha;
        stateColor.outlineAlpha = FlexibleCrosshairConfig.outlineAlpha;
        stateColor.enabled = true;
        // The status line reuses the copy button's own label as its message.
        showInfo(localized("button.flexible_crosshair.copy_normal"));
    }

    /**
     * saved is set before control passes to the parent so that the teardown finds it and skips
     * sync(); with no client reference the screen stays where it is.
     */
    private void closeToParent(boolean saveChanges) {
        if (saveChanges) {
            FlexibleCrosshairConfig.save();
            saved = true;
        }

        if (field_146297_k != null) {
            field_146297_k.func_147108_a(parentScreen);
        }
    }

    /**
     * Status text always uses the info color here, so statusColor never holds any other value in
     * this class.
     */
    private void showInfo(String message) {
        statusText = message;
        statusColor = STATUS_INFO_COLOR;
    }

    /**
     * Formats a translation key, with optional arguments filling its placeholders, through I18n.
     */
    private String localized(String key, Object... args) {
        return I18n.func_135052_a(key, args);
    }

    private String getShapeLabel(CrosshairShape value) {
        // Keys are built from the enum constant name in lower case; Locale.ROOT keeps that casing
        // the same on every system locale.
        return localized("option.flexible_crosshair.shape." + value.name().toLowerCase(Locale.ROOT));
    }

    private String getRenderModeLabel(CrosshairRenderMode value) {
        // Only two keys exist: VANILLA_BLEND gets the vanilla label and any other mode gets the
        // solid label.
        return localized(value == CrosshairRenderMode.VANILLA_BLEND
                ? "option.flexible_crosshair.render_mode.vanilla"
                : "option.flexible_crosshair.render_mode.solid");
    }

    private String getColorStateLabel(CrosshairColorState value) {
        return localized("option.flexible_crosshair.color_state." + value.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Produces the "Label: value" text used by the toggle and cycle buttons.
     */
    private String formatOption(String labelKey, String valueText) {
        return localized(labelKey) + ": " + valueText;
    }

    /**
     * Post-increment, so the first button built after a reset gets 0.
     */
    private int nextButtonId() {
        return nextButtonId++;
    }

    private int getPanelLeft() {
        return field_146294_l / 2 - getPanelWidth() / 2;
    }

    private int getPanelRight() {
        return getPanelLeft() + getPanelWidth();
    }

    private int getPanelBottom() {
        return field_146295_m - PANEL_BOTTOM_MARGIN;
    }

    /**
     * Panel width is the screen width minus 28, capped at 620, and is centered. For a 427 by 480
     * screen it spans 14..413, with its bottom at 480 - 46 = 434.
     */
    private int getPanelWidth() {
        return Math.min(620, field_146294_l - 28);
    }

    /**
     * Preview column is a fixed 188 wide at the right edge inside the padding; for the 399 wide
     * panel it spans 211..399.
     */
    private int getPreviewLeft() {
        return getPanelRight() - PANEL_PADDING - PREVIEW_WIDTH;
    }

    private int getPreviewRight() {
        return getPanelRight() - PANEL_PADDING;
    }

    private int getPreviewTop() {
        return 54;
    }

    /**
     * For a 480 tall screen the preview box runs from y 54 down to 434 - 16 = 418.
     */
    private int getPreviewBottom() {
        return getPanelBottom() - 16;
    }

    private int getContentLeft() {
        return getPanelLeft() + PANEL_PADDING;
    }

    /**
     * Controls fill what the preview leaves minus a 16 pixel gap: for the 399 wide panel, 28..195,
     * a control width of 167.
     */
    private int getContentRight() {
        return getPreviewLeft() - COLUMN_GAP;
    }

    private int getControlWidth() {
        return getContentRight() - getContentLeft();
    }

    /**
     * For a 480 tall screen the section box ends at 434 - 74 = 360.
     */
    private int getContentBottom() {
        return getPanelBottom() - 74;
    }

    /**
     * Declaration order sets the tab order and count, and GENERAL is the tab shown when the screen
     * opens.
     */
    private enum Section {
        GENERAL("screen.flexible_crosshair.section.general", "screen.flexible_crosshair.section.general_desc"),
        SHAPE("screen.flexible_crosshair.section.shape", "screen.flexible_crosshair.section.shape_desc"),
        DYNAMIC("screen.flexible_crosshair.section.dynamic", "screen.flexible_crosshair.section.dynamic_desc"),
        COLOR("screen.flexible_crosshair.section.color", "screen.flexible_crosshair.section.color_desc");

        private final String titleKey;
        private final String descriptionKey;

        Section(String titleKey, String descriptionKey) {
            this.titleKey = titleKey;
            this.descriptionKey = descriptionKey;
        }
    }

    /**
     * Selects which color field getSelectedColorChannel and setSelectedColorChannel read or write.
     */
    private enum ColorChannel {
        RED,
        GREEN,
        BLUE,
        ALPHA,
        OUTLINE_ALPHA
    }

    /**
     * Base for every non-slider control: it draws flat fills and borders in place of the stock
     * button look, and gives subclasses a press hook and a refresh flag read by the screen's press
     * handler.
     */
    private abstract class FlatButton extends GuiButtonExt {
        private FlatButton(int x, int y, int width, int height, String text) {
            // Ids come from the screen's counter, so buttons created during one rebuild are
            // numbered in creation order.
            super(FlexibleCrosshairConfigGui.this.nextButtonId(), x, y, width, height, text);
        }

        @Override
        public void func_191745_a(Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
            // Nothing at all is drawn while field_146125_m is false.
            if (!field_146125_m) {
                return;
            }

            // Hover is recomputed each frame from a half-open rectangle: from field_146128_h,
            // field_146129_i inclusive, across field_146120_f and down field_146121_g exclusive.
            field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i
                    && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;

            // When field_146124_l is false a fixed dim fill is used and the hover color is
            // ignored.
            int fillColor = !field_146124_l ? 0x66313A47
                    : field_146123_n ? getHoverColor() : getBaseColor();

            Gui.func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f,
                    field_146129_i + field_146121_g, fillColor);
            drawBorder(field_146128_h, field_146129_i, field_146128_h + field_146120_f,
                    field_146129_i + field_146121_g, getBorderColor());

            // Text is centered: with a height of 20 the top sits at (20 - 8) / 2 = 6 pixels down;
            // dimmed text goes with the disabled fill.
            func_73732_a(minecraft.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                    field_146129_i + (field_146121_g - 8) / 2, field_146124_l ? getTextColor() : 0x88D8E2F2);
        }

        protected int getBaseColor() {
            return 0xCC233140;
        }

        protected int getHoverColor() {
            return 0xFF2F4357;
        }

        protected int getBorderColor() {
            return 0xFF42586F;
        }

        protected int getTextColor() {
            return 0xFFFFFFFF;
        }

        /**
         * Default press does nothing and shouldRefresh returns false; subclasses override these
         * two hooks.
         */
        protected void onPress() {
        }

        protected boolean shouldRefresh() {
            return false;
        }
    }

    private final class TabButton extends FlatButton {
        private final Section tabSection;

        private TabButton(int x, int y, int width, Section tabSection) {
            super(x, y, width, CONTROL_HEIGHT, FlexibleCrosshairConfigGui.this.localized(tabSection.titleKey));
            this.tabSection = tabSection;
        }

        /**
         * Each color getter compares its own tab to the screen's section, so the active tab is
         * highlighted on every frame with no extra state.
         */
        @Override
        protected int getBaseColor() {
            return section == tabSection ? 0xFF365F86 : 0xCC233140;
        }

        @Override
        protected int getHoverColor() {
            return section == tabSection ? 0xFF3F6F9B : 0xFF2F4357;
        }

        @Override
        protected int getBorderColor() {
            return section == tabSection ? 0xFF8DB9FF : 0xFF42586F;
        }

        @Override
        protected void onPress() {
            section = tabSection;
        }

        /**
         * Always rebuilds, so choosing a tab replaces the rows below it.
         */
        @Override
        protected boolean shouldRefresh() {
            return true;
        }
    }

    /**
     * Button that runs an action; its base color is the accent, and whether a rebuild follows is
     * fixed when it is created.
     */
    private final class ActionButton extends FlatButton {
        private final Runnable action;
        private final boolean refreshAfterPress;
        private final int accentColor;

        private ActionButton(int x, int y, int width, String text, Runnable action,
                boolean refreshAfterPress, int accentColor) {
            super(x, y, width, CONTROL_HEIGHT, text);
            this.action = action;
            this.refreshAfterPress = refreshAfterPress;
            this.accentColor = accentColor;
        }

        @Override
        protected int getBaseColor() {
            return accentColor;
        }

        @Override
        protected int getHoverColor() {
            // Hover color ORs 0x15 into each RGB byte and leaves alpha alone, so a channel gets
            // brighter or stays the same: 0xFF355A78 becomes 0xFF355F7D.
            return accentColor | 0x00151515;
        }

        @Override
        protected int getBorderColor() {
            return 0xFFD8E2F2;
        }

        @Override
        protected void onPress() {
            action.run();
        }

        @Override
        protected boolean shouldRefresh() {
            return refreshAfterPress;
        }
    }

    /**
     * Two-state button whose label and colors come from its getter, so they always reflect the
     * config field it is bound to.
     */
    private final class ToggleOptionButton extends FlatButton {
        private final String labelKey;
        private final BooleanSupplier getter;
        private final Consumer<Boolean> setter;

        private ToggleOptionButton(int x, int y, int width, String labelKey, BooleanSupplier getter, Consumer<Boolean> setter) {
            super(x, y, width, CONTROL_HEIGHT, "");
            this.labelKey = labelKey;
            this.getter = getter;
            this.setter = setter;
            updateDisplay();
        }

        @Override
        protected int getBaseColor() {
            return getter.getAsBoolean() ? 0xCC245945 : 0xCC3A4250;
        }

        @Override
        protected int getHoverColor() {
            return getter.getAsBoolean() ? 0xFF2D7056 : 0xFF4B5768;
        }

        @Override
        protected void onPress() {
            setter.accept(!getter.getAsBoolean());
            // Toggles never ask for a rebuild, so the label must be rewritten here by hand to show
            // the new value.
            updateDisplay();
        }

        private void updateDisplay() {
            field_146126_j = formatOption(labelKey, getter.getAsBoolean()
                    ? localized("option.flexible_crosshair.on")
                    : localized("option.flexible_crosshair.off"));
        }
    }

    /**
     * Cycles a bound value through a fixed array, advancing one step per press and wrapping at the
     * end.
     */
    private final class EnumOptionButton<T> extends FlatButton {
        private final String labelKey;
        private final Supplier<T> getter;
        private final Consumer<T> setter;
        private final T[] values;
        private final Function<T, String> labelFactory;
        private final boolean refreshAfterPress;

        private EnumOptionButton(int x, int y, int width, String labelKey, Supplier<T> getter,
                Consumer<T> setter, T[] values, Function<T, String> labelFactory, boolean refreshAfterPress) {
            super(x, y, width, CONTROL_HEIGHT, "");
            this.labelKey = labelKey;
            this.getter = getter;
            this.setter = setter;
            this.values = values;
            this.labelFactory = labelFactory;
            this.refreshAfterPress = refreshAfterPress;
            updateDisplay();
        }

        @Override
        protected void onPress() {
            // Finds the current value by identity or equals. If nothing matches, for example a
            // null current value, the index stays 0 and the press selects values[1]; with three
            // values and the last current, (2 + 1) % 3 wraps to the first.
            T current = getter.get();
            int currentIndex = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i] == current || values[i].equals(current)) {
                    currentIndex = i;
                    break;
                }
            }
            setter.accept(values[(currentIndex + 1) % values.length]);
            updateDisplay();
        }

        @Override
        protected boolean shouldRefresh() {
            return refreshAfterPress;
        }

        /**
         * Label text is the localized key, a colon, and the label factory's text for the current
         * value.
         */
        private void updateDisplay() {
            field_146126_j = formatOption(labelKey, labelFactory.apply(getter.get()));
        }
    }
}
