// Stand-in for Minecraft 1.21.9's TextFieldWidget: its text, capped at the maximum length, with a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends Widget {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder = class_2561.method_43473();
    private Consumer<String> listener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 label) {
        super(x, y, width, height, label);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String value) {
        String next = value.length() > maxLength ? value.substring(0, maxLength) : value;
        // Calls the listener only on a change; the game's setText calls it on every accepted text.
        if (!next.equals(text)) {
            text = next;
            if (listener != null) {
                listener.accept(next);
            }
        }
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void render(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        boolean empty = text.isEmpty();
        context.method_27535(null, empty ? placeholder : class_2561.method_43470(text), x + 4, y + (height - 8) / 2, empty ? 0x707070 : 0xE0E0E0);
    }
}
