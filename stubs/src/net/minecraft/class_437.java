// Stand-in for Minecraft 1.21.9's Screen: its widgets in the order added, (re)initialised for a size, and drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_437 {
    public int field_22789;
    public int field_22790;
    protected final class_2561 field_22785;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<Widget> widgets = new ArrayList<>();
    private Widget focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    public void method_25423(int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget widget : widgets) {
            widget.render(context);
        }
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_52752(class_332 context) {
        // A flat fill in the top colour; the game draws a vertical gradient from it to a more
        // opaque shade.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    protected <T extends Widget> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_37067() {
        widgets.clear();
        focused = null;
    }

    protected void method_48265(Widget widget) {
        this.focused = widget;
    }

    public List<Widget> widgets() {
        return Collections.unmodifiableList(new ArrayList<>(widgets));
    }

    public class_2561 getTitle() {
        return field_22785;
    }
}
