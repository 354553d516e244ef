// Stand-in for Minecraft's client player: where it stands and looks; it prints (and keeps) the chat
// it is given and the sounds it plays.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    private final UUID uuid = UUID.randomUUID();
    private final double x, y, z;
    private final float yRot, xRot;
    public final List<String> chat = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public LocalPlayer(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double getX() { return x; }
    public double getEyeY() { return y + 1.62; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public UUID getUUID() { return uuid; }

    /**
     * The overlay flag is ignored here; in Minecraft, true shows the message above the hotbar
     * rather than in chat.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        sounds.add(sound.location().toString());
        System.out.println("[sound] " + sound.location());
    }
}
