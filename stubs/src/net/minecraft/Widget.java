// Stand-in for Minecraft 1.21.9's clickable widget base: bounds, label and the active flag.
package net.minecraft;

public abstract class Widget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean field_22763 = true;
    private class_2561 label;

    protected Widget(int x, int y, int width, int height, class_2561 label) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public void method_25355(class_2561 label) {
        this.label = label;
    }

    public class_2561 label() {
        return label;
    }

    public void render(class_332 context) {
        // Drawn as flat filled rectangles, where the game draws button sprite textures.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF6E6E6E : 0xFF3A3A3A);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, field_22763 ? 0xFF4A4A4A : 0xFF262626);
        context.method_27534(null, label, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
