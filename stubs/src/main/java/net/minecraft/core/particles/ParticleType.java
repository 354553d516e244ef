// Stand-in for Minecraft's particle type; like the game's simple types, it is its own options.
package net.minecraft.core.particles;

public class ParticleType implements ParticleOptions {
    @Override
    public ParticleType getType() {
        return this;
    }
}
