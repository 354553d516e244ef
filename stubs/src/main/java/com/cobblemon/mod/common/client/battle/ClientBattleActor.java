// Stand-in for Cobblemon's client battle actor: its team and the Pokémon it has out.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattleActor {
    private final UUID uuid;
    private final List<Pokemon> pokemon;
    private final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();

    public ClientBattleActor(UUID uuid, List<Pokemon> pokemon) {
        this.uuid = uuid;
        this.pokemon = new ArrayList<>(pokemon);
    }

    public UUID getUuid() { return uuid; }
    public List<Pokemon> getPokemon() { return pokemon; }
    public List<ActiveClientBattlePokemon> getActivePokemon() { return activePokemon; }
}
