// Stand-in for Minecraft 1.21.9's DrawContext: fills (through its JOML matrix) and text painted into a stand-in canvas.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import standin.Canvas;

public class class_332 {
    private final Canvas canvas;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(Canvas canvas) {
        this.canvas = canvas;
    }

    public int method_51421() {
        return canvas.width;
    }

    public int method_51443() {
        return canvas.height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    // Both pipelines blend alike here.
    public void method_48196(RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f to = matrices.transformPosition(x2, y2, new Vector2f());
        canvas.fill(from.x, from.y, to.x, to.y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        // Width comes from the canvas and the textRenderer argument is ignored, unlike the game,
        // which measures with it.
        canvas.text(string, centerX - canvas.textWidth(string) / 2.0D, y, color, true);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        canvas.text(text.getString(), x, y, color, true);
    }
}
