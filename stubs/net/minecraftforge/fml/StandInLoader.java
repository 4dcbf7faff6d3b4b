// Stand-in for Forge 47's FML mod loading, as one StandInLoader (only what gabeupsp uses).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInLoader {
    private static Class<?> loadedMod;
    private static Object modInstance;
    private static IEventBus modBus;
    private static List<Class<?>> modClasses = List.of();

    private StandInLoader() {
    }

    /**
     * Exactly one mod is loaded; calling again with the same class and dist returns the first
     * instance, and any other call throws, whereas FML loads every mod it discovers.
     */
    public static synchronized Object load(Class<?> modClass, Dist dist) {
        if (loadedMod != null) {
            if (loadedMod != modClass || FMLEnvironment.dist != dist) {
                throw new IllegalStateException("Already loaded " + loadedMod.getName() + " on " + FMLEnvironment.dist);
            }
            return modInstance;
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        }
        String modId = mod.value();
        loadedMod = modClass;
        FMLEnvironment.dist = dist;
        modBus = new EventBus(modId);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));

        // Forge's mod object and Palladium.init run before the mod, each under a fixed namespace
        // that any config they register is filed under.
        ModLoadingContext.get().setActiveNamespace("forge");
        new ForgeMod();
        ModLoadingContext.get().setActiveNamespace("palladium");
        net.threetag.palladium.Palladium.init();

        ModLoadingContext.get().setActiveNamespace(modId);
        modInstance = construct(modClass);
        // Subscribers are found only among classes in the mod class's package and its subpackages
        // on that class loader, unlike FML, which uses annotation scan data for the whole mod
        // file.
        modClasses = Collections.unmodifiableList(scan(modClass));
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        for (Registry<?> registry : registrationOrder()) {
            modBus.post(new RegisterEvent(registry.m_123023_(), registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new RegisterColorHandlersEvent.Item());
            modBus.post(new RegisterColorHandlersEvent.Block());
        }
        return modInstance;
    }

    public static boolean postModBusEvent(Event event) {
        if (modBus == null) {
            throw new IllegalStateException("No mod loaded");
        }
        return modBus.post(event);
    }

    public static void runData(java.nio.file.Path output, java.util.Collection<java.nio.file.Path> existing, boolean validate) throws java.io.IOException {
        net.minecraft.data.DataGenerator generator = new net.minecraft.data.DataGenerator(output);
        postModBusEvent(new net.minecraftforge.data.event.GatherDataEvent(generator,
                new net.minecraftforge.common.data.ExistingFileHelper(existing, validate), true));
        generator.m_123917_();
    }

    public static List<Class<?>> modClasses() {
        return modClasses;
    }

    public static boolean isLoaded() {
        return loadedMod != null;
    }

    private static Object construct(Class<?> modClass) {
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e);
        }
    }

    private static List<Registry<?>> registrationOrder() {
        List<Registry<?>> order = new ArrayList<>();
        order.add(BuiltInRegistries.f_256975_);
        order.add(((ForgeRegistry<?>) ForgeRegistries.FLUID_TYPES.get()).getVanillaRegistry());
        order.add(BuiltInRegistries.f_257020_);
        order.add(BuiltInRegistries.f_257033_);
        for (Registry<?> registry : BuiltInRegistries.f_257047_) {
            if (order.stream().noneMatch(r -> r == registry)) {
                order.add(registry);
            }
        }
        return order;
    }

    private static List<Class<?>> scan(Class<?> modClass) {
        String pkg = modClass.getPackageName();
        String path = pkg.replace('.', '/');
        ClassLoader loader = modClass.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            String rel = dir.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                            names.add(pkg + "." + rel.substring(0, rel.length() - 6).replace('/', '.'));
                        });
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = entry.getName();
                            if (name.startsWith(path + "/") && name.endsWith(".class")) {
                                names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("package-info") || name.endsWith("module-info")) {
                continue;
            }
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("Cannot load mod class " + name, e);
            }
        }
        return classes;
    }
}
