// Stand-in for Minecraft 1.21.9's ClientPlayerInteractionManager; Mixin handlers run at its injection points.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_636 {
    // The local player attacks an entity, which starts the attack cooldown again.
    public void method_2918(class_1657 player, class_1297 target) {
        Mixins.inject(this, "method_2918", "HEAD", player, target);
        player.attackCooldownProgress = 0.0F;
    }

    // The local player releases the item in use (a drawn bow shoots).
    public void method_2897(class_1657 player) {
        Mixins.inject(this, "method_2897", "HEAD", player);
        player.activeItem = new class_1799(null);
    }
}
