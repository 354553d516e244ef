// Stand-in for Cobblemon's battle: its two actors, Pokémon sent out (each facing the other side's
// active one), fainting, and chat to its players.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.interpreter.BattleContext;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.network.chat.Component;

public class PokemonBattle {
    public final List<BattleActor> actors;

    public PokemonBattle(BattleActor side1, BattleActor side2) {
        actors = List.of(side1, side2);
    }

    public BattlePokemon sendOut(BattleActor actor, Pokemon pokemon) {
        BattlePokemon sent = new BattlePokemon(pokemon, actor);
        actor.active = sent;
        for (BattleActor other : actors) {
            if (other != actor && other.active != null) {
                sent.facedOpponents.add(other.active);
                other.active.facedOpponents.add(sent);
            }
        }
        actor.client.getActivePokemon().clear();
        actor.client.getActivePokemon().add(
                new ActiveClientBattlePokemon(actor.client, new ClientBattlePokemon(pokemon), 12));
        return sent;
    }

    public void faint(BattlePokemon killed, BattlePokemon origin) {
        killed.effectedPokemon.setCurrentHealth(0);
        CobblemonEvents.BATTLE_FAINTED.emit(new BattleFaintedEvent(this, killed, new BattleContext(origin)));
    }

    public void broadcastChatMessage(Component message) {
        for (BattleActor actor : actors) {
            if (actor instanceof PlayerBattleActor playerActor) {
                playerActor.player.sendSystemMessage(message);
            }
        }
    }
}
