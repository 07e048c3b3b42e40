// Stand-in for Minecraft 1.21.9's TextRenderer: only passed to the draw calls, which measure and paint the text.
package net.minecraft;

public class class_327 {
}
