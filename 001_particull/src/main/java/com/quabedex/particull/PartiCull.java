/*
 * Registers the client config file while the mod is constructed and leaves the rest to client
 * setup, which runs as queued work. That work reads the window's refresh rate, clamps it and
 * records it as the detected default. It replaces targetFps with that rate only while targetFps
 * still holds the static fallback. It then copies the debug flag into DEBUG and rebuilds the
 * per-type probability table from the configured rule strings.
 */
package com.quabedex.particull;

import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.core.PerTypeConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(PartiCull.MOD_ID)
public class PartiCull {
    public static final String MOD_ID = "particull";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    /**
     * Volatile, so the value written during setup is seen by any thread that reads it afterwards.
     */
    public static volatile boolean DEBUG = false;

    public PartiCull(IEventBus modBus, ModContainer modContainer) {
        LOGGER.info("[PartiCull V2] Constructor START");
        modContainer.registerConfig(ModConfig.Type.CLIENT, PartiCullConfig.CLIENT_SPEC, "particull-client.toml");
        modBus.addListener(this::onClientSetup);
        LOGGER.info("[PartiCull V2] Constructor END - config registered, awaiting client setup");
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.getWindow() != null) {
                int refreshRate = mc.getWindow().getRefreshRate();
                // A non-positive rate falls back to 60, and any other rate is clamped to 30..360:
                // raw 144 stays 144, 20 becomes 30 and 500 becomes 360.
                int sanitized = refreshRate <= 0 ? 60 : Math.max(30, Math.min(refreshRate, 360));
                PartiCullConfig.detectedRefreshRateDefault = sanitized;
                LOGGER.info("[PartiCull V2] Monitor refresh: raw={} sanitized={}", refreshRate, sanitized);
                // Only a value still equal to the static default counts as unset and is replaced,
                // so a different rate the user picked is kept.
                if (PartiCullConfig.CLIENT.targetFps.get() == PartiCullConfig.STATIC_FALLBACK_DEFAULT_TARGET_FPS) {
                    PartiCullConfig.CLIENT.targetFps.set(sanitized);
                    LOGGER.info("[PartiCull V2] Auto-set targetFPS={}", sanitized);
                }
            }
            DEBUG = PartiCullConfig.CLIENT.debugMode.get();
            loadPerTypeRules();
            LOGGER.info("[PartiCull V2] Client setup DONE. debug={}", DEBUG);
            LOGGER.info("[PartiCull V2] Features: fps={} dist={} tiers={} angle={} perType={}",
                PartiCullConfig.CLIENT.dynamicFpsEnabled.get(),
                PartiCullConfig.CLIENT.distanceEnabled.get(),
                PartiCullConfig.CLIENT.tiersEnabled.get(),
                PartiCullConfig.CLIENT.angleCullingEnabled.get(),
                PartiCullConfig.CLIENT.perTypeEnabled.get());
        });
    }

    private void loadPerTypeRules() {
        // Cleared first, so running this again rebuilds the table rather than adding to older
        // entries.
        PerTypeConfig.clear();
        List<? extends String> rules = PartiCullConfig.CLIENT.perTypeRules.get();
        for (String rule : rules) {
            // A limit of 2 splits at the first '=': 'minecraft:smoke=0.3' gives id
            // 'minecraft:smoke' and 0.3. A rule with no '=' is skipped without a warning, while a
            // value that does not parse as a double is logged and skipped.
            String[] parts = rule.split("=", 2);
            if (parts.length == 2) {
                try {
                    String id = parts[0].trim();
                    double prob = Double.parseDouble(parts[1].trim());
                    PerTypeConfig.set(id, prob);
                    LOGGER.info("[PartiCull V2] Per-type rule: {} = {}", id, prob);
                } catch (NumberFormatException e) {
                    LOGGER.warn("[PartiCull V2] Bad per-type rule '{}': {}", rule, e.getMessage());
                }
            }
        }
        LOGGER.info("[PartiCull V2] Loaded {} per-type rules", PerTypeConfig.size());
    }
}
