// Stand-in for Minecraft 1.21.9's KeyBinding, on GLFW key codes.
package net.minecraft;

import standin.BoundKey;

public class class_304 extends BoundKey {
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        super(keyCode);
    }

    public boolean method_1436() {
        return consumePress();
    }

    // Printable GLFW key codes are their ASCII characters.
    public class_2561 method_16007() {
        return class_2561.method_43470(String.valueOf((char) keyCode()));
    }

    public static final class class_11900 {
        private class_11900() {
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900();
        }
    }
}
