// Stand-in for Minecraft's ParticleOptions: what a spawn asks for, by type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType getType();
}
