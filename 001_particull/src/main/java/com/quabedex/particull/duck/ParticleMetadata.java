package com.quabedex.particull.duck;

import net.minecraft.resources.ResourceLocation;

/**
 * Extension interface injected onto Particle via Mixin.
 * Provides access to cached metadata used by the culling system.
 */
public interface ParticleMetadata {
    ResourceLocation particull$getTypeId();
    void particull$setTypeId(ResourceLocation typeId);

    byte particull$getTier();
    void particull$setTier(byte tier);

    /**
     * Stays false when no type id was found at creation; typeId and tier then keep their defaults.
     */
    boolean particull$hasMeta();
    void particull$setHasMeta(boolean hasMeta);

    double particull$getX();
    double particull$getY();
    double particull$getZ();
}
