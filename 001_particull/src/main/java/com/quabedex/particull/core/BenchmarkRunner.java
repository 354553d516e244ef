/*
 * Runs a fixed 60-second benchmark driven by repeated tick() calls, and separately prints a live
 * stats summary to chat on demand. start() clears the stored snapshots and SpawnGate's counters.
 * After that, every twentieth tick records a Snapshot of FPS, heap use, cumulative particle counts
 * and the FpsController factor, and every fifth sample also prints a progress line. When the tick
 * count reaches 1200, finish() aggregates the snapshots, writes a text report into the game
 * directory and prints a chat summary. All state is static, so only one run can exist at a time,
 * and tick() does nothing until start() has been called.
 */
package com.quabedex.particull.core;

import com.quabedex.particull.PartiCull;
import com.quabedex.particull.config.PartiCullConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Benchmark: runs for 60 seconds (60 samples × 1 second).
 * Snapshot every 20 ticks. Display summary every 5 seconds.
 * Records: FPS, frame time, heap used, heap max, particle drop stats.
 * Saves to file and prints a summary.
 */
public class BenchmarkRunner {

    /**
     * Gates tick(). finish() clears it, so later tick() calls return at once.
     */
    private static boolean running = false;
    /**
     * Counted up from zero after start(). The sample interval and total duration both assume
     * twenty game ticks per second.
     */
    private static int ticksElapsed = 0;
    private static final int SAMPLE_INTERVAL_TICKS = 20;   // 1 second
    private static final int DISPLAY_EVERY_N_SAMPLES = 5;  // every 5s
    private static final int TOTAL_DURATION_TICKS = 60 * 20; // 60 seconds
    /**
     * Used only in the progress line. The actual sample count follows from 1200 / 20 = 60.
     */
    private static final int TOTAL_SAMPLES = 60;

    /**
     * Filled in order by takeSample, so a snapshot's list index plus one equals its sampleNum.
     */
    private static final List<Snapshot> snapshots = new ArrayList<>();

    /**
     * One report row. checked, dropped and dropRate are cumulative since start() reset SpawnGate,
     * not per-second figures.
     */
    public static class Snapshot {
        int sampleNum;
        int fps;
        double frameTimeMs;       // estimated ms per frame
        long heapUsedMB;
        long heapMaxMB;
        long checked;
        long dropped;
        double dropRate;
        double fpsFactor;
    }

    public static boolean isRunning() { return running; }

    public static void start() {
        // A second start during a run is refused, so the current run's snapshots and counters are
        // not wiped.
        if (running) {
            chat("§c[PartiCull] Benchmark already running!");
            return;
        }
        running = true;
        ticksElapsed = 0;
        snapshots.clear();
        // Zeroing the gate counters makes every snapshot's checked and dropped counts relative to
        // this run.
        SpawnGate.resetStats();

        // Read once here for the message. finish() reads the setting again for the file tag and
        // the report, so toggling it mid-run changes what the saved file says.
        boolean modOn = PartiCullConfig.CLIENT.modEnabled.get();
        chat("§e[PartiCull] §fBenchmark started!");
        chat("§7Duration: 60s | 60 samples (1/sec) | Display every 5s");
        chat("§7Mod enabled: " + (modOn ? "§aYES" : "§cNO"));
        chat("§7Stay in the same area. Don't pause.");
        PartiCull.LOGGER.info("[PartiCull:Bench] START modEnabled={}", modOn);
    }

    public static void tick() {
        if (!running) return;
        ticksElapsed++;

        // Sampling happens before the end check. On tick 1200 (1200 % 20 == 0) the sixtieth sample
        // is taken before finish() runs.
        if (ticksElapsed % SAMPLE_INTERVAL_TICKS == 0) {
            takeSample();
        }

        if (ticksElapsed >= TOTAL_DURATION_TICKS) {
            finish();
        }
    }

    private static void takeSample() {
        Minecraft mc = Minecraft.getInstance();
        Runtime rt = Runtime.getRuntime();

        Snapshot s = new Snapshot();
        // Numbered from one; this number decides which samples get a progress line.
        s.sampleNum = snapshots.size() + 1;
        s.fps = mc.getFps();
        // Frame time is derived from the FPS counter, not measured. For example, 50 fps gives 1000
        // / 50 = 20 ms, and a zero reading gives 0 instead of dividing by zero.
        s.frameTimeMs = s.fps > 0 ? 1000.0 / s.fps : 0;
        // Used heap is allocated memory minus free memory, truncated to whole mebibytes by integer
        // division.
        s.heapUsedMB = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        s.heapMaxMB = rt.maxMemory() / (1024 * 1024);
        s.checked = SpawnGate.getTotalChecked();
        s.dropped = SpawnGate.getTotalDropped();
        // Percentage over everything seen since start(). For example, 300 dropped of 1200 checked
        // gives 25.0.
        s.dropRate = s.checked > 0 ? 100.0 * s.dropped / s.checked : 0;
        s.fpsFactor = FpsController.getFpsFactor();

        snapshots.add(s);

        // Display every 5 samples
        if (s.sampleNum % DISPLAY_EVERY_N_SAMPLES == 0) {
            // Remaining time is computed from ticks. At sample 5, ticksElapsed is 100, so (1200 -
            // 100) / 20 = 55 seconds are left.
            int secLeft = (TOTAL_DURATION_TICKS - ticksElapsed) / 20;
            chat(String.format("§7[%ds/%ds] FPS: §e%d§7 | Drop: §e%.1f%%§7 | Heap: §e%dMB§7 | %ds left",
                    s.sampleNum, TOTAL_SAMPLES,
                    s.fps, s.dropRate, s.heapUsedMB, secLeft));
        }
    }

