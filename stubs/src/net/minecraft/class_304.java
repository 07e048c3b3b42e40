// Stand-in for Minecraft 1.21.9's KeyBinding: presses of its key are counted and consumed one by one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> BOUND = new ArrayList<>();

    private final String translationKey;
    private final int keyCode;
    private final class_11900 category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
        this.category = category;
    }

    // Makes the binding live, as the game does for the bindings in its options.
    public static void bind(class_304 binding) {
        BOUND.add(binding);
    }

    // The player presses the key with this GLFW code.
    public static void press(int keyCode) {
        for (class_304 binding : BOUND) {
            if (binding.keyCode == keyCode) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    // Printable GLFW key codes are their ASCII characters.
    public class_2561 method_16007() {
        return class_2561.method_43470(String.valueOf((char) keyCode));
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_11900 getCategory() {
        return category;
    }

    public static final class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }

        public String getTitleKey() {
            return "key.category." + id.getNamespace() + "." + id.getPath();
        }
    }
}
