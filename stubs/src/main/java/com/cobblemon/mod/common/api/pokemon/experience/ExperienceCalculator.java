// Stand-in for Cobblemon's experience calculator: the scaled formula of the main games, from both
// Pokémon's levels, with a base experience yield of 64 for every species.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class ExperienceCalculator {
    public int calculate(BattlePokemon battlePokemon, BattlePokemon opponentPokemon, double participationMultiplier) {
        int level = battlePokemon.effectedPokemon.getLevel();
        int opponentLevel = opponentPokemon.effectedPokemon.getLevel();
        double scale = Math.pow((2.0 * opponentLevel + 10) / (opponentLevel + level + 10), 2.5);
        return (int) Math.round((64 * opponentLevel / 5.0 * scale + 1) * participationMultiplier);
    }
}
