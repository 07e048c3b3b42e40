// Stand-in for FML's IConfigElement: an entry of a config GUI.
package net.minecraftforge.fml.client.config;

public interface IConfigElement {
}
