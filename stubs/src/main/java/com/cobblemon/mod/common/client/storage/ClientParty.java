// Stand-in for Cobblemon's client party: the player's Pokémon.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;

public class ClientParty extends ArrayList<Pokemon> {
}
