// Stand-in for Minecraft 1.21.9's BowItem.
package net.minecraft;

public class class_1753 extends class_1792 {
}
