// Stand-in for NeoForge's ModConfig: config types.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
