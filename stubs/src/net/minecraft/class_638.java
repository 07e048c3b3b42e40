// Stand-in for Minecraft 1.21.9's ClientWorld: the entities it holds, by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
    private final Map<Integer, class_1297> entities = new HashMap<>();

    public void add(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    public void remove(class_1297 entity) {
        entities.remove(entity.method_5628());
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }
}
