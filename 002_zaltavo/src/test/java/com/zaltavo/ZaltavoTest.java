/*
 * Tests an experience mod on top of Cobblemon battles. Calling PokemonBattle.faint emits the
 * battle-fainted event, and the tests check the experience given, the chat, the level-up sound and
 * what the battle overlay draws. Each test starts a fresh battle and clears chat and sounds. The
 * player's side has Pikachu, with status "par", and Eevee; the wild side has Rattata with "psn". A
 * frame is run with ModLoader.frame and read back from RenderSystem.FRAME, where each draw records
 * its texture or text, position and size.
 */
package com.zaltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.RenderSystem.Draw;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Zaltavo loaded and woven by the stand-in host, in a battle of a level-10 Pikachu against a level-12 Rattata. */
class ZaltavoTest {
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * Prefix of the status icon textures; a status and ".png" follow it, as in STATUS + "par.png".
     */
    static final String STATUS = "cobblemon:textures/gui/battle/battle_status_";
    static final String BAR = "zaltavo:textures/gui/xp_bar.png";
    /**
     * Drawn over BAR, with its width showing progress through the current level.
     */
    static final String FILL = "zaltavo:textures/gui/xp_bar_fill.png";
    static final String TILE = "cobblemon:textures/gui/battle/battle_info_base.png";
    /**
     * Built with MC.player's UUID, and the tests expect its battle messages and sounds in
     * MC.player.chat and MC.player.sounds.
     */
    static ServerPlayer player;
    Pokemon mine;
    PlayerBattleActor me;
    BattleActor wild;
    PokemonBattle battle;

    @BeforeAll
    static void boot() throws Exception {
        ModLoader.boot();
        MC.level = new ClientLevel();
        MC.player = new LocalPlayer(0, 64, 0, 0, 0);
        player = new ServerPlayer(MC.player.getUUID());
    }

    @BeforeEach
    void startBattle() {
        mine = new Pokemon("Pikachu", 10, player, "par");
        me = new PlayerBattleActor(player, List.of(mine, new Pokemon("Eevee", 10, player, null)));
        wild = new BattleActor(UUID.randomUUID(), List.of(new Pokemon("Rattata", 12, null, "psn")));
        // Sends out Pikachu and Rattata, each recorded as facing the other.
        battle = BattleRegistry.startBattle(me, wild);
        MC.player.chat.clear();
        MC.player.sounds.clear();
    }

    static List<Draw> frame() {
        ModLoader.frame();
        // A snapshot, so later frames cannot change what a test holds.
        return List.copyOf(RenderSystem.FRAME);
    }

    static List<Draw> drawn(List<Draw> frame, String what) {
        // Prefix match, so STATUS selects every status icon and "PAR" the label text.
        return frame.stream().filter(draw -> draw.what().startsWith(what)).toList();
    }

    @Test
    void statusOnTheLeftHalfMovesDownWhileTheBattleOverlayRenders() {
        List<Draw> frame = frame();
        // The player's status icon sits at y 39, five below the wild one's 34, and each label is
        // half a pixel below its icon.
        assertEquals(List.of(39f, 34f), drawn(frame, STATUS).stream().map(Draw::y).toList());
        assertEquals(39.5f, drawn(frame, "PAR").get(0).y());
        assertEquals(34.5f, drawn(frame, "PSN").get(0).y());
        // Called outside a frame with x 20, y 34, height 7 and width 21, blitk keeps y 34, so the
        // shift applies only while the overlay renders.
        GuiUtilsKt.blitk(new PoseStack(), ResourceLocation.parse(STATUS + "par.png"), 20, 34, 7, 21);
        assertEquals(34f, RenderSystem.FRAME.get(RenderSystem.FRAME.size() - 1).y());
    }

