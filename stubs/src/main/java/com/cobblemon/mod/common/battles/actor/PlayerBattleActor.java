// Stand-in for Cobblemon's player battle actor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor {
    public final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player, List<Pokemon> team) {
        super(player.getUUID(), team);
        this.player = player;
    }
}
