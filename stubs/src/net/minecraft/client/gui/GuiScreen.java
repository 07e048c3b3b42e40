// Stand-in for Minecraft 1.12.2's GuiScreen: its buttons, clicks and keys as the game routes them, and drawing.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;
    public List<GuiButton> field_146292_n = new ArrayList<>();

    public void setWorldAndResolution(Minecraft minecraft, int width, int height) {
        this.field_146297_k = minecraft;
        this.field_146289_q = minecraft.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : new ArrayList<>(field_146292_n)) {
            button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    // A left click: the first enabled, visible button under the point is pressed and performed.
    public void mouseClicked(int mouseX, int mouseY) throws IOException {
        // Takes no mouse button and plays no sound, unlike the game's mouseClicked, which acts
        // only on button 0 and plays the pressed button's sound.
        for (GuiButton button : new ArrayList<>(field_146292_n)) {
            if (button.mousePressed(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    public void keyTyped(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }
}
