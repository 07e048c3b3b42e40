// Stand-in for Minecraft 1.12.2's GlStateManager: the current 2D matrix (translate and scale) and the frame drawn into.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

import standin.Canvas;

public class GlStateManager {
    private static final Deque<double[]> STACK = new ArrayDeque<>();
    // scale x, scale y, translation x, translation y
    private static double[] matrix = {1.0D, 1.0D, 0.0D, 0.0D};
    private static Canvas target;

    // The host binds the frame that the next draw calls paint into.
    public static void bind(Canvas canvas) {
        target = canvas;
        STACK.clear();
        matrix = new double[]{1.0D, 1.0D, 0.0D, 0.0D};
    }

    public static Canvas target() {
        return target;
    }

    public static void func_179094_E() {
        STACK.push(matrix.clone());
    }

    public static void func_179121_F() {
        matrix = STACK.pop();
    }

    public static void func_179109_b(float x, float y, float z) {
        matrix[2] += matrix[0] * x;
        matrix[3] += matrix[1] * y;
    }

    public static void func_179152_a(float x, float y, float z) {
        matrix[0] *= x;
        matrix[1] *= y;
    }

    public static void fill(double left, double top, double right, double bottom, int color) {
        target.fill(matrix[0] * left + matrix[2], matrix[1] * top + matrix[3], matrix[0] * right + matrix[2], matrix[1] * bottom + matrix[3], color);
    }
}
