// Stand-in for Minecraft 1.21.9's PlayerEntity: attack cooldown and the item in use, set by the host; messages it is sent.
package net.minecraft;

public class class_1657 extends class_1309 {
    public float attackCooldownProgress = 1.0F;
    public float attackCooldownTicks = 12.5F;
    public class_1799 activeItem = new class_1799(null);
    public class_2561 lastMessage;
    public boolean lastMessageOverlay;

    public float method_7261(float baseTime) {
        return attackCooldownProgress;
    }

    public float method_7279() {
        return attackCooldownTicks;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        this.lastMessage = message;
        this.lastMessageOverlay = overlay;
    }

    public class_1799 method_6030() {
        return activeItem;
    }
}
