// Stand-in for Minecraft 1.21.9's ItemStack: an item, or none for the empty stack.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() {
        // Only a null item is empty here. Minecraft also treats air as empty.
        return item == null;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_31573(class_6862 tag) {
        return item != null && tag.contains(item);
    }
}
