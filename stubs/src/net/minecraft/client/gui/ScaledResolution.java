// Stand-in for Minecraft 1.12.2's ScaledResolution.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final double width;
    private final double height;

    /**
     * Copied as set; Minecraft computes it from the display size and GUI scale.
     */
    public ScaledResolution(Minecraft minecraft) {
        this.width = minecraft.guiWidth;
        this.height = minecraft.guiHeight;
    }

    public double func_78326_a() {
        return width;
    }

    public double func_78328_b() {
        return height;
    }
}
