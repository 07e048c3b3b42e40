/*
 * Five named crosshair colour states; no behaviour is attached to them here.
 */
package com.braranex.flexiblecrosshair.forge;

public enum CrosshairColorState {
    NORMAL,
    TARGET,
    READY,
    MOVING,
    SNEAKING
}
