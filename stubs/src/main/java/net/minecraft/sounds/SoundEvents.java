// Stand-in for Minecraft's sound events.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * Unregistered here, unlike Minecraft's registered sound.
     */
    public static final SoundEvent PLAYER_LEVELUP =
            new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.player.levelup"));
}
