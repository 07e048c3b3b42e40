// Stand-in for Forge's Property: one typed value of a .cfg file with its comment, language key, bounds and valid values.
package net.minecraftforge.common.config;

public class Property {
    final Type type;
    private String value;
    private String comment;
    private String languageKey;
    private String minValue;
    private String maxValue;
    private String[] validValues;
    private boolean changed;

    Property(String value, Type type) {
        this.value = value;
        this.type = type;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public int getInt() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            // A value that does not parse gives 0 here (0.0 in getDouble), whereas Forge falls
            // back to the property's default value.
            return 0;
        }
    }

    public double getDouble() {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException exception) {
            return 0.0D;
        }
    }

    public void set(String newValue) {
        if (!newValue.equals(value)) {
            value = newValue;
            changed = true;
        }
    }

    public void set(boolean newValue) {
        set(Boolean.toString(newValue));
    }

    public void set(int newValue) {
        set(Integer.toString(newValue));
    }

    public void set(double newValue) {
        set(Double.toString(newValue));
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setMinValue(double minValue) {
        this.minValue = Double.toString(minValue);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = Double.toString(maxValue);
    }

    void setRange(int minValue, int maxValue) {
        this.minValue = Integer.toString(minValue);
        this.maxValue = Integer.toString(maxValue);
    }

    public void setValidValues(String[] validValues) {
        this.validValues = validValues;
    }

    boolean hasChanged() {
        return changed;
    }

    void resetChanged() {
        changed = false;
    }

    // The comment line written above the value in the file.
    String describe() {
        StringBuilder text = new StringBuilder(comment == null ? "" : comment);
        if (minValue != null && maxValue != null) {
            text.append(" [range: ").append(minValue).append(" ~ ").append(maxValue).append(']');
        }
        if (validValues != null) {
            text.append(" [valid: ").append(String.join(", ", validValues)).append(']');
        }
        return text.toString().trim();
    }

    /**
     * Forge's Type also has COLOR and MOD_ID; a file line using one of their letters is read here
     * as STRING, through of.
     */
    public enum Type {
        STRING('S'),
        INTEGER('I'),
        BOOLEAN('B'),
        DOUBLE('D');

        final char id;

        Type(char id) {
            this.id = id;
        }

        static Type of(char id) {
            for (Type type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return STRING;
        }
    }
}
