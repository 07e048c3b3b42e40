// Stand-in for Minecraft 1.12.2's Minecraft (SRG names): the client state that the host sets, the GUI it shows and its HUD pass.
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    public static final int VANILLA_CROSSHAIR_COLOR = 0xFFFFFFFF;

    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public GameSettings field_71474_y = new GameSettings();
    public GuiScreen field_71462_r;
    public Entity field_147125_j;
    public FontRenderer field_71466_p = new FontRenderer();
    // The scaled window size that GUIs are laid out in.
    public int guiWidth = 640;
    public int guiHeight = 360;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public void func_147108_a(GuiScreen gui) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = gui;
        if (gui != null) {
            gui.setWorldAndResolution(this, guiWidth, guiHeight);
        }
    }

    // The in-game overlay of one frame, with Forge's events around the crosshair and after the whole overlay.
    public void renderGameOverlay() {
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CROSSHAIRS))) {
            int centerX = guiWidth / 2;
            int centerY = guiHeight / 2;
            Gui.func_73734_a(centerX - 4, centerY, centerX + 5, centerY + 1, VANILLA_CROSSHAIR_COLOR);
            Gui.func_73734_a(centerX, centerY - 4, centerX + 1, centerY + 5, VANILLA_CROSSHAIR_COLOR);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
    }
}
