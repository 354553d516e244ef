// Stand-in for Cobblemon's level-up event.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class LevelUpEvent {
    public final Pokemon pokemon;
    public final int newLevel;

    public LevelUpEvent(Pokemon pokemon, int newLevel) {
        this.pokemon = pokemon;
        this.newLevel = newLevel;
    }
}
