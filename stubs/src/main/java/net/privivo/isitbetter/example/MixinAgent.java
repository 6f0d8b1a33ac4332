/*
 * Names this class as the Mixin service, boots Mixin on the client side, and adds every mixin
 * config that fabric.mod.json and META-INF/neoforge.mods.toml files on the system class path name,
 * before moving Mixin to its default phase. premain relies on Mixin having already called wire and
 * offer, since it uses the phase consumer and the transformer factory they store. Each later class
 * with a non-null loader and name goes through one shared transformer, and any throw logs and
 * halts the JVM with status 1. Class files and resources come from the system class loader, and
 * properties sit in one static map.
 */
package net.privivo.isitbetter.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * The loaders' part of Mixin, as a Java agent: starts the real Mixin library with this class as its
 * service (classes read from the class path, properties in a map), adds the mixin configs that the
 * mods' fabric.mod.json and neoforge.mods.toml name, on the client side, and transforms each class as
 * it loads. A mixin that fails to apply ends the run.
 */
public final class MixinAgent extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {

    private static final Logger LOGGER = Logger.getLogger("mixin-agent");
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();

    private IConsumer<MixinEnvironment.Phase> phases;
    private IMixinTransformerFactory transformers;

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        System.setProperty("mixin.service", MixinAgent.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinAgent service = (MixinAgent) MixinService.getService();
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.transformers.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable failure) {
                    LOGGER.log(Level.SEVERE, "Mixin failed on " + name, failure);
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** The mixin configs named by every mod's metadata on the class path, each once. */
    private static Set<String> mixinConfigs() throws IOException {
        Set<String> configs = new LinkedHashSet<>();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
                if (mixins != null) mixins.getAsJsonArray().forEach(config -> configs.add(config.getAsString()));
            }
        }
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = new TomlParser().parse(reader).getOrElse("mixins", List.of());
                mixins.forEach(config -> configs.add(config.get("config")));
            }
        }
        return configs;
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) this.transformers = factory;
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phases = phaseConsumer;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterJava(name);
    }

    @Override
    public String getName() {
        return "MixinAgent";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(key);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return String.valueOf(PROPERTIES.getOrDefault(key, defaultValue));
    }

    private record Key(String name) implements IPropertyKey {
    }
}
