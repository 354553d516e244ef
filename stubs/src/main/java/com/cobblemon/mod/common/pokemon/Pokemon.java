// Stand-in for Cobblemon's Pokémon: experience (medium-fast group) and the level it gives, health,
// a persistent status code (such as "par") or none, and the owning player. Experience that crosses a
// level emits the level-up event.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceGroup;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class Pokemon {
    private static final ExperienceGroup MEDIUM_FAST = level -> level * level * level;

    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final ServerPlayer ownerPlayer;
    public final String status;
    private int experience;
    private int currentHealth;

    public Pokemon(String name, int level, ServerPlayer ownerPlayer, String status) {
        this.name = name;
        this.ownerPlayer = ownerPlayer;
        this.status = status;
        this.experience = MEDIUM_FAST.getExperience(level);
        this.currentHealth = getMaxHealth();
    }

    public UUID getUuid() { return uuid; }
    public MutableComponent getDisplayName() { return Component.literal(name); }
    public ServerPlayer getOwnerPlayer() { return ownerPlayer; }
    public ExperienceGroup getExperienceGroup() { return MEDIUM_FAST; }
    public int getExperience() { return experience; }
    public int getLevel() { return MEDIUM_FAST.getLevel(experience); }
    /**
     * Max health is a fixed 10 + 2 × level here, 30 at level 10; Cobblemon computes HP from base
     * stats, IVs and EVs.
     */
    public int getMaxHealth() { return 10 + 2 * getLevel(); }
    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int health) { currentHealth = health; }
    public boolean isFainted() { return currentHealth <= 0; }

    public void addExperience(int xp) {
        int oldLevel = getLevel();
        experience += xp;
        if (getLevel() > oldLevel) {
            CobblemonEvents.LEVEL_UP_EVENT.emit(new LevelUpEvent(this, getLevel()));
        }
    }
}
