// Stand-in for Minecraft's ParticleEngine. As in the game, createParticle makes the particle in
// makeParticle and, when one was made, passes it to add() before returning it.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public Particle createParticle(ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    private Particle makeParticle(ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd) {
        return new Particle(x, y, z);
    }

    public void add(Particle particle) {
        particles.add(particle);
    }
}
