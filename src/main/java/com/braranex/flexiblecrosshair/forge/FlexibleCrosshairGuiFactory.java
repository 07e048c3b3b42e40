package com.braranex.flexiblecrosshair.forge;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

public class FlexibleCrosshairGuiFactory implements IModGuiFactory {
    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new FlexibleCrosshairConfigGui(parentScreen);
    }
}
