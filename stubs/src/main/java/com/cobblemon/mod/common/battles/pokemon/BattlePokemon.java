// Stand-in for Cobblemon's Pokémon in battle: its actor, the opponents it faced, and the update of
// its team entry on the client.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

public class BattlePokemon {
    public final Pokemon effectedPokemon;
    public final BattleActor actor;
    public final Set<BattlePokemon> facedOpponents = new HashSet<>();

    public BattlePokemon(Pokemon effectedPokemon, BattleActor actor) {
        this.effectedPokemon = effectedPokemon;
        this.actor = actor;
    }

    public void sendUpdate() {
        actor.client.getPokemon().replaceAll(p -> p.getUuid().equals(effectedPokemon.getUuid()) ? effectedPokemon : p);
    }
}
