// Stand-in for Minecraft 1.12.2's KeyBinding: presses of its key are counted and consumed one by one.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> BOUND = new ArrayList<>();

    private final String description;
    private final int keyCode;
    private final String category;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    // Makes the binding live, as the game does for the bindings in its settings.
    public static void bind(KeyBinding binding) {
        BOUND.add(binding);
    }

    // The player presses the key with this LWJGL code.
    public static void press(int keyCode) {
        for (KeyBinding binding : BOUND) {
            if (binding.keyCode == keyCode) {
                binding.pressTime++;
            }
        }
    }

    public boolean func_151468_f() {
        if (pressTime == 0) {
            return false;
        }
        pressTime--;
        return true;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
