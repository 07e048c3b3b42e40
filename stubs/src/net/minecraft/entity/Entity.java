// Stand-in for Minecraft 1.12.2's Entity: liveness, motion and sneaking, set by the host.
package net.minecraft.entity;

public class Entity {
    public boolean alive = true;
    public boolean sneaking;
    public double field_70159_w;
    public double field_70179_y;

    public boolean func_70089_S() {
        return alive;
    }

    public boolean func_70093_af() {
        return sneaking;
    }
}
