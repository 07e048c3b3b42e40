// Stand-in for Minecraft 1.21.9's GameOptions: HUD hidden (F1) and the camera perspective, set by the host.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public class_5498 perspective = class_5498.FIRST_PERSON;

    public class_5498 method_31044() {
        return perspective;
    }
}
