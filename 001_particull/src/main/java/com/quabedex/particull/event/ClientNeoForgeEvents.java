/*
 * Drives the culling system once per client tick and registers the /particull client command.
 * While no player or level is loaded, each tick resets FPS tracking and spawn statistics and stops
 * there. Otherwise the benchmark advances whether or not the mod is enabled. Only when it is
 * enabled does the tick sync the debug flag, update FPS tracking and the angle cache, and log
 * spawn statistics every 200 counted ticks in debug mode. The on and off subcommands flip the same
 * modEnabled value that gates this per-tick work.
 */
package com.quabedex.particull.event;

import com.quabedex.particull.PartiCull;
import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.core.AngleCuller;
import com.quabedex.particull.core.BenchmarkRunner;
import com.quabedex.particull.core.FpsController;
import com.quabedex.particull.core.SpawnGate;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

public class ClientNeoForgeEvents {
    /**
     * Counts only ticks that pass both the world check and the enabled check, so the 200-tick
     * logging interval pauses while the mod is off or no world is loaded.
     */
    private static int tickCounter = 0;

    @EventBusSubscriber(modid = "particull", value = Dist.CLIENT)
    public static class GameEvents {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post e) {
            Minecraft mc = Minecraft.getInstance();
            // Clearing counters on every tick without a world keeps figures from a previous world
            // out of the next one's statistics.
            if (mc.player == null || mc.level == null) {
                FpsController.reset();
                SpawnGate.resetStats();
                return;
            }

            PartiCullConfig.Client cfg = PartiCullConfig.CLIENT;

            // Always tick the benchmark, even while the mod is disabled
            BenchmarkRunner.tick();

            // If mod is disabled, just return
            if (!cfg.modEnabled.get()) return;

            // Sync debug mode
            PartiCull.DEBUG = cfg.debugMode.get();

            // FPS tracking
            FpsController.tick();

            // Angle culling cache
            if (cfg.angleCullingEnabled.get()) {
                // The cache is refreshed only while angle culling is enabled, so its contents can
                // be stale after the option is switched back on until the next tick.
                AngleCuller.updateCache();
            }

            // Stats logging
            tickCounter++;
            // Example: with debug on, a line is logged on counted ticks 200, 400, 600 and so on,
            // about every ten seconds at 20 ticks per second.
            if (PartiCull.DEBUG && tickCounter % 200 == 0) {
                long checked = SpawnGate.getTotalChecked();
                long dropped = SpawnGate.getTotalDropped();
                // The checked > 0 guard avoids dividing by zero; checked=400 and dropped=100 give
                // 25.0%.
                double rate = checked > 0 ? 100.0 * dropped / checked : 0;
                PartiCull.LOGGER.info(
                    "[PartiCull:Stats] checked={} dropped={} rate={}% fpsEma={} fpsFactor={}",
                    checked, dropped, String.format("%.1f", rate),
                    String.format("%.1f", FpsController.getFpsEma()),
                    String.format("%.3f", FpsController.getFpsFactor()));
            }
        }

        @SubscribeEvent
        public static void onRegisterCommands(RegisterClientCommandsEvent e) {
            // Each subcommand returns 1 as its success count; bench and stats hand off to
            // BenchmarkRunner.
            e.getDispatcher().register(
                Commands.literal("particull")
                    .then(Commands.literal("bench")
                        .executes(ctx -> { BenchmarkRunner.start(); return 1; }))
                    .then(Commands.literal("stats")
                        .executes(ctx -> { BenchmarkRunner.printStats(); return 1; }))
                    .then(Commands.literal("on")
                        .executes(ctx -> {
                            PartiCullConfig.CLIENT.modEnabled.set(true);
                            msg("§a[PartiCull] Mod ENABLED");
                            PartiCull.LOGGER.info("[PartiCull] Toggled ON via command");
                            return 1;
                        }))
                    .then(Commands.literal("off")
                        .executes(ctx -> {
                            // Turning off clears spawn statistics; turning on leaves them as they
                            // are.
                            PartiCullConfig.CLIENT.modEnabled.set(false);
                            SpawnGate.resetStats();
                            msg("§c[PartiCull] Mod DISABLED");
                            PartiCull.LOGGER.info("[PartiCull] Toggled OFF via command");
                            return 1;
                        }))
            );
            PartiCull.LOGGER.info("[PartiCull] Commands: /particull bench|stats|on|off");
        }

        private static void msg(String text) {
            Minecraft mc = Minecraft.getInstance();
            // A command can run with no player present, in which case the chat message is dropped
            // and only the log line records the toggle.
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.literal(text), false);
            }
        }
    }
}
