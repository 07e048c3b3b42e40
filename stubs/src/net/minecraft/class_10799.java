// Stand-in for Minecraft 1.21.9's RenderPipelines.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    public static final RenderPipeline field_56879 = new RenderPipeline("gui");
    public static final RenderPipeline field_61068 = new RenderPipeline("crosshair");

    private class_10799() {
    }
}
