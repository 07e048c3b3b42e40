// Stand-in for Minecraft 1.21.9's ItemTags.
package net.minecraft;

public final class class_3489 {
    public static final class_6862 field_42611 = new class_6862();

    private class_3489() {
    }
}
