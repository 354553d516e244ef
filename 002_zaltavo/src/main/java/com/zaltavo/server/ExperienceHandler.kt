/*
 * Hooks two Cobblemon battle events to give and announce experience. When a Pokémon faints,
 * handleBattleFainted collects the surviving player-side Pokémon that faced it, plus the attacker.
 * It computes each one's experience with the global calculator, awards it, and broadcasts a chat
 * line. Level-ups are announced only to a battle the owning player is currently in. Both
 * subscribers catch and log exceptions themselves, so a failure is reported here rather than
 * escaping the subscriber.
 */
package com.zaltavo.server

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.zaltavo.XPBarMod
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component

object ExperienceHandler {

    fun register() {
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.NORMAL) { event ->
            try {
                handleBattleFainted(event)
            } catch (e: Exception) {
                XPBarMod.LOGGER.error("Error handling XP in BATTLE_FAINTED", e)
            }
        }

        CobblemonEvents.LEVEL_UP_EVENT.subscribe(Priority.NORMAL) { event ->
            try {
                val player = event.pokemon.ownerPlayer ?: return@subscribe
                // A level-up while the owner is not in any battle produces no message.
                val battle = BattleRegistry.getBattleByParticipatingPlayer(player) ?: return@subscribe
                
                val message = Component.translatable(
                    "zaltavo.message.level_up",
                    event.pokemon.getDisplayName(),
                    event.newLevel
                ).withStyle(ChatFormatting.YELLOW)
                
                battle.broadcastChatMessage(message)
            } catch (e: Exception) {
                XPBarMod.LOGGER.error("Error handling level up message", e)
            }
        }
    }

    private fun handleBattleFainted(event: BattleFaintedEvent) {
        val battle = event.battle
        val deadPokemon = event.killed
        // With no originating Pokémon in the faint context, no one gets experience for this faint.
        val attacker = event.context.origin ?: return

        val playerActors = battle.actors.filterIsInstance<PlayerBattleActor>()
        // A battle with no player actor awards nothing.
        if (playerActors.isEmpty()) return

        // Player-side Pokémon that faced the fainted one and are still standing.
        // We also include the attacker if they are a player and survived.
        val participants = deadPokemon.facedOpponents
            .filter { it.actor is PlayerBattleActor && !it.effectedPokemon.isFainted }
            .toMutableSet()
        
        // The attacker need not be among the fainted Pokémon's faced opponents. Because
        // participants is a set, adding the same instance again leaves it counted once.
        if (attacker.actor is PlayerBattleActor && !attacker.effectedPokemon.isFainted) {
            participants.add(attacker)
        }

        if (participants.isEmpty()) return

        participants.forEach { participant ->
            val xp = Cobblemon.experienceCalculator.calculate(participant, deadPokemon, 1.0)
            // A result of zero or less skips the award, the update, the faced-opponent removal and
            // the message for that participant.
            if (xp > 0) {
                participant.actor.awardExperience(participant, xp)
                
                participant.sendUpdate()
                
                // Drop the fainted Pokémon from this participant's faced opponents once XP is awarded
                participant.facedOpponents.remove(deadPokemon)

                val message = Component.translatable(
                    "zaltavo.message.xp_gain",
                    participant.effectedPokemon.getDisplayName(),
                    xp
                ).withStyle(ChatFormatting.YELLOW)
                
                battle.broadcastChatMessage(message)
            }
        }
    }
}