    private static void finish() {
        // Cleared first so the run ends even when there is nothing to report.
        running = false;

        if (snapshots.isEmpty()) {
            chat("§c[PartiCull] No samples collected!");
            return;
        }

        // ── Compute aggregates ──────────────────────────────────
        double avgFps = snapshots.stream().mapToInt(s -> s.fps).average().orElse(0);
        double avgFrame = snapshots.stream().mapToDouble(s -> s.frameTimeMs).average().orElse(0);
        double avgHeap = snapshots.stream().mapToLong(s -> s.heapUsedMB).average().orElse(0);
        double minHeap = snapshots.stream().mapToLong(s -> s.heapUsedMB).min().orElse(0);
        double maxHeap = snapshots.stream().mapToLong(s -> s.heapUsedMB).max().orElse(0);
        double avgFactor = snapshots.stream().mapToDouble(s -> s.fpsFactor).average().orElse(0);
        int minFps = snapshots.stream().mapToInt(s -> s.fps).min().orElse(0);
        int maxFps = snapshots.stream().mapToInt(s -> s.fps).max().orElse(0);

        // 1% low FPS
        double p1Fps = percentile(snapshots.stream().mapToInt(s -> s.fps).sorted().toArray(), 1);

        // Totals come straight from SpawnGate rather than from the snapshots. The counters are not
        // reset here, so they keep growing after the run ends.
        long totalChecked = SpawnGate.getTotalChecked();
        long totalDropped = SpawnGate.getTotalDropped();
        double avgDrop = totalChecked > 0 ? 100.0 * totalDropped / totalChecked : 0;

        // ── Build report ────────────────────────────────────────
        String report = buildReport(avgFps, minFps, maxFps, p1Fps, avgFrame,
                avgHeap, minHeap, maxHeap, avgDrop, avgFactor, totalChecked, totalDropped);

        // ── Write to file ───────────────────────────────────────
        try {
            Path gameDir = Minecraft.getInstance().gameDirectory.toPath();
            // The timestamp has one-second resolution. Files.writeString truncates an existing
            // file by default, so two runs that finish in the same second with the same tag share
            // a name and the later report replaces the earlier one.
            String ts = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
            boolean modOn = PartiCullConfig.CLIENT.modEnabled.get();
            String tag = modOn ? "ON" : "OFF";
            Path file = gameDir.resolve("particull_bench_" + tag + "_" + ts + ".txt");
            Files.writeString(file, report);
            chat("§a[PartiCull] Saved: " + file.getFileName());
        } catch (IOException e) {
            // A failed write is logged and shown in chat, but the chat summary below is still
            // printed.
            PartiCull.LOGGER.error("[PartiCull:Bench] Write failed", e);
            chat("§c[PartiCull] Failed to save: " + e.getMessage());
        }

        // ── Chat summary ────────────────────────────────────────
        chat("§a§l=== BENCHMARK RESULTS ===");
        chat(String.format("§fAvg FPS: §e%.1f §7(min: %d, max: %d, 1%%low: %.0f)", avgFps, minFps, maxFps, p1Fps));
        chat(String.format("§fAvg Frame Time: §e%.1f ms", avgFrame));
        chat(String.format("§fHeap: §eavg %.0f MB §7(min: %.0f, max: %.0f)", avgHeap, minHeap, maxHeap));
        chat(String.format("§fParticles: §e%d checked, %d dropped §7(%.1f%%)", totalChecked, totalDropped, avgDrop));
        chat("§a§l=========================");

        PartiCull.LOGGER.info("[PartiCull:Bench] DONE avgFps={} 1%low={} avgHeap={} avgDrop={}%",
                String.format("%.1f", avgFps), String.format("%.0f", p1Fps),
                String.format("%.0f", avgHeap), String.format("%.1f", avgDrop));
    }

