// Stand-in for Cobblemon's active Pokémon in the client battle: its tile's horizontal place.
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {
    private final ClientBattleActor actor;
    private final ClientBattlePokemon battlePokemon;
    private final float xDisplacement;

    public ActiveClientBattlePokemon(ClientBattleActor actor, ClientBattlePokemon battlePokemon, float xDisplacement) {
        this.actor = actor;
        this.battlePokemon = battlePokemon;
        this.xDisplacement = xDisplacement;
    }

    public ClientBattleActor getActor() { return actor; }
    public ClientBattlePokemon getBattlePokemon() { return battlePokemon; }
    public float getXDisplacement() { return xDisplacement; }
}
