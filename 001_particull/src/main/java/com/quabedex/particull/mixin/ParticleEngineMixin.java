/*
 * Hooks the particle engine at two points. After makeParticle builds a particle, it stamps the
 * particle with its registry identifier and tier. At the start of add, it asks SpawnGate whether
 * the particle may enter the engine and cancels the add if not. Both hooks do nothing when
 * disableAllMixins is set.
 */
package com.quabedex.particull.mixin;

import com.quabedex.particull.PartiCull;
import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.core.SpawnGate;
import com.quabedex.particull.core.TierResolver;
import com.quabedex.particull.duck.ParticleMetadata;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ParticleEngine.class, priority = 900)
public class ParticleEngineMixin {

    @Inject(method = "makeParticle", at = @At("RETURN"))
    private void particull$attachMetadata(
            ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd, CallbackInfoReturnable<Particle> cir) {
        if (PartiCullConfig.CLIENT.disableAllMixins.get()) return;
        Particle particle = cir.getReturnValue();
        // makeParticle can return null when no particle is produced, and then there is nothing to
        // tag.
        if (particle == null) return;
        try {
            ResourceLocation typeId = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
            if (typeId != null) {
                // The cast relies on ParticleMixin making Particle implement ParticleMetadata;
                // hasMeta is set last, so it is true only once the id and tier are both stored.
                ParticleMetadata meta = (ParticleMetadata) particle;
                meta.particull$setTypeId(typeId);
                meta.particull$setTier(TierResolver.resolveTier(typeId));
                meta.particull$setHasMeta(true);
                if (PartiCull.DEBUG) {
                    PartiCull.LOGGER.debug("[PartiCull:Meta] attached type={} tier={}",
                        typeId, TierResolver.tierName(meta.particull$getTier()));
                }
            }
        } catch (Exception ex) {
            // Failures are swallowed so particle creation continues, and they are logged only in
            // debug mode.
            if (PartiCull.DEBUG) PartiCull.LOGGER.warn("[PartiCull:Meta] failed to attach metadata", ex);
        }
    }

    @Inject(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), cancellable = true)
    private void particull$filterSpawn(Particle particle, CallbackInfo ci) {
        if (PartiCullConfig.CLIENT.disableAllMixins.get()) return;
        // Cancelling at HEAD stops the particle before the engine stores it.
        if (!SpawnGate.shouldSpawn(particle)) {
            ci.cancel();
        }
    }
}
