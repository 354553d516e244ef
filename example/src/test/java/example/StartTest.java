/*
 * Runs the program's main with a config file giving targetFps 75 and four commands on standard
 * input: a flame spawn, a faint, one tick and one frame. It then checks that PartiCull read the
 * file, that the spawned particle carries metadata, and that Zaltavo's gain line and xp bar draw
 * were printed.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quabedex.particull.config.PartiCullConfig;
import com.quabedex.particull.duck.ParticleMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsBothModsWovenWithTheConfigFile() throws Exception {
        Path config = Path.of("config/particull-client.toml");
        Files.createDirectories(config.getParent());
        // Written before main so that boot reads 75.
        Files.writeString(config, "[DynamicFPS]\ntargetFps = 75\n");
        // One command per line, read in order by main.
        System.setIn(new ByteArrayInputStream("/particle minecraft:flame 0 65 3\nfaint\ntick 1\nframe\n".getBytes()));
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Start.main(new String[0]);
        } finally {
            System.setOut(console);
        }

        assertEquals(75, PartiCullConfig.CLIENT.targetFps.get());
        assertInstanceOf(ParticleMetadata.class, Minecraft.getInstance().particleEngine.particles.get(0));
        assertTrue(out.toString().contains("[chat] Pikachu gained 180 experience points!"), out.toString());
        assertTrue(out.toString().contains("what=zaltavo:textures/gui/xp_bar.png"), out.toString());
    }
}
