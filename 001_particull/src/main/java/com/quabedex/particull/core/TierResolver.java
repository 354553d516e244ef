/*
 * Sorts particle types into three culling tiers by looking up their registry identifiers in a
 * fixed table that the static initializer builds once. Identifiers passed to crit get tier 0 and
 * identifiers passed to cosm get tier 2. Any other identifier, and null, resolves to tier 1. A
 * separate set marks the two identifiers treated as potion particles, and tierName turns a tier
 * byte back into a label for logging.
 */
package com.quabedex.particull.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps particle type identifiers to culling tiers.
 */
public class TierResolver {
    /**
     * Tier values run from 0 to 2 and are bytes, the same type as the TIER_MAP values and the
     * per-particle tier field.
     */
    public static final byte TIER_CRITICAL = 0;
    public static final byte TIER_NORMAL = 1;
    public static final byte TIER_COSMETIC = 2;

    /**
     * Written only during class initialization and only read afterwards.
     */
    private static final Map<ResourceLocation, Byte> TIER_MAP = new HashMap<>();
    private static final Set<ResourceLocation> POTION_IDS = new HashSet<>();

    static {
        // CRITICAL — Combat, essential feedback
        crit("minecraft:damage_indicator");
        crit("minecraft:crit");
        crit("minecraft:enchanted_hit");
        crit("minecraft:sweep_attack");
        crit("minecraft:heart");
        crit("minecraft:angry_villager");
        crit("minecraft:happy_villager");
        crit("minecraft:totem_of_undying");
        crit("minecraft:explosion");
        crit("minecraft:explosion_emitter");

        // COSMETIC — Ambient, decorative
        cosm("minecraft:ambient_entity_effect");
        cosm("minecraft:campfire_cosy_smoke");
        cosm("minecraft:campfire_signal_smoke");
        cosm("minecraft:dripping_water");
        cosm("minecraft:dripping_lava");
        cosm("minecraft:falling_water");
        cosm("minecraft:falling_lava");
        cosm("minecraft:falling_dripstone_water");
        cosm("minecraft:falling_dripstone_lava");
        cosm("minecraft:note");
        cosm("minecraft:cherry_leaves");
        cosm("minecraft:dripping_honey");
        cosm("minecraft:falling_honey");
        cosm("minecraft:falling_nectar");
        cosm("minecraft:dripping_obsidian_tear");
        cosm("minecraft:falling_obsidian_tear");
        cosm("minecraft:landing_obsidian_tear");
        cosm("minecraft:spore_blossom_air");
        cosm("minecraft:small_flame");
        cosm("minecraft:ash");
        cosm("minecraft:white_ash");
        cosm("minecraft:crimson_spore");
        cosm("minecraft:warped_spore");
        cosm("minecraft:mycelium");
        cosm("minecraft:underwater");
        cosm("minecraft:rain");
        cosm("minecraft:smoke");
        cosm("minecraft:large_smoke");

        // Potion particle IDs
        POTION_IDS.add(ResourceLocation.fromNamespaceAndPath("minecraft", "entity_effect"));
        POTION_IDS.add(ResourceLocation.fromNamespaceAndPath("minecraft", "ambient_entity_effect"));
    }

    /**
     * A later put for the same identifier would replace the tier stored earlier.
     */
    private static void crit(String id) {
        TIER_MAP.put(ResourceLocation.parse(id), TIER_CRITICAL);
    }

    private static void cosm(String id) {
        TIER_MAP.put(ResourceLocation.parse(id), TIER_COSMETIC);
    }

    /**
     * Resolves a particle type ResourceLocation to a culling tier.
     * Fast path: HashMap lookup, O(1). Safe fallback to NORMAL on null/unknown.
     */
    public static byte resolveTier(ResourceLocation typeId) {
        if (typeId == null) return TIER_NORMAL;
        // Example: minecraft:crit maps to 0 and minecraft:rain maps to 2, while an unlisted
        // minecraft:flame gets null from the map and falls through to 1.
        Byte t = TIER_MAP.get(typeId);
        return (t != null) ? t : TIER_NORMAL;
    }

    public static boolean isPotionParticle(ResourceLocation typeId) {
        // Only an exact namespace and path match counts, and null yields false.
        return typeId != null && POTION_IDS.contains(typeId);
    }

    public static String tierName(byte tier) {
        // Any byte other than 0 or 2, including out-of-range values, is labelled NORMAL.
        return switch (tier) {
            case TIER_CRITICAL -> "CRITICAL";
            case TIER_COSMETIC -> "COSMETIC";
            default             -> "NORMAL";
        };
    }
}
