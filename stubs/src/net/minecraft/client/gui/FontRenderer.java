// Stand-in for Minecraft 1.12.2's FontRenderer: text painted into the bound frame.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

public class FontRenderer {
    public int func_78276_b(String text, int x, int y, int color) {
        GlStateManager.target().text(text, x, y, color, false);
        return x + (int) Math.ceil(stringWidth(text));
    }

    // Word-wrapped at wrapWidth, one line every 9 units.
    public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {
        StringBuilder line = new StringBuilder();
        // Breaks only between words, so one word wider than wrapWidth overflows; the game also
        // splits such a word.
        for (String word : text.split(" ")) {
            if (line.length() > 0 && stringWidth(line + " " + word) > wrapWidth) {
                func_78276_b(line.toString(), x, y, color);
                y += 9;
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        func_78276_b(line.toString(), x, y, color);
    }

    public double stringWidth(String text) {
        return GlStateManager.target().textWidth(text);
    }

    public void drawStringWithShadow(String text, double x, double y, int color) {
        GlStateManager.target().text(text, x, y, color, true);
    }
}
