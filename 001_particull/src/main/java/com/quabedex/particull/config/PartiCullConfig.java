/*
 * Defines the client config schema once, in the static initializer. The Client constructor
 * registers every option on a single builder, grouping the options into sections with matched
 * push/pop calls, and the spec is built only after that. CLIENT keeps the typed handles that other
 * code reads with get(), or in one case writes with set(). CLIENT_SPEC is what the mod constructor
 * registers under the client config file. detectedRefreshRateDefault is plain mutable state that
 * client setup overwrites.
 */
package com.quabedex.particull.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PartiCullConfig {
    /**
     * Default for targetFps; client setup compares the current value against it to decide whether
     * to replace it with the detected refresh rate.
     */
    public static final int STATIC_FALLBACK_DEFAULT_TARGET_FPS = 60;
    /**
     * Starts at 60 so that reads made before client setup get the fallback; setup stores a rate
     * already clamped to 30..360.
     */
    public static int detectedRefreshRateDefault = 60;
    public static final ModConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    static {
        // Every define call must reach this builder before build(), which is why CLIENT is created
        // on the line before CLIENT_SPEC.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        CLIENT = new Client(b);
        CLIENT_SPEC = b.build();
    }

    public static class Client {
        // Master
        public final ModConfigSpec.BooleanValue modEnabled;
        public final ModConfigSpec.BooleanValue disableAllParticles;
        /**
         * Client setup copies this into PartiCull.DEBUG.
         */
        public final ModConfigSpec.BooleanValue debugMode;

        // Distance
        public final ModConfigSpec.BooleanValue distanceEnabled;
        public final ModConfigSpec.DoubleValue nearBlocks;
        public final ModConfigSpec.DoubleValue midBlocks;
        public final ModConfigSpec.DoubleValue farBlocks;
        public final ModConfigSpec.DoubleValue midProbability;
        public final ModConfigSpec.DoubleValue farProbability;
        public final ModConfigSpec.BooleanValue distanceAffectCritical;

        // Dynamic FPS
        public final ModConfigSpec.BooleanValue dynamicFpsEnabled;
        /**
         * Range 0..360; client setup may write the detected rate into it with set().
         */
        public final ModConfigSpec.IntValue targetFps;
        public final ModConfigSpec.IntValue floorFps;
        public final ModConfigSpec.DoubleValue minProbability;
        public final ModConfigSpec.IntValue fpsEmaTauMs;
        public final ModConfigSpec.DoubleValue probSlewPerTick;

        // Tiers
        public final ModConfigSpec.BooleanValue tiersEnabled;
        public final ModConfigSpec.DoubleValue gammaCritical;
        public final ModConfigSpec.DoubleValue gammaNormal;
        public final ModConfigSpec.DoubleValue gammaCosmetic;

        // Per-Type
        public final ModConfigSpec.BooleanValue perTypeEnabled;
        /**
         * Raw 'id=probability' strings; PartiCull.loadPerTypeRules splits and parses them into
         * PerTypeConfig.
         */
        public final ModConfigSpec.ConfigValue<List<? extends String>> perTypeRules;

        // Presets
        public final ModConfigSpec.BooleanValue disablePotionParticles;

        // Angle culling
        public final ModConfigSpec.BooleanValue angleCullingEnabled;
        public final ModConfigSpec.DoubleValue fovMarginPercent;
        public final ModConfigSpec.DoubleValue behindCameraProbability;

        // Density (manual override)
        public final ModConfigSpec.DoubleValue densityFactor;

        // Compat
        public final ModConfigSpec.BooleanValue disableAllMixins;
        public final ModConfigSpec.BooleanValue logDrops;

        /**
         * Every push has a matching pop, so each option lands in its own section. That lets
         * several sections reuse the key "enabled" without clashing, because the section path
         * tells them apart.
         */
        public Client(ModConfigSpec.Builder b) {
            // The comment attaches to the Master section that is pushed on this same chain.
            b.comment("=== PartiCull V2 ===").push("Master");
            modEnabled = b.comment("Global on/off")
                .define("modEnabled", true);
            disableAllParticles = b.comment("Hard kill: no particles at all")
                .define("disableAllParticles", false);
            debugMode = b.comment("Verbose debug logging + stats every 10s")
                .define("debugMode", false);
            b.pop();

            b.push("Pipeline");
            densityFactor = b.comment("Manual density dial (0.0-1.0). 1.0 = vanilla density.")
                .defineInRange("densityFactor", 1.0, 0.0, 1.0);
            b.pop();

            b.push("DynamicFPS");
            dynamicFpsEnabled = b.comment("FPS-reactive spawn reduction")
                .define("enabled", true);
            // Setup may later write a detected rate here, which is clamped to 30..360 and so
            // always falls inside this range.
            targetFps = b.comment("Target FPS - below this, reduction kicks in. Auto-detected on first launch.")
                .defineInRange("targetFps", STATIC_FALLBACK_DEFAULT_TARGET_FPS, 0, 360);
            floorFps = b.comment("Floor FPS - at this level, max reduction applies")
                .defineInRange("floorFps", 30, 0, 360);
            minProbability = b.comment("Min spawn probability at floor FPS")
                .defineInRange("minProbability", 0.15, 0.0, 1.0);
            // The time constant is given in milliseconds, with a range of 50..5000.
            fpsEmaTauMs = b.comment("EMA smoothing tau in ms (higher = smoother, slower)")
                .defineInRange("fpsEmaTauMs", 450, 50, 5000);
            // Caps how far the spawn probability may move in a single tick, with a range of
            // 0.001..1.0.
            probSlewPerTick = b.comment("Max probability change per tick (slew limiter)")
                .defineInRange("probSlewPerTick", 0.04, 0.001, 1.0);
            b.pop();

            b.push("Distance");
            distanceEnabled = b.comment("Distance-based spawn reduction")
                .define("enabled", true);
            // Each radius has its own bounds, and the spec does not tie the three radii to one
            // another.
            nearBlocks = b.comment("Near radius - full probability")
                .defineInRange("nearBlocks", 8.0, 0.0, 128.0);
            midBlocks = b.comment("Mid radius - reduced probability")
                .defineInRange("midBlocks", 24.0, 0.0, 256.0);
            farBlocks = b.comment("Far radius - heavy reduction")
                .defineInRange("farBlocks", 48.0, 0.0, 512.0);
            midProbability = b.comment("Probability at mid boundary")
                .defineInRange("midProbability", 0.75, 0.0, 1.0);
            farProbability = b.comment("Probability at far boundary")
                .defineInRange("farProbability", 0.30, 0.0, 1.0);
            distanceAffectCritical = b.comment("Apply distance to Critical-tier particles?")
                .define("affectCritical", false);
            b.pop();

            b.push("Tiers");
            tiersEnabled = b.comment("Smart priority tier system")
                .define("enabled", true);
            gammaCritical = b.comment("Gamma for Critical (<1 = resistant to culling)")
                .defineInRange("gammaCritical", 0.45, 0.01, 5.0);
            gammaNormal = b.comment("Gamma for Normal (1.0 = neutral)")
                .defineInRange("gammaNormal", 1.00, 0.01, 5.0);
            gammaCosmetic = b.comment("Gamma for Cosmetic (>1 = culled aggressively)")
                .defineInRange("gammaCosmetic", 1.80, 0.01, 5.0);
            b.pop();

            b.push("PerType");
            perTypeEnabled = b.comment("Per-particle-type spawn control")
                .define("enabled", true);
            // The default is an empty list from ArrayList::new, and the validator accepts only
            // String elements, so each entry is read as a string; 'minecraft:smoke=0.3' is one
            // such entry.
            perTypeRules = b.comment("Rules: 'modid:particle=probability'. Example: 'minecraft:smoke=0.3'")
                .defineListAllowEmpty(List.of("rules"), ArrayList::new, o -> o instanceof String);
            b.pop();

            b.push("Presets");
            disablePotionParticles = b.comment("Disable entity_effect / ambient_entity_effect")
                .define("disablePotionParticles", false);
            b.pop();

            b.push("AngleCulling");
            angleCullingEnabled = b.comment("Cull particles behind the camera")
                .define("enabled", true);
            // Read by AngleCuller.updateCache: 20 widens the field of view by a factor of 1.2
            // before the cone's half-angle is taken.
            fovMarginPercent = b.comment("Extra margin beyond FOV (%). 20 = 20% wider cone.")
                .defineInRange("fovMarginPercent", 20.0, 0.0, 100.0);
            // AngleCuller returns this value as the factor for particles outside the widened view
            // cone.
            behindCameraProbability = b.comment("Spawn probability for particles behind camera")
                .defineInRange("behindCameraProbability", 0.05, 0.0, 1.0);
            b.pop();

            b.push("Compat");
            // A boolean under the Compat section, with a default of false.
            disableAllMixins = b.comment("EMERGENCY: makes all mixins no-op (mod does nothing)")
                .define("disableAllMixins", false);
            logDrops = b.comment("Log every dropped particle (WARNING: extremely verbose)")
                .define("logDrops", false);
            b.pop();
        }
    }
}
