// Stand-in for Minecraft's client: the window, options, player, level, FPS, game directory and
// particle engine that the mods read. Player and level are null until the player is in a world.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final Window window = new Window();
    public final Options options = new Options();
    public final File gameDirectory = new File(".");
    public final ParticleEngine particleEngine = new ParticleEngine();
    public LocalPlayer player;
    public ClientLevel level;
    /**
     * Fixed here; the game measures it each second.
     */
    public int fps = Integer.getInteger("fps", 60);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public int getFps() {
        return fps;
    }
}
