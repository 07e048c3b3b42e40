// Stand-in for Minecraft 1.21.9's SliderWidget: a value from 0 to 1; when the user moves it, it applies and updates its label.
package net.minecraft;

public abstract class class_357 extends Widget {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 label, double value) {
        super(x, y, width, height, label);
        this.field_22753 = value;
    }

    // The user drags the slider to this value.
    public void setValue(double value) {
        double previous = field_22753;
        field_22753 = Math.max(0.0D, Math.min(1.0D, value));
        if (previous != field_22753) {
            method_25344();
        }
        method_25346();
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void render(class_332 context) {
        super.render(context);
        int handleX = x + (int) Math.round(field_22753 * (width - 8));
        context.method_25294(handleX, y, handleX + 8, y + height, 0xC0FFFFFF);
    }
}
