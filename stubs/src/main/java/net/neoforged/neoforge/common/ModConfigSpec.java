/*
 * Collects config values through Builder: push and pop keep a section path, and each value takes
 * that path plus its name, with the comment and translation key given since the previous value,
 * though push hands a pending translation key to its section instead. load reads a TOML file
 * through NightConfig and keeps each value that passes its check. Otherwise it writes the default
 * and its comment back, and saves the file only if something was replaced.
 */
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Stand-in for NeoForge's config spec: each value with its path, default, check (a validator or a
 * range), comment and translation key, and each section's translation key. Loads from a TOML file.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sections;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sections) {
        this.values = values;
        this.sections = sections;
    }

    public List<ConfigValue<?>> getValues() {
        return this.values;
    }

    /** The translation key of the section at that path. */
    public String getSectionTranslationKey(List<String> path) {
        return this.sections.get(path);
    }

    /**
     * Reads the values from the file. A value that is absent or fails its check gets its default,
     * and the file is written again when anything was set that way, so a new file holds the defaults.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            if (Files.exists(file)) config.load();
            boolean corrected = false;
            for (ConfigValue<?> value : this.values) {
                corrected |= value.load(config);
            }
            if (corrected) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new HashMap<>();
        private final List<String> path = new ArrayList<>();
        private String comment;
        private String translation;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String key) {
            this.translation = key;
            return this;
        }

        public Builder push(String name) {
            this.path.add(name);
            this.sections.put(List.copyOf(this.path), this.translation);
            this.translation = null;
            return this;
        }

        public Builder pop() {
            this.path.removeLast();
            return this;
        }

        /** A value that must keep the type of its default. */
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return define(name, defaultValue, value -> value != null && value.getClass() == defaultValue.getClass());
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, name, defaultValue, validator));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, name, defaultValue, value -> value instanceof Integer number && number >= min && number <= max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, name, defaultValue, value -> value instanceof Double number && number >= min && number <= max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(this.values, this.sections);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            this.values.add(value);
            this.comment = null;
            this.translation = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private final String translation;
        private T value;

        ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> validator) {
            List<String> path = new ArrayList<>(builder.path);
            path.add(name);
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = builder.comment;
            this.translation = builder.translation;
            this.value = defaultValue;
        }

        /**
         * Before load this gives the default, unlike NeoForge, whose ConfigValue.get throws while
         * the config is not loaded.
         */
        public T get() {
            return this.value;
        }

        public List<String> getPath() {
            return this.path;
        }

        public String getTranslationKey() {
            return this.translation;
        }

        /** Takes the file's value, or sets the default in its place; {@code true} when it did that. */
        @SuppressWarnings("unchecked")
        private boolean load(CommentedFileConfig config) {
            Object read = config.get(this.path);
            boolean rejected = !this.validator.test(read);
            if (rejected) {
                read = this.defaultValue;
                config.set(this.path, read);
                config.setComment(this.path, this.comment);
            }
            this.value = (T) read;
            return rejected;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer defaultValue, Predicate<Object> validator) {
            super(builder, name, defaultValue, validator);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, Double defaultValue, Predicate<Object> validator) {
            super(builder, name, defaultValue, validator);
        }
    }
}
