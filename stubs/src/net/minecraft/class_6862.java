// Stand-in for Minecraft 1.21.9's item TagKey: the items in the tag, as the loaded data packs would fill it.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_6862 {
    private final Set<class_1792> items = new HashSet<>();

    public void add(class_1792 item) {
        items.add(item);
    }

    public boolean contains(class_1792 item) {
        return items.contains(item);
    }
}
