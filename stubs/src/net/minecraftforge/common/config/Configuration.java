// Stand-in for Forge's Configuration: the properties of a .cfg file by category, read from and written to the file.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The file is plain text: a "category {" block for each category, a "T:key=value" line for each property, T its type.
public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        if (file.exists()) {
            load();
        }
    }

    private void load() {
        try {
            ConfigCategory category = null;
            for (String rawLine : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = rawLine.trim();
                int separator = line.indexOf('=');
                // Reads flat blocks only: a closing brace leaves every category, and a line
                // without an equals sign (as a list opener) is skipped, unlike Forge's parser,
                // which nests categories and reads lists.
                if (line.endsWith("{")) {
                    category = getCategory(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && !line.startsWith("#") && line.length() > 2 && line.charAt(1) == ':' && separator > 2) {
                    category.properties.put(line.substring(2, separator), new Property(line.substring(separator + 1), Property.Type.of(line.charAt(0))));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name);
        if (category == null) {
            category = new ConfigCategory(name);
            categories.put(name, category);
        }
        return category;
    }

    public Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        Map<String, Property> properties = getCategory(category).properties;
        Property property = properties.get(key);
        if (property == null || property.type != type) {
            property = new Property(defaultValue, type);
            properties.put(key, property);
            changed = true;
        }
        if (comment != null) {
            property.setComment(comment);
        }
        return property;
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, null, Property.Type.STRING);
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue), null, Property.Type.BOOLEAN);
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, Integer.toString(defaultValue), null, Property.Type.INTEGER);
    }

    public Property get(String category, String key, int defaultValue, String comment, int minValue, int maxValue) {
        Property property = get(category, key, Integer.toString(defaultValue), comment, Property.Type.INTEGER);
        property.setRange(minValue, maxValue);
        return property;
    }

    public Property get(String category, String key, double defaultValue) {
        return get(category, key, defaultValue, null);
    }

    public Property get(String category, String key, double defaultValue, String comment) {
        return get(category, key, Double.toString(defaultValue), comment, Property.Type.DOUBLE);
    }

    public boolean hasChanged() {
        if (changed) {
            return true;
        }
        for (ConfigCategory category : categories.values()) {
            for (Property property : category.properties.values()) {
                if (property.hasChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");
        for (ConfigCategory category : categories.values()) {
            lines.add("");
            lines.add(category.getName() + " {");
            for (Map.Entry<String, Property> entry : category.properties.entrySet()) {
                Property property = entry.getValue();
                String description = property.describe();
                if (!description.isEmpty()) {
                    lines.add("    # " + description);
                }
                lines.add("    " + property.type.id + ":" + entry.getKey() + "=" + property.getString());
                property.resetChanged();
            }
            lines.add("}");
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            Files.createDirectories(parent.toPath());
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // Throws; Forge's Configuration logs a failed write instead.
            throw new UncheckedIOException(exception);
        }
        changed = false;
    }
}
