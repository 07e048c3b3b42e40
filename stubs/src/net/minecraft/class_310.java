// Stand-in for Minecraft 1.21.9's MinecraftClient: the client state that the host sets, and the screen it shows.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public class_1297 field_1692;
    public class_638 field_1687;
    public class_309 field_1774 = new class_309();
    public class_636 field_1761 = new class_636();
    public final class_327 textRenderer = new class_327();
    // The scaled window size that screens are laid out in.
    public int guiWidth = 640;
    public int guiHeight = 360;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Never calls the old screen's close hook, which Minecraft does.
     */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22793 = textRenderer;
            screen.method_25423(guiWidth, guiHeight);
        }
    }
}
