// Stand-in for Minecraft 1.21.9's RenderTickCounter: only passed to HUD elements.
package net.minecraft;

public class class_9779 {
}
