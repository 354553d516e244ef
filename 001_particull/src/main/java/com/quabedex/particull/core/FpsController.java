/*
 * Turns the client's FPS reading into a spawn multiplier between 0 and 1, which SpawnGate
 * multiplies into its probability. Each tick() call smooths raw FPS with a time-based exponential
 * moving average. It then maps that average through a smoothstep between floor and target FPS to
 * get a goal factor, and moves the stored factor toward the goal by at most the configured slew
 * per call.
 */
package com.quabedex.particull.core;

import com.quabedex.particull.PartiCull;
import com.quabedex.particull.config.PartiCullConfig;

import net.minecraft.client.Minecraft;

/**
 * Computes FPS factor (0..1) using EMA smoothing and smooth hermite interpolation.
 * Call tick() once per client tick.
 */
public class FpsController {

    private static double fpsEma = 60.0;
    private static double fpsFactor = 1.0;
    private static long lastUpdateMs = 0;
    private static int tickCount = 0;

    public static void tick() {
        PartiCullConfig.Client cfg = PartiCullConfig.CLIENT;
        // When disabled, the factor snaps to 1 without slew and lastUpdateMs is left untouched.
        // The first enabled call after a long gap therefore sees a large dt and an alpha near 1.
        if (!cfg.dynamicFpsEnabled.get()) {
            fpsFactor = 1.0;
            return;
        }

        int rawFps = Minecraft.getInstance().getFps();
        long now = System.currentTimeMillis();
        // On the first call, or after reset(), the EMA is seeded from the current reading. dt then
        // comes out as 0 and is replaced by 0.05 below.
        if (lastUpdateMs == 0) {
            lastUpdateMs = now;
            fpsEma = rawFps > 0 ? rawFps : 60.0;
        }

        double dt = (now - lastUpdateMs) / 1000.0;
        lastUpdateMs = now;
        if (dt <= 0) dt = 0.05;

        // --- EMA smoothing ---
        double tau = cfg.fpsEmaTauMs.get() / 1000.0;
        // Time-based smoothing independent of call rate. With tau 0.5 s and dt 0.05 s, alpha ≈
        // 0.095. Tau is floored at 10 ms.
        double alpha = 1.0 - Math.exp(-dt / Math.max(tau, 0.01));
        fpsEma += alpha * (rawFps - fpsEma);

        // --- Compute target factor via hermite ---
        int target = cfg.targetFps.get();
        int floor = cfg.floorFps.get();
        double minP = cfg.minProbability.get();
        double targetFactor;

        if (target <= 0) {
            targetFactor = minP;
        } else if (fpsEma >= target) {
            targetFactor = 1.0;
        } else if (target == floor) {
            targetFactor = (fpsEma >= target) ? 1.0 : minP;
        } else {
            // Example: floor 30, target 60, EMA 45 gives t = 0.5 and smoothstep 0.5. With minP
            // 0.2, the goal factor is 0.2 + 0.8 × 0.5 = 0.6.
            double t = Math.max(0, Math.min(1, (fpsEma - floor) / (target - floor)));
            double s = t * t * (3.0 - 2.0 * t); // smoothstep
            targetFactor = minP + (1.0 - minP) * s;
        }

        // --- Slew limit ---
        double slew = cfg.probSlewPerTick.get();
        double diff = targetFactor - fpsFactor;
        // Caps how far the factor moves per call, so FPS dips fade particles in and out gradually.
        if (Math.abs(diff) > slew) {
            fpsFactor += Math.signum(diff) * slew;
        } else {
            fpsFactor = targetFactor;
        }
        fpsFactor = Math.max(0, Math.min(1, fpsFactor));

        tickCount++;
        if (PartiCull.DEBUG && tickCount % 100 == 0) {
            PartiCull.LOGGER.debug("[PartiCull:FPS] raw={} ema={} factor={}",
                    rawFps, String.format("%.1f", fpsEma), String.format("%.3f", fpsFactor));
        }
    }

    public static double getFpsFactor() { return fpsFactor; }
    public static double getFpsEma() { return fpsEma; }

    public static void reset() {
        fpsEma = 60.0;
        fpsFactor = 1.0;
        lastUpdateMs = 0;
        tickCount = 0;
    }
}
