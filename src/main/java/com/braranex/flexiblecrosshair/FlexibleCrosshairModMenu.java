/*
 * Registers the crosshair settings screen with Mod Menu through the FlexibleCrosshairScreen
 * constructor.
 */
package com.braranex.flexiblecrosshair;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class FlexibleCrosshairModMenu implements ModMenuApi {

@Override
public ConfigScreenFactory<?> getModConfigScreenFactory() {
return FlexibleCrosshairScreen::new;
}
}
