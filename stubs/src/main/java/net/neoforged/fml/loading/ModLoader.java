// Stand-in for NeoForge's mod loader and Minecraft's client loop. It loads every mod whose
// META-INF/neoforge.mods.toml is on the class path: constructs its @Mod class, registers its
// @EventBusSubscriber classes and posts the start-up events. Then the client runs ticks, frames and
// typed commands.
package net.neoforged.fml.loading;

import com.cobblemon.mod.common.client.gui.battle.BattleOverlay;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public class ModLoader {
    private static final EventBus GAME_BUS = new EventBus();
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static final List<LayeredDraw.Layer> LAYERS = new ArrayList<>();
    private static final BattleOverlay BATTLE_OVERLAY = new BattleOverlay();

    public static void boot() throws Exception {
        List<EventBus> modBuses = new ArrayList<>();
        for (MixinAgent.ModFile mod : MixinAgent.mods()) {
            EventBus modBus = new EventBus();
            modBuses.add(modBus);
            mod.list("mods").forEach(info -> Language.load(info.get("modId")));
            List<Class<?>> classes = classes(mod);
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) {
                    construct(type.getConstructors()[0], modBus);
                }
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    subscribe(type, subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : GAME_BUS);
                }
            }
        }
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBuses.forEach(bus -> bus.post(setup));
        setup.work.forEach(Runnable::run);
        GAME_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
        RegisterGuiLayersEvent layers = new RegisterGuiLayersEvent(LAYERS);
        modBuses.forEach(bus -> bus.post(layers));
    }

    /** The mod's own classes, found beside its neoforge.mods.toml; its mixin packages are left out. */
    private static List<Class<?>> classes(MixinAgent.ModFile mod) throws Exception {
        List<String> mixinPackages = new ArrayList<>();
        for (var mixin : mod.list("mixins")) {
            String config = mixin.get("config");
            mixinPackages.add(JsonParser.parseReader(new InputStreamReader(
                    ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("package").getAsString() + ".");
        }
        URI uri = mod.toml().toURI();
        Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('/', '.');
                if (name.endsWith(".class") && !name.equals("module-info.class")
                        && mixinPackages.stream().noneMatch(name::startsWith)) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false,
                            ModLoader.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    private static void construct(Constructor<?> constructor, IEventBus modBus) throws Exception {
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : new ModContainer()).toArray());
    }

    private static void subscribe(Class<?> type, EventBus bus) {
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                bus.listen(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    /** One client tick, then one frame. */
    public static void tick() {
        // Only the Post event is posted; the game also fires ClientTickEvent.Pre at the start of
        // each tick.
        GAME_BUS.post(new ClientTickEvent.Post());
        frame();
    }

    /** Draws a frame: Cobblemon's battle overlay, then the registered GUI layers. */
    public static void frame() {
        RenderSystem.FRAME.clear();
        GuiGraphics graphics = new GuiGraphics();
        BATTLE_OVERLAY.render(graphics, null);
        LAYERS.forEach(layer -> layer.render(graphics, null));
    }

    /**
     * Runs a typed command line: the game's /particle type x y z [count], which spawns through the
     * particle engine, or a registered client command.
     */
    public static void command(String line) {
        String[] words = line.substring(1).trim().split("\\s+");
        if (!words[0].equals("particle")) {
            COMMANDS.execute(line.substring(1), new CommandSourceStack());
            return;
        }
        ParticleType type = BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse(words[1]));
        if (type == null) {
            throw new IllegalArgumentException("Unknown particle type: " + words[1]);
        }
        // Count is read right after the position here, and particles spawn with zero motion; the
        // game's /particle takes delta and speed before count.
        int count = words.length > 5 ? Integer.parseInt(words[5]) : 1;
        for (int i = 0; i < count; i++) {
            Minecraft.getInstance().particleEngine.createParticle(type, Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0, 0);
        }
    }
}
