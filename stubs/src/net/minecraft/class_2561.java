// Stand-in for Minecraft 1.21.9's Text: literal or translatable text, resolved through the loaded lang/en_us.json files.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String content;
    private final Object[] args;
    private final boolean translatable;

    private class_2561(String content, Object[] args, boolean translatable) {
        this.content = content;
        this.args = args;
        this.translatable = translatable;
    }

    // Loads assets/<namespace>/lang/en_us.json from the classpath, as the game does for each loaded mod.
    public static void loadLanguage(String namespace) throws IOException {
        try (InputStream stream = class_2561.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (stream == null) {
                // Throws for a namespace without en_us.json; the game just skips a mod with no
                // language file.
                throw new IOException("No English language file for " + namespace);
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                LANGUAGE.putAll(entries);
            }
        }
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0], true);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args, true);
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0], false);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public String getString() {
        if (!translatable) {
            return content;
        }
        String format = LANGUAGE.getOrDefault(content, content);
        Object[] resolved = new Object[args.length];
        for (int index = 0; index < args.length; index++) {
            resolved[index] = args[index] instanceof class_2561 ? ((class_2561) args[index]).getString() : args[index];
        }
        try {
            // Java's String.format accepts any specifier, such as %d; the game's translatable text
            // takes only %s, %n$s and %%.
            return String.format(format, resolved);
        } catch (IllegalFormatException exception) {
            return format;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
