// Stand-in for Minecraft 1.21.9's Entity: id, liveness, velocity and sneaking, set by the host.
package net.minecraft;

public class class_1297 {
    private static int nextId;

    private final int id = ++nextId;
    public boolean alive = true;
    public boolean sneaking;
    public class_243 velocity = new class_243(0.0D, 0.0D, 0.0D);

    public int method_5628() {
        return id;
    }

    public boolean method_5805() {
        return alive;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public boolean method_5715() {
        return sneaking;
    }
}
