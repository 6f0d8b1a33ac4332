package net.privivo.isitbetter;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants and mod state.
 *
 * <p>Holds the mod id, the shared {@link Logger} and the active {@link IsItBetterConfig}.
 * The class cannot be instantiated.
 *
 * @see IsItBetterConfig
 */
public final class IsItBetter {

    /** The mod identifier. */
    public static final String MOD_ID = "isitbetter";

    /** Shared logger. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Starts with defaults, so config() is usable before init runs.
     */
    private static IsItBetterConfig config = new IsItBetterConfig();

    private IsItBetter() {
    }

    /** The active configuration; defaults until {@link #init} or {@link #setConfig} runs. */
    public static IsItBetterConfig config() {
        return config;
    }

    /**
     * Loads the configuration from the given directory.
     *
     * @param configDir the loader's config directory
     */
    public static void init(Path configDir) {
        // This replaces the whole object: anything holding an earlier config() result keeps
        // reading the old one.
        config = IsItBetterConfig.load(configDir);
    }

    /**
     * Swaps the active configuration.
     *
     * @param loaded the replacement configuration
     */
    public static void setConfig(IsItBetterConfig loaded) {
        // Comparison results already cached for this tick still reflect the previous settings
        // until the game time changes.
        config = loaded;
    }
}
