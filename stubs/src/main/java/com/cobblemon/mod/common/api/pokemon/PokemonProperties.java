// Stand-in for Cobblemon's Pokémon properties: the level.
package com.cobblemon.mod.common.api.pokemon;

public class PokemonProperties {
    private Integer level;

    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
}
