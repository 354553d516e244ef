/*
 * Adds culling metadata fields to every Particle and exposes them, along with the particle's
 * position, through the ParticleMetadata interface.
 */
package com.quabedex.particull.mixin;

import com.quabedex.particull.core.TierResolver;
import com.quabedex.particull.duck.ParticleMetadata;

import net.minecraft.client.particle.Particle;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Particle.class)
public abstract class ParticleMixin implements ParticleMetadata {

    /**
     * These shadow the particle's own live coordinates, so the getters below return its current
     * position rather than where it spawned.
     */
    @Shadow protected double x;
    @Shadow protected double y;
    @Shadow protected double z;

    /**
     * Until the engine hook stores values, a particle has no type id, tier NORMAL and hasMeta
     * false.
     */
    @Unique private ResourceLocation particull$typeId = null;
    @Unique private byte particull$tier = TierResolver.TIER_NORMAL;
    @Unique private boolean particull$hasMeta = false;

    @Override public ResourceLocation particull$getTypeId() { return particull$typeId; }
    @Override public void particull$setTypeId(ResourceLocation id) { this.particull$typeId = id; }

    @Override public byte particull$getTier() { return particull$tier; }
    @Override public void particull$setTier(byte tier) { this.particull$tier = tier; }

    @Override public boolean particull$hasMeta() { return particull$hasMeta; }
    @Override public void particull$setHasMeta(boolean v) { this.particull$hasMeta = v; }

    @Override public double particull$getX() { return x; }
    @Override public double particull$getY() { return y; }
    @Override public double particull$getZ() { return z; }
}
