package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for FML's mod container, and for the part of FML that starts a mod: finds the mod named
 * in META-INF/neoforge.mods.toml, constructs its {@link Mod} class with a real event bus and this
 * container, and loads the configs it registers from the game directory's config folder.
 */
public class ModContainer {

    private final String modId;
    private final IEventBus bus = BusBuilder.builder().build();
    private final Path configDir;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private boolean loaded;

    private ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
    }

    /** Starts the client side of the mod that the class path holds, from the given game directory. */
    public static ModContainer launch(Path gameDir) throws IOException, URISyntaxException, ReflectiveOperationException {
        URL metadata = ModContainer.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mods;
        try (Reader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
            mods = new TomlParser().parse(reader);
        }
        List<Config> entries = mods.get("mods");
        ModContainer container = new ModContainer(entries.getFirst().get("modId"), gameDir.resolve("config"));

        // The mod's class is the one beside its metadata whose @Mod names its id.
        Path root = Path.of(metadata.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class))
                            && container.modId.equals(annotation.values.get(annotation.values.indexOf("value") + 1))) {
                        Constructor<?> constructor = Class.forName(Type.getObjectType(node.name).getClassName()).getConstructors()[0];
                        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                                .map(type -> type == IEventBus.class ? container.bus : type == ModContainer.class ? container : Dist.CLIENT)
                                .toArray());
                    }
                }
            }
        }
        container.loadConfigs();
        return container;
    }

    public String getModId() {
        return this.modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        this.configs.add(new ModConfig(type, spec, this.modId));
    }

    public List<ModConfig> getConfigs() {
        return this.configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        this.extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(this.extensions.get(point)));
    }

    /** Reads each registered config's file into its spec: Loading the first time, Reloading after that. */
    public void loadConfigs() {
        for (ModConfig config : this.configs) {
            config.getSpec().load(this.configDir.resolve(config.getFileName()));
            this.bus.post(this.loaded ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
        this.loaded = true;
    }
}
