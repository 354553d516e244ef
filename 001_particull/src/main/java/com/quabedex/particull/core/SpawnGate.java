/*
 * Decides for each particle whether it may spawn, and counts checks and drops for the stats and
 * benchmark output. Hard drops come first: kill-all, types TierResolver flags as potion particles,
 * and a per-type probability of zero. Otherwise a probability is built by multiplying the enabled
 * factors (density, FpsController's factor, distance, AngleCuller's factor and the per-type
 * value). That product is optionally raised to a tier exponent, clamped to 0..1 and tested against
 * a random draw. The counters are static longs that BenchmarkRunner reads and resets.
 */
package com.quabedex.particull.core;

import com.quabedex.particull.PartiCull;
import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.duck.ParticleMetadata;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.resources.ResourceLocation;

/**
 * Central decision gate: returns true if a particle should be spawned.
 * <p>
 * Factors: density, distance, angle, FPS, per-type.
 * Formula:
 *   P = (density × fpsFactor × distanceP × angleP × perTypeFactor) ^ tierGamma
 */
public class SpawnGate {

    private static long totalChecked = 0;
    private static long totalDropped = 0;

    /**
     * Main entry point. Returns true = allow spawn, false = drop particle.
     */
    public static boolean shouldSpawn(Particle particle) {
        PartiCullConfig.Client cfg = PartiCullConfig.CLIENT;
        // With the mod off, particles pass without being counted, so the totals stay unchanged.
        if (!cfg.modEnabled.get()) return true;

        totalChecked++;

        // --- KILL ALL ---
        if (cfg.disableAllParticles.get()) {
            totalDropped++;
            logDrop("KILL_ALL", 0, null);
            return false;
        }

        // The cast throws ClassCastException for any Particle that does not implement
        // ParticleMetadata.
        ParticleMetadata meta = (ParticleMetadata) particle;

        // --- Metadata gate ---
        ResourceLocation typeId = meta.particull$hasMeta() ? meta.particull$getTypeId() : null;
        // Without metadata the type id is null, which skips the potion and per-type checks, and
        // the tier falls back to normal.
        byte tier = meta.particull$hasMeta() ? meta.particull$getTier() : TierResolver.TIER_NORMAL;

        if (cfg.disablePotionParticles.get() && typeId != null && TierResolver.isPotionParticle(typeId)) {
            totalDropped++;
            logDrop("POTION", 0, typeId);
            return false;
        }

        // --- Per-type: zero probability → always drop ---
        double perTypeFactor = 1.0;
        if (cfg.perTypeEnabled.get() && typeId != null) {
            perTypeFactor = PerTypeConfig.getSpawnProbability(typeId);
            // A probability of zero, including a value clamped to zero by PerTypeConfig.set, drops
            // at once without a random draw. Any positive value is kept and multiplied in later.
            if (perTypeFactor <= 0.0) {
                totalDropped++;
                logDrop("PER_TYPE_ZERO", 0, typeId);
                return false;
            }
        }

        // --- Compute base probability ---
        double pBase = 1.0;

        // 1) Density
        pBase *= cfg.densityFactor.get();

        // 2) FPS factor (smooth, 0..1)
        if (cfg.dynamicFpsEnabled.get()) {
            pBase *= FpsController.getFpsFactor();
        }

        // 3) Distance factor
        if (cfg.distanceEnabled.get()) {
            // Critical-tier particles skip the distance factor unless distanceAffectCritical is
            // set.
            if (tier == TierResolver.TIER_CRITICAL && !cfg.distanceAffectCritical.get()) {
                // critical particles skip distance unless configured otherwise
            } else {
                pBase *= computeDistanceFactor(meta);
            }
        }

        // 4) Angle factor
        if (cfg.angleCullingEnabled.get()) {
            pBase *= AngleCuller.computeAngleFactor(particle);
        }

        // 5) Per-type factor (always applied when set)
        if (perTypeFactor < 1.0) {
            pBase *= perTypeFactor;
        }

        // --- Apply tier γ curve (only when not fully keeping) ---
        double pFinal;
        // The exponent applies only strictly between 0 and 1. For example, pBase 0.25 becomes 0.5
        // with gamma 0.5 and 0.0625 with gamma 2.
        if (cfg.tiersEnabled.get() && pBase > 0.0 && pBase < 1.0) {
            double gamma;
            switch (tier) {
                case TierResolver.TIER_CRITICAL -> gamma = cfg.gammaCritical.get();
                case TierResolver.TIER_COSMETIC -> gamma = cfg.gammaCosmetic.get();
                default -> gamma = cfg.gammaNormal.get();
            }
            pFinal = Math.pow(pBase, gamma);
        } else {
            pFinal = pBase;
        }

        // A density factor above 1 can push the product past 1. Clamping turns that into a certain
        // spawn.
        pFinal = Math.max(0.0, Math.min(1.0, pFinal));

        // --- RNG check ---
        if (pFinal >= 1.0) {
            return true;
        }
        if (pFinal <= 0.0) {
            totalDropped++;
            logDrop("P_ZERO", 0, typeId);
            return false;
        }

        // nextDouble is uniform in [0, 1), so the spawn chance equals pFinal exactly.
        boolean spawn = ThreadLocalRandom.current().nextDouble() < pFinal;
        if (!spawn) {
            totalDropped++;
            logDrop("RNG", pFinal, typeId);
        }
        return spawn;
    }

