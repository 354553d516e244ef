/*
 * Tests the particle-culling mod end to end: particles are spawned through the game's /particle
 * command, client ticks are run and /particull commands issued, and the test reads SpawnGate's
 * counters, particle metadata, printed logs and chat. boot writes the client config and sets the
 * window's refresh rate before ModLoader.boot, so client setup sees both, and then adds a level
 * and a player. Before each test, reset puts every config value back, runs one tick at 60 fps, and
 * clears the gate's stats and the chat. A test therefore starts with no culling except the
 * per-type rules and whatever it sets itself. Drop counts are the change in SpawnGate's cumulative
 * dropped total around one command.
 */
package com.quabedex.particull;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.core.FpsController;
import com.quabedex.particull.core.PerTypeConfig;
import com.quabedex.particull.core.SpawnGate;
import com.quabedex.particull.core.TierResolver;
import com.quabedex.particull.duck.ParticleMetadata;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PartiCull loaded and woven by the stand-in host; the player stands at (0, 64, 0) looking along +Z. */
class PartiCullTest {
    static final Minecraft MC = Minecraft.getInstance();
    static final PartiCullConfig.Client CFG = PartiCullConfig.CLIENT;
    /**
     * Read once in boot, because reset sets targetFps to 60 before every test and would hide the
     * value that client setup chose.
     */
    static int bootTargetFps;

