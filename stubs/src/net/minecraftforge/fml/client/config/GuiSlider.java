// Stand-in for Forge's GuiSlider: a click sets its value from the position, between min and max, and tells its ISlider.
package net.minecraftforge.fml.client.config;

import java.util.Locale;

import net.minecraft.client.Minecraft;

public class GuiSlider extends GuiButtonExt {
    private final String prefix;
    private final String suffix;
    private final double minValue;
    private final double maxValue;
    private final boolean showDecimal;
    private final boolean drawString;
    private final ISlider parent;
    private double value;

    public GuiSlider(int id, int x, int y, int width, int height, String prefix, String suffix, double minValue, double maxValue,
            double currentValue, boolean showDecimal, boolean drawString, ISlider parent) {
        super(id, x, y, width, height, "");
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.showDecimal = showDecimal;
        this.drawString = drawString;
        this.parent = parent;
        setValue(currentValue);
    }

    public double getValue() {
        return value;
    }

    public int getValueInt() {
        return (int) Math.round(value);
    }

    /**
     * Only a click sets the value here; Forge's slider also keeps following the mouse while it is
     * dragged.
     */
    @Override
    public boolean mousePressed(Minecraft minecraft, int mouseX, int mouseY) {
        if (!super.mousePressed(minecraft, mouseX, mouseY)) {
            return false;
        }
        double ratio = Math.max(0.0D, Math.min(1.0D, (mouseX - (field_146128_h + 4)) / (double) (field_146120_f - 8)));
        setValue(minValue + ratio * (maxValue - minValue));
        if (parent != null) {
            parent.onChangeSliderValue(this);
        }
        return true;
    }

    @Override
    public void func_191745_a(Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
        super.func_191745_a(minecraft, mouseX, mouseY, partialTicks);
        if (field_146125_m) {
            // The knob is a plain translucent rectangle here, not Forge's textured knob.
            int knobX = field_146128_h + (int) Math.round((value - minValue) / (maxValue - minValue) * (field_146120_f - 8));
            func_73734_a(knobX, field_146129_i, knobX + 8, field_146129_i + field_146121_g, 0xC0FFFFFF);
        }
    }

    private void setValue(double newValue) {
        value = showDecimal ? newValue : Math.round(newValue);
        field_146126_j = drawString ? prefix + (showDecimal ? String.format(Locale.ROOT, "%.2f", value) : Integer.toString(getValueInt())) + suffix : "";
    }

    public interface ISlider {
        void onChangeSliderValue(GuiSlider slider);
    }
}
