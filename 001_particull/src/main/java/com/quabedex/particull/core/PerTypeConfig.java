/*
 * Holds a static map from particle type id to spawn probability, which set() clamps to 0..1.
 * Unlisted types read as 1.0, meaning keep everything, and getAll returns a copy so callers cannot
 * alter the rules.
 */
package com.quabedex.particull.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Per-ParticleType probability map.
 * Simple ResourceLocation → probability.
 */
public class PerTypeConfig {

    private static final Map<ResourceLocation, Double> RULES = new HashMap<>();

    public static double getSpawnProbability(ResourceLocation typeId) {
        Double v = RULES.get(typeId);
        // A missing id means no rule was set, so the type is not thinned.
        return v != null ? v : 1.0;
    }

    public static void set(String id, double probability) {
        RULES.put(ResourceLocation.parse(id), Math.max(0, Math.min(1, probability)));
    }

    public static void remove(ResourceLocation id) {
        RULES.remove(id);
    }

    public static int size() {
        return RULES.size();
    }

    public static void clear() {
        RULES.clear();
    }

    public static Map<ResourceLocation, Double> getAll() {
        return new HashMap<>(RULES);
    }
}
