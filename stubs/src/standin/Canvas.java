// Stand-in helper for both games' renderers: a frame in GUI units painted into a BufferedImage, so it can be saved and its pixels read back.
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class Canvas {
    public static final int BACKGROUND = 0xFF5B7FA6;

    public final int width;
    public final int height;
    public final int scale;
    public final BufferedImage image;
    // Every string drawn, in order, so that what a frame says can be read back.
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public Canvas(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_RGB);
        this.graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8 * scale));
        graphics.setColor(new Color(BACKGROUND));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    // Paints every pixel whose centre lies inside the rectangle, blending by the colour's alpha.
    public void fill(double x1, double y1, double x2, double y2, int argb) {
        int alpha = (argb >>> 24) & 0xFF;
        if (alpha == 0) {
            return;
        }
        int left = Math.max(0, (int) Math.ceil(Math.min(x1, x2) * scale - 0.5));
        int right = Math.min(image.getWidth(), (int) Math.ceil(Math.max(x1, x2) * scale - 0.5));
        int top = Math.max(0, (int) Math.ceil(Math.min(y1, y2) * scale - 0.5));
        int bottom = Math.min(image.getHeight(), (int) Math.ceil(Math.max(y1, y2) * scale - 0.5));
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int under = image.getRGB(x, y);
                int red = blend((argb >> 16) & 0xFF, (under >> 16) & 0xFF, alpha);
                int green = blend((argb >> 8) & 0xFF, (under >> 8) & 0xFF, alpha);
                int blue = blend(argb & 0xFF, under & 0xFF, alpha);
                image.setRGB(x, y, (red << 16) | (green << 8) | blue);
            }
        }
    }

    // Text as the games draw it: top-left at (x, y), an alpha of 0 meaning opaque, the shadow one unit down and right.
    public void text(String text, double x, double y, int rgb, boolean shadow) {
        texts.add(text);
        int base = graphics.getFontMetrics().getAscent() - scale;
        if (shadow) {
            graphics.setColor(new Color((rgb & 0xFCFCFC) >> 2));
            graphics.drawString(text, (int) Math.round((x + 1) * scale), (int) Math.round((y + 1) * scale) + base);
        }
        graphics.setColor(new Color(rgb & 0xFFFFFF));
        graphics.drawString(text, (int) Math.round(x * scale), (int) Math.round(y * scale) + base);
    }

    public double textWidth(String text) {
        return graphics.getFontMetrics().stringWidth(text) / (double) scale;
    }

    // The colour at the centre of the GUI pixel (x, y), as 0xRRGGBB.
    public int pixel(int x, int y) {
        return image.getRGB(x * scale + scale / 2, y * scale + scale / 2) & 0xFFFFFF;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static int blend(int source, int destination, int alpha) {
        return (source * alpha + destination * (255 - alpha) + 127) / 255;
    }
}
