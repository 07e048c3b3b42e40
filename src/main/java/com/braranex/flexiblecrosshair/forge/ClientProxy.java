/*
 * Client proxy whose init registers the one handler created with this proxy instance.
 */
package com.braranex.flexiblecrosshair.forge;

public class ClientProxy extends CommonProxy {
    private final FlexibleCrosshairClientHandler clientHandler = new FlexibleCrosshairClientHandler();

    @Override
    public void init() {
        clientHandler.register();
    }
}
