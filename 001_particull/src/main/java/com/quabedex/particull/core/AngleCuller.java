/*
 * Decides whether a particle lies inside the camera's view cone. updateCache turns the current
 * FOV, window aspect and configured margin into a cosine threshold, and caches the behind-camera
 * probability in statics. computeAngleFactor measures the angle between the look vector and the
 * direction to the particle, returning 1.0 inside the cone and the cached probability outside it.
 * Until updateCache runs, the threshold of 0.0 accepts the whole front half-space.
 */
package com.quabedex.particull.core;

import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.duck.ParticleMetadata;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;

public class AngleCuller {

    private static double cullThreshold = 0.0;
    private static double behindProb = 0.05;

    public static void updateCache() {
        Minecraft mc = Minecraft.getInstance();
        // The option is the vertical FOV; the cone must reach the screen's corners, so widen it by the aspect ratio
        double aspect = (double) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getGuiScaledHeight();
        // Example: a 70-degree FOV at a 16:9 aspect gives tan 35 = 0.700, times sqrt(1 + 3.16) =
        // 2.04, which is 1.428; atan of that is about 55 degrees, for a diagonal FOV of about 110
        // degrees.
        double fov = 2.0 * Math.toDegrees(Math.atan(Math.tan(Math.toRadians(mc.options.fov().get() / 2.0))
                * Math.sqrt(1.0 + aspect * aspect)));
        double marginPct = PartiCullConfig.CLIENT.fovMarginPercent.get();
        // With a 20% margin, 110 becomes 132, giving a half-angle of 66 degrees and a threshold of
        // cos 66 = 0.407.
        double visibleHalf = fov * (1.0 + marginPct / 100.0) / 2.0;
        cullThreshold = Math.cos(Math.toRadians(visibleHalf));
        behindProb = PartiCullConfig.CLIENT.behindCameraProbability.get();
    }

    public static double computeAngleFactor(Particle particle) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return 1.0;

        ParticleMetadata meta = (ParticleMetadata) particle;
        double dx = meta.particull$getX() - player.getX();
        double dy = meta.particull$getY() - player.getEyeY();
        double dz = meta.particull$getZ() - player.getZ();
        double distSq = dx * dx + dy * dy + dz * dz;
        // Particles within 2 blocks (distSq < 4) are always kept, which also keeps the inverse
        // square root away from zero.
        if (distSq < 4.0) return 1.0;

        double invDist = 1.0 / Math.sqrt(distSq);
        double yawRad = Math.toRadians(player.getYRot());
        double pitchRad = Math.toRadians(player.getXRot());
        double cosPitch = Math.cos(pitchRad);
        // A unit look vector from yaw and pitch: yaw 0 faces +Z, and positive pitch looks down,
        // which makes lookY negative.
        double lookX = -Math.sin(yawRad) * cosPitch;
        double lookY = -Math.sin(pitchRad);
        double lookZ = Math.cos(yawRad) * cosPitch;
        // Scaling by invDist turns the dot product into the cosine of the angle between the look
        // direction and the particle.
        double dot = (dx * lookX + dy * lookY + dz * lookZ) * invDist;

        return dot >= cullThreshold ? 1.0 : behindProb;
    }
}
