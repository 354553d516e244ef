// The start: boots the stand-in client with both mods, puts the player in a world at (0, 64, 0)
// looking along +Z in a Cobblemon battle against a wild Pokémon, then runs the lines typed:
// "/<command>", "tick <n>", "faint" and "frame".
package example;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.ModLoader;

public class Start {
    private static final String HELP = "Type /<command>, tick <n>, faint or frame.";

    public static void main(String[] args) throws Exception {
        // Loads every mod on the class path and posts the start-up events before any level or
        // player is set.
        ModLoader.boot();
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(0, 64, 0, 0, 0);
        // The server-side player takes the client player's UUID, so the party Pokémon's owner is
        // the local player.
        ServerPlayer player = new ServerPlayer(mc.player.getUUID());
        // Level 10 in the cubic experience group gives 1000 experience, and the stub's 10 + 2 ×
        // level gives 30 health.
        Pokemon mine = new Pokemon("Pikachu", 10, player, "par");
        CobblemonClient.INSTANCE.getStorage().getParty().add(mine);
        // The wild actor's Pokémon has no owner and no status.
        BattleActor wild = new BattleActor(UUID.randomUUID(), List.of(new Pokemon("Rattata", 12, null, null)));
        PlayerBattleActor me = new PlayerBattleActor(player, List.of(mine));
        PokemonBattle battle = BattleRegistry.startBattle(me, wild);
        System.out.println("In battle: Pikachu (level 10, paralysed) against a wild Rattata (level 12).");
        System.out.println(HELP);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input; each line is trimmed, so a blank line does nothing.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            try {
                if (line.startsWith("/")) {
                    ModLoader.command(line);
                } else if (line.startsWith("tick ")) {
                    // "tick 3" runs three client ticks, each followed by one frame; zero or a
                    // negative count runs none.
                    for (int n = Integer.parseInt(line.substring(5).trim()); n > 0; n--) {
                        ModLoader.tick();
                    }
                } else if (line.equals("faint")) {
                    // Passes the wild side's active Pokémon and the player's, then sends a fresh
                    // level 12 Rattata out on the wild side.
                    battle.faint(wild.active, me.active);
                    battle.sendOut(wild, new Pokemon("Rattata", 12, null, null));
                } else if (line.equals("frame")) {
                    // Prints only the draws of the latest frame, since each frame clears the list
                    // first.
                    RenderSystem.FRAME.forEach(System.out::println);
                } else if (!line.isEmpty()) {
                    System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                // A bad number, unknown command or particle type only prints its message, and
                // reading goes on.
                System.out.println(e.getMessage());
            }
        }
    }
}
