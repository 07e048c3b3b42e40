// Stand-in for FML's IModGuiFactory: what the Mods list's Config button opens.
package net.minecraftforge.fml.client;

import net.minecraft.client.gui.GuiScreen;

public interface IModGuiFactory {
    boolean hasConfigGui();

    GuiScreen createConfigGui(GuiScreen parentScreen);
}
