// Stand-in for NeoForge's ModContainer: a mod's config is loaded from config/<fileName> when registered.
package net.neoforged.fml;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(fileName));
    }
}
