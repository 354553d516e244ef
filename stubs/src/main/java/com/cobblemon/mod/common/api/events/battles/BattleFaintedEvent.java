// Stand-in for Cobblemon's event of a Pokémon fainting in battle.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.interpreter.BattleContext;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class BattleFaintedEvent {
    public final PokemonBattle battle;
    public final BattlePokemon killed;
    public final BattleContext context;

    public BattleFaintedEvent(PokemonBattle battle, BattlePokemon killed, BattleContext context) {
        this.battle = battle;
        this.killed = killed;
        this.context = context;
    }
}
