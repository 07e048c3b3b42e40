// Stand-in for Minecraft 1.21.9's LivingEntity: hurt time, health and the main-hand stack, set by the host.
package net.minecraft;

public class class_1309 extends class_1297 {
    public int field_6235;
    public float health = 20.0F;
    public class_1799 mainHand = new class_1799(null);

    public float method_6032() {
        return health;
    }

    public class_1799 method_6047() {
        return mainHand;
    }
}
