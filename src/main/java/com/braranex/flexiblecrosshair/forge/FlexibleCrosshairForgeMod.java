/*
 * Registers the Forge 1.12.2 mod entry point, which loads the configuration during
 * pre-initialization and then hands both startup phases to a side-specific proxy.
 */
package com.braranex.flexiblecrosshair.forge;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(
        modid = FlexibleCrosshairForgeMod.MODID,
        name = FlexibleCrosshairForgeMod.NAME,
        version = FlexibleCrosshairForgeMod.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        acceptableRemoteVersions = "*",
        guiFactory = "com.braranex.flexiblecrosshair.forge.FlexibleCrosshairGuiFactory"
)
public class FlexibleCrosshairForgeMod {
    public static final String MODID = "flexible_crosshair";
    public static final String NAME = "Flexible Crosshair (Forge 1.12.2)";
    public static final String VERSION = "1.1.0";

    /**
     * Forge fills this field with the client or server proxy instance for the running side, so the
     * handlers below run side-specific work without their own checks.
     */
    @SidedProxy(
            clientSide = "com.braranex.flexiblecrosshair.forge.ClientProxy",
            serverSide = "com.braranex.flexiblecrosshair.forge.CommonProxy"
    )
    private static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The config is loaded before the proxy's preInit, so anything that step reads from it is
        // already set.
        FlexibleCrosshairConfig.init(event.getSuggestedConfigurationFile());
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }
}
