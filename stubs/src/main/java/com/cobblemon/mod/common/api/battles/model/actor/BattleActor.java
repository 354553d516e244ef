// Stand-in for Cobblemon's battle actor (a wild Pokémon's, as it is): its team, the Pokémon it has
// out, and its client-side counterpart. Awarded experience goes to the Pokémon.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

public class BattleActor {
    public final List<Pokemon> team;
    public final ClientBattleActor client;
    public BattlePokemon active;

    public BattleActor(UUID uuid, List<Pokemon> team) {
        this.team = team;
        this.client = new ClientBattleActor(uuid, team);
    }

    public void awardExperience(BattlePokemon battlePokemon, int experience) {
        battlePokemon.effectedPokemon.addExperience(experience);
    }
}
