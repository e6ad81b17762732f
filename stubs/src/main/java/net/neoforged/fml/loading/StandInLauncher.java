// The stand-in host's start: does what NeoForge's loader does when the game starts, no more. It
// builds the mod bus, constructs each @Mod class found beside META-INF/neoforge.mods.toml, registers
// the @EventBusSubscriber classes of this side, posts the registry events in the game's order,
// common setup (then its queued work), client setup and menu screens on a client, the creative tab
// contents, and then starts a server: ServerAboutToStart, AddReloadListener and Architectury's
// SERVER_STARTED. main prints what got registered. Run with "server" for a dedicated server.
package net.neoforged.fml.loading;

import dev.architectury.event.events.common.LifecycleEvent;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    public static void main(String[] args) throws Exception {
        Dist dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        start(dist);
        System.out.println("Started as " + dist + " in " + FMLPaths.GAMEDIR.get());
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            System.out.println(registry.key().location() + ": " + registry.keySet().size() + " " + registry.keySet());
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            List<ResourceLocation> items = BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayItems().stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList();
            System.out.println("tab " + id + ": " + items.size() + " " + items);
        }
    }

    public static MinecraftServer start(Dist dist) throws Exception {
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> modClasses = modClasses();
        for (Class<?> type : modClasses) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Class<?> type : modClasses) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterMenuScreensEvent());
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
        }
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        return server;
    }

    /** The classes of every mod folder on the classpath (one holding META-INF/neoforge.mods.toml). */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    try {
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    } catch (LinkageError e) {
                        // A class that cannot load here cannot hold a mod entry point either.
                    }
                }
            }
        }
        return classes;
    }
}
