// Stand-in for Minecraft 1.21.9's Item.
package net.minecraft;

public class class_1792 {
}
