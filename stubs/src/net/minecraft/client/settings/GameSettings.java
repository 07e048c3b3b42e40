// Stand-in for Minecraft 1.12.2's GameSettings: hide GUI (F1) and the view, set by the host.
package net.minecraft.client.settings;

public class GameSettings {
    public boolean field_74319_N;
    public int field_74320_O;
}
