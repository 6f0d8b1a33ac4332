/*
 * Holds the mod's options as public fields that Gson reads from and writes to isitbetter.json,
 * plus ARGB colours cached from the hex strings. load reads the file if it exists, falls back to a
 * fresh default instance when reading fails, runs sanitize, and writes the result back so missing
 * or corrected fields reach the file. sanitize resets unknown mode strings, clamps the numeric
 * options and fills the cached colours, so the ARGB getters reflect its last run. scansInventory
 * and weighsVerdict interpret the mode strings for callers.
 */
package net.privivo.isitbetter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

/**
 * The user-facing options, stored as isitbetter.json. Colours are kept as hex strings and
 * resolved into ARGB values by {@link #sanitize()}.
 */
public class IsItBetterConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Accepted values for the string options; sanitize replaces anything else with the default.
     * IsItBetterConfigSpec keeps the same lists for its validators, so both must change together.
     */
    private static final Set<String> DETAIL_KEYS = Set.of("alt", "shift", "control", "always", "never");
    private static final Set<String> COMPARE_MODES = Set.of("equipped", "equipped_or_best", "best_owned");
    private static final Set<String> VERDICT_MODES = Set.of("weighted", "strict");

    public boolean tooltip = true;
    public String detailsKey = "alt";

    public String compareArmorAgainst = "equipped_or_best";
    public String compareToolsAgainst = "equipped_or_best";

    public boolean showDurability = true;
    public boolean showMiningSpeed = true;
    public boolean showEnchantments = true;
    public boolean showReference = true;
    public boolean showWhenEqual = true;
    public boolean showWhenBest = true;
    public boolean showBadge = true;
    public boolean tintTooltipFrame = true;

    public String verdictMode = "weighted";
    public double mixedThreshold = 0.2;
    public boolean durabilityDecidesVerdict = true;

    public int maxLines = 4;

    public String betterColor = "#54FB54";
    public String worseColor = "#FB5454";
    public String enchantBetterColor = "#C08BFF";
    public String enchantWorseColor = "#FFAA3C";
    public String mixedColor = "#FFD154";
    public String neutralColor = "#AAAAAA";

    /**
     * Transient keeps these out of the JSON. The initial values equal the parsed default colours,
     * so the getters return defaults until sanitize runs.
     */
    private transient int betterArgb = 0xFF54FB54;
    private transient int worseArgb = 0xFFFB5454;
    private transient int enchantBetterArgb = 0xFFC08BFF;
    private transient int enchantWorseArgb = 0xFFFFAA3C;
    private transient int mixedArgb = 0xFFFFD154;
    private transient int neutralArgb = 0xFFAAAAAA;

    public int betterArgb() { return betterArgb; }

    public int worseArgb() { return worseArgb; }

    public int enchantBetterArgb() { return enchantBetterArgb; }

    public int enchantWorseArgb() { return enchantWorseArgb; }

    public int mixedArgb() { return mixedArgb; }

    public int neutralArgb() { return neutralArgb; }

    /**
     * After sanitize the mode is either weighted or strict, so false here means strict.
     */
    public boolean weighsVerdict() {
        return "weighted".equals(this.verdictMode);
    }

    /**
     * Whether the reference item should be searched for among owned items: always for
     * "best_owned", and for "equipped_or_best" only when nothing equipped was found.
     */
    public boolean scansInventory(boolean armor, boolean equippedFound) {
        // With equipped the result is always false, whatever equippedFound is.
        String mode = armor ? this.compareArmorAgainst : this.compareToolsAgainst;
        return "best_owned".equals(mode)
                || ("equipped_or_best".equals(mode) && !equippedFound);
    }

    public static IsItBetterConfig load(Path configDir) {
        Path file = configDir.resolve("isitbetter.json");
        IsItBetterConfig config = new IsItBetterConfig();

        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                IsItBetterConfig loaded = GSON.fromJson(reader, IsItBetterConfig.class);
                // Gson returns null for an empty file, and the defaults are kept then. Fields
                // absent from the JSON keep their field initialisers.
                if (loaded != null) config = loaded;
            } catch (IOException | RuntimeException e) {
                // On a read or parse error this branch returns before save, so the user's file is
                // left as it is rather than overwritten with defaults.
                IsItBetter.LOGGER.error("Failed to read {}, falling back to defaults", file, e);
                config = new IsItBetterConfig();
                config.sanitize();
                return config;
            }
        }

        // Saving after sanitize writes corrected values back and creates the file on first run.
        config.sanitize();
        config.save(file);
        return config;
    }

    /** Clamps bad values and resolves the cached colours. */
    public void sanitize() {
        IsItBetterConfig defaults = new IsItBetterConfig();

        // The null check comes first because a Set.of set throws on contains(null).
        if (this.detailsKey == null || !DETAIL_KEYS.contains(this.detailsKey)) this.detailsKey = defaults.detailsKey;
        if (this.compareArmorAgainst == null || !COMPARE_MODES.contains(this.compareArmorAgainst)) this.compareArmorAgainst = defaults.compareArmorAgainst;
        if (this.compareToolsAgainst == null || !COMPARE_MODES.contains(this.compareToolsAgainst)) this.compareToolsAgainst = defaults.compareToolsAgainst;

        // For example maxLines 0 becomes 1 and 50 becomes 32.
        this.maxLines = Math.clamp(this.maxLines, 1, 32);

        if (this.verdictMode == null || !VERDICT_MODES.contains(this.verdictMode)) this.verdictMode = defaults.verdictMode;
        this.mixedThreshold = Math.clamp(this.mixedThreshold, 0.0, 1.0);

        // An unparsable string falls back to the built-in colour, not to the previously cached
        // value.
        this.betterArgb = parseColor(this.betterColor, defaults.betterArgb);
        this.worseArgb = parseColor(this.worseColor, defaults.worseArgb);
        this.enchantBetterArgb = parseColor(this.enchantBetterColor, defaults.enchantBetterArgb);
        this.enchantWorseArgb = parseColor(this.enchantWorseColor, defaults.enchantWorseArgb);
        this.mixedArgb = parseColor(this.mixedColor, defaults.mixedArgb);
        this.neutralArgb = parseColor(this.neutralColor, defaults.neutralArgb);
    }

    private static int parseColor(String value, int fallback) {
        if (value == null) return fallback;
        // One leading # is stripped. Only the low 24 bits are kept and alpha is forced to opaque:
        // #54FB54 gives 0xFF54FB54, and 80112233 gives 0xFF112233. An empty string throws
        // NumberFormatException and yields the fallback.
        String cleaned = value.startsWith("#") ? value.substring(1) : value;
        try {
            return 0xFF000000 | (int) (Long.parseLong(cleaned, 16) & 0xFFFFFF);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void save(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // A failed write is only logged; the in-memory config is still returned and used.
            IsItBetter.LOGGER.error("Failed to write {}", file, e);
        }
    }
}