    /**
     * Compute distance factor using smooth near/mid/far zones.
     */
    private static double computeDistanceFactor(ParticleMetadata meta) {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is no reference point, so distance does not reduce the probability.
        if (mc.player == null) return 1.0;

        double dx = meta.particull$getX() - mc.player.getX();
        // Vertical distance is measured from the player's eye height, not their feet.
        double dy = meta.particull$getY() - mc.player.getEyeY();
        double dz = meta.particull$getZ() - mc.player.getZ();
        double distSq = dx * dx + dy * dy + dz * dz;

        PartiCullConfig.Client cfg = PartiCullConfig.CLIENT;
        double nearR = cfg.nearBlocks.get();
        double nearSq = nearR * nearR;

        // Comparing squared values skips the square root for particles inside the near radius.
        if (distSq <= nearSq) {
            return 1.0;
        }

        double dist = Math.sqrt(distSq);
        double midR = cfg.midBlocks.get();
        double farR = cfg.farBlocks.get();
        double midP = cfg.midProbability.get();
        double farP = cfg.farProbability.get();

        if (dist <= midR) {
            // Transition zone: near → mid
            double t = (dist - nearR) / (midR - nearR);
            double s = t * t * (3.0 - 2.0 * t); // smoothstep
            // Example: near 16, mid 32, midP 0.5 and dist 24 give t = 0.5, s = 0.5 and a factor of
            // 1 + (0.5 - 1) × 0.5 = 0.75.
            return 1.0 + (midP - 1.0) * s;
        } else if (dist <= farR) {
            // Transition zone: mid → far
            double t = (dist - midR) / (farR - midR);
            double s = t * t * (3.0 - 2.0 * t);
            return midP + (farP - midP) * s;
        } else {
            // Beyond far: clamp
            return farP;
        }
    }

    private static void logDrop(String reason, double p, ResourceLocation typeId) {
        if (PartiCullConfig.CLIENT.logDrops.get()) {
            // Deterministic drops pass p as 0, so only RNG drops log a real probability.
            PartiCull.LOGGER.debug("[PartiCull:DROP] reason={} p={} type={}",
                    reason, String.format("%.4f", p), typeId != null ? typeId : "unknown");
        }
    }

    public static long getTotalChecked() { return totalChecked; }
    public static long getTotalDropped() { return totalDropped; }

    public static void resetStats() {
        totalChecked = 0;
        totalDropped = 0;
    }
}