    @BeforeAll
    static void boot() throws Exception {
        // The file must be on disk before ModLoader.boot, which loads the PerType rules during
        // client setup.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/particull-client.toml"),
                "[PerType]\nrules = [\"minecraft:smoke=0\", \"minecraft:flame=abc\", \"minecraft:crit=0.5\"]\n");
        // Set before boot, because client setup derives targetFps from this rate. The first test
        // expects 360 from 500, so the rate is not copied as it is.
        MC.getWindow().refreshRate = 500;
        ModLoader.boot();
        // The level and player are attached only after boot; tests that swap the player out put
        // the same origin player back.
        MC.level = new ClientLevel();
        MC.player = new LocalPlayer(0, 64, 0, 0, 0);
        bootTargetFps = CFG.targetFps.get();
    }

    @BeforeEach
    void reset() {
        // Every boolean option goes back to false and the mod is switched back on, so a flag a
        // test set, or a /particull off, cannot leak into the next test.
        for (var flag : List.of(CFG.disableAllParticles, CFG.disablePotionParticles, CFG.logDrops,
                CFG.dynamicFpsEnabled, CFG.distanceAffectCritical, CFG.disableAllMixins, CFG.debugMode)) {
            flag.set(false);
        }
        CFG.modEnabled.set(true);
        CFG.densityFactor.set(1.0);
        CFG.fovMarginPercent.set(20.0);
        CFG.behindCameraProbability.set(0.0);
        CFG.farProbability.set(0.0);
        CFG.targetFps.set(60);
        CFG.probSlewPerTick.set(0.04);
        // The controller is fed 60 fps with one tick, and the stats are cleared after that tick,
        // so each test starts from zero checked and zero dropped whatever the tick records.
        MC.fps = 60;
        ModLoader.tick();
        SpawnGate.resetStats();
        // Cleared so tests can index MC.player.chat from 0.
        MC.player.chat.clear();
    }

    /** Spawns with the game's /particle command; returns how many the gate dropped. */
    static long dropped(String type, double x, double y, double z, int count) {
        // The counter only grows, so the difference around one command counts only that command's
        // drops. The arguments are doubles and print as, for example, "/particle minecraft:flame
        // 0.0 65.0 3.0 4".
        long before = SpawnGate.getTotalDropped();
        ModLoader.command("/particle " + type + " " + x + " " + y + " " + z + " " + count);
        return SpawnGate.getTotalDropped() - before;
    }

    /**
     * Swaps System.out for an in-memory stream that flushes on each println, and returns what run
     * printed. The finally block restores the console even when an assertion inside run fails.
     */
    static String printed(Runnable run) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    @Test
    void clientSetupSetsTargetFpsFromRefreshRateAndLoadsPerTypeRules() {
        assertEquals(360, bootTargetFps);
        assertEquals(0.0, PerTypeConfig.getSpawnProbability(ResourceLocation.parse("minecraft:smoke")));
        assertEquals(0.5, PerTypeConfig.getSpawnProbability(ResourceLocation.parse("minecraft:crit")));
        // Only two of the three rules load: "minecraft:flame=abc" has no numeric value and is
        // skipped, while smoke's 0 and crit's 0.5 are kept as given.
        assertEquals(2, PerTypeConfig.size());
    }

    @Test
    void metadataIsAttachedBeforeTheGateJudges() {
        // Smoke's rule of 0 drops all five. The heart is kept, and the particle it adds, the last
        // in the engine's list, already carries its type id and the critical tier.
        assertEquals(5, dropped("minecraft:smoke", 0, 65, 3, 5));
        assertEquals(0, dropped("minecraft:heart", 0, 65, 3, 1));
        ParticleMetadata meta = (ParticleMetadata) MC.particleEngine.particles.get(MC.particleEngine.particles.size() - 1);
        assertEquals(ResourceLocation.parse("minecraft:heart"), meta.particull$getTypeId());
        assertEquals(TierResolver.TIER_CRITICAL, meta.particull$getTier());
    }

    @Test
    void killAllAndPotionPresetDrop() {
        CFG.disableAllParticles.set(true);
        CFG.logDrops.set(true);
        // With kill-all on, every flame is dropped, and with logDrops on the reason is printed in
        // the [PartiCull:DROP] line.
        assertTrue(printed(() -> assertEquals(4, dropped("minecraft:flame", 0, 65, 3, 4)))
                .contains("[PartiCull:DROP] reason=KILL_ALL"));
        CFG.disableAllParticles.set(false);
        CFG.disablePotionParticles.set(true);
        // The potion preset drops both effect types but leaves flame alone.
        assertEquals(2, dropped("minecraft:entity_effect", 0, 65, 3, 2));
        assertEquals(2, dropped("minecraft:ambient_entity_effect", 0, 65, 3, 2));
        assertEquals(0, dropped("minecraft:flame", 0, 65, 3, 2));
        // Every spawn since reset counts as checked, dropped or not: 4 + 2 + 2 + 2 = 10.
        assertEquals(7, SpawnGate.getTotalChecked() - 3);
    }

    @Test
    void distanceSparesCriticalParticlesAndBehindTheCameraIsCulled() {
        // With farProbability 0, a flame 100 blocks ahead is dropped. A heart, which is critical
        // tier, is kept until distanceAffectCritical is set.
        assertEquals(3, dropped("minecraft:flame", 0, 65, 100, 3));
        assertEquals(0, dropped("minecraft:heart", 0, 65, 100, 3));
        CFG.distanceAffectCritical.set(true);
        assertEquals(3, dropped("minecraft:heart", 0, 65, 100, 3));
        // With behindCameraProbability 0, a flame 5 blocks behind is dropped, but one only 1 block
        // behind is kept, so the behind-camera cull does not reach particles right next to the
        // player.
        assertEquals(3, dropped("minecraft:flame", 0, 65, -5, 3));
        assertEquals(0, dropped("minecraft:flame", 0, 65, -1, 3));
    }

    @Test
    void tierGammaBendsTheProbability() {
        CFG.densityFactor.set(0.5);
        // At a true 50% drop rate over 2000 spawns the standard deviation is sqrt(2000 × 0.25) ≈
        // 22. The 800–1200 window is therefore about nine deviations each way, and the expected
        // heart (about 536) and note (about 1426) counts fall well outside it.
        assertTrue(dropped("minecraft:heart", 0, 65, 3, 2000) < 800);   // 0.5^0.45: 27% dropped
        long normal = dropped("minecraft:flame", 0, 65, 3, 2000);        // 50%
        assertTrue(normal > 800 && normal < 1200, "" + normal);
        assertTrue(dropped("minecraft:note", 0, 65, 3, 2000) > 1200);    // 0.5^1.8: 71%
    }

    @Test
    void clientTickDrivesFpsFactorAngleCacheAndStats() {
        // One flame is checked, and then a tick with no player is expected to bring the checked
        // count back to 0.
        dropped("minecraft:flame", 0, 65, 3, 1);
        MC.player = null;
        ModLoader.tick();
        assertEquals(0, SpawnGate.getTotalChecked());
        MC.player = new LocalPlayer(0, 64, 0, 0, 0);

        CFG.dynamicFpsEnabled.set(true);
        MC.fps = 20;
        ModLoader.tick();
        // The average reads exactly 20.0 after one tick, so it starts from this sample rather than
        // blending in the earlier 60. The factor falls only by the 0.04 slew: 1.0 − 0.04 = 0.96.
        assertEquals(20.0, FpsController.getFpsEma(), 1e-9);
        assertEquals(0.96, FpsController.getFpsFactor(), 1e-9);
        // At 20 fps the goal is the 0.15 floor. From 0.96 that is 0.81 to go, about 20.25 ticks at
        // 0.04 each, so 30 ticks reach the floor and it stays there.
        for (int i = 0; i < 30; i++) {
            ModLoader.tick();
        }
        assertEquals(0.15, FpsController.getFpsFactor(), 1e-9);
        CFG.dynamicFpsEnabled.set(false);
        MC.fps = 60;

        // A y of 65.62 is level with the eyes, 1.62 above the feet at 64. At x 5, z 5 the particle
        // lies 45° off the +Z view, inside a 16:9 view, so it is kept.
        assertEquals(0, dropped("minecraft:flame", 5, 65.62, 5, 1));      // 45° aside: on a 16:9 screen
        CFG.fovMarginPercent.set(0.0);
        // The new margin alone is not enough: a tick must run so the cached angle is rebuilt with
        // a 0% margin.
        ModLoader.tick();
        // atan(6.5 / 3.5) ≈ 62° off axis, past the screen corner, so with no margin the flame is
        // dropped.
        assertEquals(1, dropped("minecraft:flame", 6.5, 65.62, 3.5, 1));  // 62° aside: past its corner

        // Since the no-player tick the gate has seen the kept 45° flame and the dropped 62° flame,
        // hence checked=2 dropped=1. 200 ticks give the debug print room to appear.
        CFG.debugMode.set(true);
        assertTrue(printed(() -> {
            for (int i = 0; i < 200; i++) {
                ModLoader.tick();
            }
        }).contains("[PartiCull:Stats] checked=2 dropped=1"));
    }

    @Test
    void fpsFactorFollowsSmoothstepBetweenFloorAndTarget() {
        CFG.dynamicFpsEnabled.set(true);
        CFG.probSlewPerTick.set(1.0);
        // Each pair is fps and the expected factor in thousandths. With slew 1.0 the factor
        // reaches its goal in one tick, and reset clears the average, so that one sample decides
        // it. The numbers fit 0.15 + 0.85 × smoothstep(t), where smoothstep(t) = 3t² − 2t³: 45 fps
        // gives 0.575, which is smoothstep 0.5 at t = 0.5, so the ramp runs from 30 fps up to the
        // 60 target; 25 fps is below it and gives 0.15.
        for (int[] fpsAndPercent : new int[][] { { 45, 575 }, { 60, 1000 }, { 25, 150 } }) {
            FpsController.reset();
            MC.fps = fpsAndPercent[0];
            ModLoader.tick();
            assertEquals(fpsAndPercent[1] / 1000.0, FpsController.getFpsFactor(), 1e-9);
        }
        // A target of 0 puts the factor at the 0.15 floor; MC.fps is still 25 from the loop.
        CFG.targetFps.set(0);
        ModLoader.tick();
        assertEquals(0.15, FpsController.getFpsFactor(), 1e-9);
    }

    @Test
    void commandsToggleTheModAndReportStats() {
        // While the mod is off, the gate neither drops nor counts anything, even with kill-all
        // set.
        ModLoader.command("/particull off");
        CFG.disableAllParticles.set(true);
        assertEquals(0, dropped("minecraft:flame", 0, 65, 3, 3));
        assertEquals(0, SpawnGate.getTotalChecked());
        ModLoader.command("/particull on");
        // Back on, with kill-all still set, all three flames are dropped, which /particull stats
        // reports as 3 checked, 3 dropped, 100.0%.
        dropped("minecraft:flame", 0, 65, 3, 3);
        ModLoader.command("/particull stats");
        ModLoader.command("/particull off");
        // Switching the mod off again brings the counters back to 0.
        assertEquals(0, SpawnGate.getTotalChecked());
        // The chat lines carry Minecraft § colour codes; the first two are the off and on replies.
        assertEquals(List.of("§c[PartiCull] Mod DISABLED", "§a[PartiCull] Mod ENABLED"), MC.player.chat.subList(0, 2));
        assertTrue(MC.player.chat.contains("§fParticles: §e3 checked, 3 dropped §7(100.0%)"));
        assertEquals("§c[PartiCull] Mod DISABLED", MC.player.chat.get(MC.player.chat.size() - 1));
    }

    @Test
    void benchmarkSamplesSixtySecondsAndWritesItsReport() throws Exception {
        // Runs once with the mod on and once with it off; each report's file name carries the
        // mode.
        for (String mode : new String[] { "ON", "OFF" }) {
            CFG.modEnabled.set(mode.equals("ON"));
            MC.player.chat.clear();
            ModLoader.command("/particull bench");
            // A second bench while one is running is refused with a chat warning.
            ModLoader.command("/particull bench");
            assertTrue(MC.player.chat.contains("§c[PartiCull] Benchmark already running!"));
            // 1200 ticks are 60 seconds at 20 ticks per second. In that time the test expects
            // twelve "s left" countdown lines, 60 report rows of the form "<number> | ...", and a
            // summary section.
            for (int i = 0; i < 1200; i++) {
                ModLoader.tick();
            }
            assertEquals(12, MC.player.chat.stream().filter(line -> line.contains("s left")).count());
            assertTrue(MC.player.chat.contains("§a§l=== BENCHMARK RESULTS ==="));
            try (Stream<Path> files = Files.list(MC.gameDirectory.toPath())) {
                Path report = files.filter(f -> f.getFileName().toString().startsWith("particull_bench_" + mode + "_"))
                        .findFirst().orElseThrow();
                List<String> lines = Files.readAllLines(report);
                assertEquals(60, lines.stream().filter(line -> line.matches("\\d+ +\\| .*")).count());
                assertTrue(lines.contains("--- Summary ---"));
                // The report is deleted so a later run's search on the same prefix cannot pick up
                // an old file.
                Files.delete(report);
            }
        }
    }

    @Test
    void disableAllMixinsMakesBothInjectionsNoOps() {
        // With disableAllMixins on, the flame is added to the engine without metadata and never
        // reaches the gate, even though kill-all is set.
        CFG.disableAllMixins.set(true);
        CFG.disableAllParticles.set(true);
        int before = MC.particleEngine.particles.size();
        dropped("minecraft:flame", 0, 65, 3, 1);
        assertEquals(before + 1, MC.particleEngine.particles.size());
        assertFalse(((ParticleMetadata) MC.particleEngine.particles.get(before)).particull$hasMeta());
        assertEquals(0, SpawnGate.getTotalChecked());
    }
}
