// Stand-in for Minecraft's frame timer, handed to GUI layers.
package net.minecraft.client;

public interface DeltaTracker {
}
