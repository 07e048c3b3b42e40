// Stand-in for Minecraft 1.21.9's CrossbowItem.
package net.minecraft;

public class class_1764 extends class_1792 {
}
