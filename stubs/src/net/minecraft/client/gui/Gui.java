// Stand-in for Minecraft 1.12.2's Gui: rectangles, gradients and centred text through the current matrix.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.GlStateManager;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        GlStateManager.fill(left, top, right, bottom, color);
    }

    public void func_73732_a(FontRenderer font, String text, int centerX, int y, int color) {
        font.drawStringWithShadow(text, centerX - font.stringWidth(text) / 2.0D, y, color);
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        for (int y = top; y < bottom; y++) {
            // Colour changes per one-unit row, ending exactly at bottomColor; the game lets GL
            // blend vertex colours.
            float progress = bottom - top <= 1 ? 0.0F : (y - top) / (float) (bottom - top - 1);
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = (topColor >>> shift) & 0xFF;
                int to = (bottomColor >>> shift) & 0xFF;
                color |= Math.round(from + (to - from) * progress) << shift;
            }
            func_73734_a(left, y, right, y + 1, color);
        }
    }
}