    /**
     * Expects the array already sorted ascending; an empty array yields 0.
     */
    private static double percentile(int[] sorted, int pct) {
        if (sorted.length == 0) return 0;
        // Uses a nearest-rank index. For 60 samples and pct 1, ceil(0.6) - 1 = 0, so the 1% low
        // equals the minimum FPS. Math.max keeps a pct of 0 from producing index -1.
        int idx = Math.max(0, (int) Math.ceil(sorted.length * pct / 100.0) - 1);
        return sorted[idx];
    }

    private static String buildReport(double avgFps, int minFps, int maxFps, double p1Fps,
                                      double avgFrame,
                                      double avgHeap, double minHeap, double maxHeap,
                                      double avgDrop, double avgFactor,
                                      long totalChecked, long totalDropped) {
        StringBuilder sb = new StringBuilder();
        // This and the config values below are read when the report is built, so they show the
        // settings at finish time.
        boolean modOn = PartiCullConfig.CLIENT.modEnabled.get();

        sb.append("============================================\n");
        sb.append("       PartiCull V2 Benchmark Report\n");
        sb.append("============================================\n\n");

        sb.append("Date:           ")
                .append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).append("\n");
        sb.append("Duration:       60s (60 samples @ 1s)\n");
        sb.append("Mod Enabled:    ").append(modOn).append("\n");
        sb.append("Target FPS:     ").append(PartiCullConfig.CLIENT.targetFps.get()).append("\n");
        sb.append("Density Factor: ").append(PartiCullConfig.CLIENT.densityFactor.get()).append("\n");
        sb.append("Dynamic FPS:    ").append(PartiCullConfig.CLIENT.dynamicFpsEnabled.get()).append("\n");
        sb.append("Distance:       ").append(PartiCullConfig.CLIENT.distanceEnabled.get()).append("\n");
        sb.append("Tiers:          ").append(PartiCullConfig.CLIENT.tiersEnabled.get()).append("\n");
        sb.append("Angle Culling:  ").append(PartiCullConfig.CLIENT.angleCullingEnabled.get()).append("\n");
        sb.append("Per-Type:       ").append(PartiCullConfig.CLIENT.perTypeEnabled.get()).append("\n");
        sb.append("\n");

        sb.append(String.format("%-6s | %-5s | %-9s | %-8s | %-10s | %-10s | %-7s | %-9s\n",
                "#", "FPS", "FrameMs", "HeapMB", "Checked", "Dropped", "Rate%", "Factor"));
        sb.append("-------+-------+-----------+----------+------------+------------+---------+-----------\n");

        for (Snapshot s : snapshots) {
            // One row per snapshot, with column widths matching the header format above.
            sb.append(String.format("%-6d | %-5d | %-9.1f | %-8d | %-10d | %-10d | %-7.1f | %-9.3f\n",
                    s.sampleNum, s.fps, s.frameTimeMs, s.heapUsedMB,
                    s.checked, s.dropped, s.dropRate, s.fpsFactor));
        }

        sb.append("\n--- Summary ---\n");
        sb.append(String.format("FPS:         avg %.1f | min %d | max %d | 1%%low %.0f\n", avgFps, minFps, maxFps, p1Fps));
        sb.append(String.format("Frame Time:  avg %.1f ms\n", avgFrame));
        sb.append(String.format("Heap:        avg %.0f MB | min %.0f MB | max %.0f MB\n", avgHeap, minHeap, maxHeap));
        sb.append(String.format("Drop Rate:   avg %.1f%%\n", avgDrop));
        sb.append(String.format("FPS Factor:  avg %.3f\n", avgFactor));
        sb.append(String.format("Particles:   %d checked, %d dropped\n", totalChecked, totalDropped));

        return sb.toString();
    }

    /**
     * Independent of any benchmark run. The drop rate covers everything since the last
     * SpawnGate.resetStats call.
     */
    public static void printStats() {
        long checked = SpawnGate.getTotalChecked();
        long dropped = SpawnGate.getTotalDropped();
        double rate = checked > 0 ? 100.0 * dropped / checked : 0;

        chat("§e§l--- PartiCull Stats ---");
        chat(String.format("§fMod: %s", PartiCullConfig.CLIENT.modEnabled.get() ? "§aON" : "§cOFF"));
        chat(String.format("§fFPS: §e%d §7(ema: %.1f, factor: %.3f)",
                Minecraft.getInstance().getFps(),
                FpsController.getFpsEma(), FpsController.getFpsFactor()));
        chat(String.format("§fParticles: §e%d checked, %d dropped §7(%.1f%%)",
                checked, dropped, rate));

        Runtime rt = Runtime.getRuntime();
        long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        long max = rt.maxMemory() / (1024 * 1024);
        chat(String.format("§fHeap: §e%d / %d MB", used, max));
        chat("§e§l-----------------------");
    }

    /**
     * Messages are silently discarded when no player exists, for example outside a world. Passing
     * false sends the text to chat rather than the action bar.
     */
    private static void chat(String msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.literal(msg), false);
        }
    }
}
