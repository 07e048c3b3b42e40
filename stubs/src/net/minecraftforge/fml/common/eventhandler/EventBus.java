// Stand-in for Forge's EventBus: each registered @SubscribeEvent method receives the posted events of its parameter type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object[]> listeners = new ArrayList<>();

    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1) {
                listeners.add(new Object[]{target, method});
            }
        }
    }

    // Returns whether a handler cancelled the event.
    public boolean post(Event event) {
        // Every matching handler runs in registration order, cancelled or not; Forge sorts by
        // priority and skips handlers not accepting cancelled events.
        for (Object[] listener : new ArrayList<>(listeners)) {
            Method method = (Method) listener[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener[0], event);
                } catch (InvocationTargetException exception) {
                    throw new IllegalStateException("Event handler " + method + " failed", exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return event.isCanceled();
    }
}
