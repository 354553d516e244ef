// Stand-in for Minecraft's server-side player in the integrated server: its messages reach the
// client player's chat.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final UUID uuid;

    public ServerPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().player.displayClientMessage(message, false);
    }
}
