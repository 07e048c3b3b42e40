// Stand-in for Minecraft 1.12.2's TextComponentTranslation.
package net.minecraft.util.text;

import net.minecraft.client.resources.I18n;

public class TextComponentTranslation {
    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public String getUnformattedText() {
        return I18n.func_135052_a(key, args);
    }
}
