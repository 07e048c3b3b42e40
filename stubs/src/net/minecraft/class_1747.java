// Stand-in for Minecraft 1.21.9's BlockItem.
package net.minecraft;

public class class_1747 extends class_1792 {
}
