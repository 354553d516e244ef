// Stand-in for Cobblemon's battle context: the Pokémon whose move caused it.
package com.cobblemon.mod.common.api.battles.interpreter;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class BattleContext {
    public final BattlePokemon origin;

    public BattleContext(BattlePokemon origin) {
        this.origin = origin;
    }
}
