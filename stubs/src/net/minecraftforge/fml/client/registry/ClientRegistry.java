// Stand-in for FML's ClientRegistry: a registered key binding becomes live in the game.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding binding) {
        KeyBinding.bind(binding);
    }
}
