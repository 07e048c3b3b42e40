/*
 * A color that can be switched on or off; copy duplicates the channel values through copyFrom,
 * then the enabled flag.
 */
package com.braranex.flexiblecrosshair;

public final class CrosshairColorOverride extends CrosshairColorSettings {
    public boolean enabled = false;

    @Override
    public CrosshairColorOverride copy() {
        final CrosshairColorOverride copy = new CrosshairColorOverride();
        copyFrom(this, copy);
        copy.enabled = enabled;
        return copy;
    }
}
