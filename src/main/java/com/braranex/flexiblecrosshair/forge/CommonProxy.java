/*
 * Base proxy with empty preInit and init hooks that subclasses override.
 */
package com.braranex.flexiblecrosshair.forge;

public class CommonProxy {
    public void preInit() {
    }

    public void init() {
    }
}
