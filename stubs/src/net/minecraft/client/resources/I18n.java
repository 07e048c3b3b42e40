// Stand-in for Minecraft 1.12.2's I18n: keys resolved through the loaded lang/en_us.lang files.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    // Loads assets/<domain>/lang/en_us.lang from the classpath, as the game does for each loaded mod.
    public static void loadLanguage(String domain) throws IOException {
        try (InputStream stream = I18n.class.getClassLoader().getResourceAsStream("assets/" + domain + "/lang/en_us.lang")) {
            if (stream == null) {
                throw new IOException("No English language file for " + domain);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int separator = line.indexOf('=');
                if (!line.startsWith("#") && separator > 0) {
                    LANGUAGE.put(line.substring(0, separator), line.substring(separator + 1));
                }
            }
        }
    }

    public static String func_135052_a(String key, Object... args) {
        String format = LANGUAGE.containsKey(key) ? LANGUAGE.get(key) : key;
        try {
            return String.format(format, args);
        } catch (IllegalFormatException exception) {
            // Returns the bare pattern, whereas the game's I18n returns it prefixed with "Format
            // error: ".
            return format;
        }
    }
}
