// Stand-in for Cobblemon's client battle side: its actors.
package com.cobblemon.mod.common.client.battle;

import java.util.List;

public class ClientBattleSide {
    private final List<ClientBattleActor> actors;

    public ClientBattleSide(ClientBattleActor... actors) {
        this.actors = List.of(actors);
    }

    public List<ClientBattleActor> getActors() {
        return actors;
    }
}
