// Stand-in for Cobblemon's battle registry: starting a battle sends out each actor's first Pokémon,
// and the client follows it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class BattleRegistry {
    private static final List<PokemonBattle> BATTLES = new ArrayList<>();

    public static PokemonBattle startBattle(BattleActor side1, BattleActor side2) {
        PokemonBattle battle = new PokemonBattle(side1, side2);
        BATTLES.add(battle);
        CobblemonClient.INSTANCE.battle = new ClientBattle(new ClientBattleSide(side1.client),
                new ClientBattleSide(side2.client));
        battle.sendOut(side1, side1.team.get(0));
        battle.sendOut(side2, side2.team.get(0));
        return battle;
    }

    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        for (PokemonBattle battle : BATTLES) {
            for (BattleActor actor : battle.actors) {
                if (actor instanceof PlayerBattleActor playerActor && playerActor.player == player) {
                    return battle;
                }
            }
        }
        return null;
    }
}
