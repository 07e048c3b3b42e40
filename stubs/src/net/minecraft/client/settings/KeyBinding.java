// Stand-in for Minecraft 1.12.2's KeyBinding, on LWJGL 2 key codes.
package net.minecraft.client.settings;

import standin.BoundKey;

public class KeyBinding extends BoundKey {
    /**
     * Description and category are dropped, unlike Minecraft, which keeps both.
     */
    public KeyBinding(String description, int keyCode, String category) {
        super(keyCode);
    }

    public boolean func_151468_f() {
        return consumePress();
    }
}
