// Stand-in for Forge's ConfigElement: a config category as a config GUI entry.
package net.minecraftforge.common.config;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement {
    private final ConfigCategory category;

    public ConfigElement(ConfigCategory category) {
        this.category = category;
    }
}
