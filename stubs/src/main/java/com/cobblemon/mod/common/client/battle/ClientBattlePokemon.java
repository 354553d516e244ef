// Stand-in for Cobblemon's client view of a Pokémon in battle: level, HP and status as last sent.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class ClientBattlePokemon {
    private final UUID uuid;
    private final PokemonProperties properties = new PokemonProperties();
    private final String status;
    private float maxHp;
    private float hpValue;

    public ClientBattlePokemon(Pokemon pokemon) {
        uuid = pokemon.getUuid();
        properties.setLevel(pokemon.getLevel());
        status = pokemon.status;
        maxHp = pokemon.getMaxHealth();
        hpValue = pokemon.getCurrentHealth();
    }

    public UUID getUuid() { return uuid; }
    public PokemonProperties getProperties() { return properties; }
    public String getStatus() { return status; }
    public float getMaxHp() { return maxHp; }
    public void setMaxHp(float maxHp) { this.maxHp = maxHp; }
    public void setHpValue(float hpValue) { this.hpValue = hpValue; }
}
