// Stand-in for LWJGL 2's Keyboard, which needs a native display: its key codes, their names and the repeat-events flag.
package org.lwjgl.input;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_LBRACKET = 26;
    public static final int KEY_RBRACKET = 27;

    private static boolean repeatEvents;

    // The name of a key is its constant's name without KEY_.
    public static String getKeyName(int key) {
        for (Field field : Keyboard.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("KEY_") && field.getInt(null) == key) {
                    return field.getName().substring(4);
                }
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return null;
    }

    /**
     * Only stores the flag; unlike LWJGL, no repeat events follow.
     */
    public static void enableRepeatEvents(boolean enable) {
        repeatEvents = enable;
    }
}
