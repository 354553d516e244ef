// Stand-in for Minecraft's Particle: its position.
package net.minecraft.client.particle;

public class Particle {
    protected double x;
    protected double y;
    protected double z;

    protected Particle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
