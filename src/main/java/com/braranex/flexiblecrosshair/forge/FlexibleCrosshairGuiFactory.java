/*
 * Tells Forge's Mods list that a config screen exists and builds it: createConfigGui returns a new
 * FlexibleCrosshairConfigGui with the given parent, while initialize does nothing and
 * runtimeGuiCategories returns null.
 */
package com.braranex.flexiblecrosshair.forge;

import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

public class FlexibleCrosshairGuiFactory implements IModGuiFactory {
    @Override
    public void initialize(Minecraft minecraftInstance) {
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new FlexibleCrosshairConfigGui(parentScreen);
    }

    @Override
    public Set<IModGuiFactory.RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return null;
    }
}
