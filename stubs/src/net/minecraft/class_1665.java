// Stand-in for Minecraft 1.21.9's PersistentProjectileEntity (arrows); Mixin handlers run at its injection points.
package net.minecraft;

import org.spongepowered.asm.mixin.Mixins;

public class class_1665 extends class_1297 {
    private class_1297 owner;

    public void method_7432(class_1297 owner) {
        this.owner = owner;
        Mixins.inject(this, "method_7432", "TAIL", owner);
    }

    // The arrow hits an entity and is used up.
    public void method_7454(class_3966 hit) {
        Mixins.inject(this, "method_7454", "HEAD", hit);
        this.alive = false;
    }
}