    @Test
    void faintGivesXpToStandingPlayerSideParticipantsOnly() {
        BattlePokemon mineOut = me.active;
        BattlePokemon wildOut = wild.active;
        battle.faint(wildOut, mineOut);
        // scale = ((2·12 + 10) / (12 + 10 + 10))^2.5 = (34/32)^2.5 ≈ 1.164, and 64 · 12 / 5 ·
        // 1.164 + 1 ≈ 179.7, which rounds to 180 on top of Pikachu's 1000.
        assertEquals(1180, mine.getExperience());
        // Once the reward is given, the fainted opponent is removed from Pikachu's faced set.
        assertFalse(mineOut.facedOpponents.contains(wildOut));
        assertEquals(List.of("Pikachu gained 180 experience points!"), MC.player.chat);

        // Pikachu faints; Eevee is sent out facing Rattata, which then faints to Eevee.
        battle.faint(me.active, wild.active);
        Pokemon eevee = battle.sendOut(me, me.team.get(1)).effectedPokemon;
        int wildXp = wild.active.effectedPokemon.getExperience();
        battle.faint(wild.active, me.active);
        // Fainted Pikachu gains nothing this time, Eevee gets the same 180, and the wild side
        // gains nothing; chat holds only the two gain lines.
        assertEquals(1180, mine.getExperience());
        assertEquals(1180, eevee.getExperience());
        assertEquals(wildXp, battle.actors.get(1).team.get(0).getExperience());
        assertEquals(2, MC.player.chat.size());
    }

    @Test
    void levelUpIsAnnouncedInBattleOnly() {
        // Two awards of 180, each computed at level 10, take Pikachu from 1000 to 1360, which
        // crosses into level 11.
        battle.faint(wild.active, me.active);
        battle.faint(wild.active, me.active);
        assertEquals(11, mine.getLevel());
        assertTrue(MC.player.chat.contains("Pikachu grew to level 11!"));
        MC.player.chat.clear();
        // A Pokémon belonging to another player who is in no battle levels up with no chat line.
        new Pokemon("Mew", 10, new ServerPlayer(UUID.randomUUID()), null).addExperience(1000);
        assertTrue(MC.player.chat.isEmpty());
    }

    @Test
    void xpBarFillsFrameByFrameAndStepsUpALevelWithAFlash() throws Exception {
        List<Draw> frame = frame();
        // The bar frame is drawn at (45, 38) from the first frame, with no fill before any
        // experience is gained.
        assertEquals(List.of(45f, 38f), List.of(drawn(frame, BAR).get(0).x(),
                drawn(frame, BAR).get(0).y()));
        assertTrue(drawn(frame, FILL).isEmpty());

        battle.faint(wild.active, me.active);
        List<Float> widths = new ArrayList<>();
        // Frames are run 10 ms apart, at most 500 of them, until a fill 50 wide appears. The first
        // width is under 50, so the fill grows over several frames.
        for (int i = 0; i < 500 && !widths.contains(50f); i++) {
            drawn(frame(), FILL).forEach(draw -> widths.add(draw.width()));
            Thread.sleep(10);
        }
        assertTrue(widths.get(0) < 50);
        assertEquals(50f, widths.get(widths.size() - 1));

        // The second award levels Pikachu up; frames run until the level-up sound plays.
        battle.faint(wild.active, me.active);
        for (int i = 0; i < 1000 && MC.player.sounds.isEmpty(); i++) {
            frame = frame();
        }
        assertEquals(List.of("minecraft:entity.player.levelup"), MC.player.sounds);
        // In that frame two tiles are drawn at x 12, the displacement sendOut gives the active
        // tile, and that second tile is the flash. The client view already shows level 11 and 32
        // max HP.
        assertEquals(2, drawn(frame, TILE).stream()
                .filter(draw -> draw.x() == 12).count());
        ClientBattlePokemon shown = me.client.getActivePokemon().get(0).getBattlePokemon();
        assertEquals(11, shown.getProperties().getLevel());
        assertEquals(32f, shown.getMaxHp());

        // 600 ms later one tile is left. After 100 more frames the fill settles at width 6,
        // measured now from level 11's start.
        Thread.sleep(600);
        frame = frame();
        assertEquals(1, drawn(frame, TILE).stream()
                .filter(draw -> draw.x() == 12).count());
        for (int i = 0; i < 100; i++) {
            frame = frame();
        }
        assertEquals(6f, drawn(frame, FILL).get(0).width());

        // Brings Pikachu to exactly level 12's total outside battle; the new battle's frames play
        // no second sound.
        mine.addExperience(mine.getExperienceGroup().getExperience(12) - mine.getExperience());
        BattleRegistry.startBattle(new PlayerBattleActor(player, List.of(mine)), wild);
        for (int i = 0; i < 1000; i++) {
            frame();
        }
        assertEquals(1, MC.player.sounds.size());   // a level gained between battles is not replayed
    }
}
