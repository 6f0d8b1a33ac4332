/*
 * Declares the NeoForge client config in a static initializer with three sections, tooltip,
 * comparison and colors, where every option gets a comment, a translation key built by key and a
 * default read from a fresh IsItBetterConfig. The built spec is exposed as SPEC, and the
 * ConfigValue handles are kept so toConfig can copy each current value into a new IsItBetterConfig
 * and run its sanitize. Mode strings and number ranges are validated by the spec itself; colour
 * strings are accepted as any string and resolved only when sanitize parses them.
 */
package net.privivo.isitbetter.neoforge;

import java.util.List;

import net.privivo.isitbetter.IsItBetterConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The NeoForge config spec. Each option carries a translation key so it can appear in the
 * in-game configuration screen, and its defaults come from {@link IsItBetterConfig}.
 */
public final class IsItBetterConfigSpec {

    /**
     * These lists repeat the sets IsItBetterConfig checks in sanitize; a value allowed here but
     * missing there would be reset to the default when toConfig sanitizes it.
     */
    private static final List<String> COMPARE_MODES = List.of("equipped", "equipped_or_best", "best_owned");
    private static final List<String> DETAIL_KEYS = List.of("alt", "shift", "control", "always", "never");
    private static final List<String> VERDICT_MODES = List.of("weighted", "strict");

    /**
     * IsItBetterNeoForge registers this instance and matches config events to it by identity, so
     * it must stay a single shared object.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Handles kept from the builder so toConfig can read the loaded values back.
     */
    private static final ModConfigSpec.ConfigValue<Boolean> TOOLTIP;
    private static final ModConfigSpec.ConfigValue<String> DETAILS_KEY;
    private static final ModConfigSpec.IntValue MAX_LINES;

    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_DURABILITY;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_MINING_SPEED;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_ENCHANTMENTS;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_REFERENCE;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_WHEN_EQUAL;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_WHEN_BEST;
    private static final ModConfigSpec.ConfigValue<Boolean> SHOW_BADGE;
    private static final ModConfigSpec.ConfigValue<Boolean> TINT_TOOLTIP_FRAME;

    private static final ModConfigSpec.ConfigValue<String> COMPARE_ARMOR_AGAINST;
    private static final ModConfigSpec.ConfigValue<String> COMPARE_TOOLS_AGAINST;

    private static final ModConfigSpec.ConfigValue<String> VERDICT_MODE;
    private static final ModConfigSpec.DoubleValue MIXED_THRESHOLD;
    private static final ModConfigSpec.ConfigValue<Boolean> DURABILITY_DECIDES_VERDICT;

    private static final ModConfigSpec.ConfigValue<String> BETTER_COLOR;
    private static final ModConfigSpec.ConfigValue<String> WORSE_COLOR;
    private static final ModConfigSpec.ConfigValue<String> ENCHANT_BETTER_COLOR;
    private static final ModConfigSpec.ConfigValue<String> ENCHANT_WORSE_COLOR;
    private static final ModConfigSpec.ConfigValue<String> MIXED_COLOR;
    private static final ModConfigSpec.ConfigValue<String> NEUTRAL_COLOR;

    static {
        // Defaults come from a fresh IsItBetterConfig, so the spec and the plain config share one
        // set of default values.
        IsItBetterConfig defaults = new IsItBetterConfig();
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // translation before push labels the section on the config screen; each push opens a
        // section that the matching pop closes, and the options defined in between belong to it.
        builder.translation(key("tooltip")).push("tooltip");
        // When this option is off, the tooltip mixin clears the decorator instead of building a
        // comparison.
        TOOLTIP = builder.comment("Add the comparison block to item tooltips")
                .translation(key("tooltip.enabled"))
                .define("enabled", defaults.tooltip);
        DETAILS_KEY = builder.comment("Key held to switch to the full numbers: alt, shift, control, always or never")
                .translation(key("tooltip.detailsKey"))
                .define("detailsKey", defaults.detailsKey, value -> value instanceof String text && DETAIL_KEYS.contains(text));
        MAX_LINES = builder.comment("How many lines the compact block may use before the rest is folded away")
                .translation(key("tooltip.maxLines"))
                .defineInRange("maxLines", defaults.maxLines, 1, 32);
        SHOW_DURABILITY = builder.comment("Include remaining durability")
                .translation(key("tooltip.showDurability"))
                .define("showDurability", defaults.showDurability);
        SHOW_MINING_SPEED = builder.comment("Include mining speed for tools")
                .translation(key("tooltip.showMiningSpeed"))
                .define("showMiningSpeed", defaults.showMiningSpeed);
        SHOW_ENCHANTMENTS = builder.comment("Include enchantment level changes")
                .translation(key("tooltip.showEnchantments"))
                .define("showEnchantments", defaults.showEnchantments);
        SHOW_REFERENCE = builder.comment("Show the line naming what the item is compared against")
                .translation(key("tooltip.showReference"))
                .define("showReference", defaults.showReference);
        SHOW_WHEN_EQUAL = builder.comment("Say so when the item is identical to yours")
                .translation(key("tooltip.showWhenEqual"))
                .define("showWhenEqual", defaults.showWhenEqual);
        SHOW_WHEN_BEST = builder.comment("Say so when the hovered item is the one being compared against")
                .translation(key("tooltip.showWhenBest"))
                .define("showWhenBest", defaults.showWhenBest);
        SHOW_BADGE = builder.comment("Show the BETTER, WORSE or EQUAL badge under the item name")
                .translation(key("tooltip.showBadge"))
                .define("showBadge", defaults.showBadge);
        TINT_TOOLTIP_FRAME = builder.comment("Tint the tooltip border to match the verdict")
                .translation(key("tooltip.tintTooltipFrame"))
                .define("tintTooltipFrame", defaults.tintTooltipFrame);
        builder.pop();

        builder.translation(key("comparison")).push("comparison");
        // Both compare options share the same validator against COMPARE_MODES.
        COMPARE_ARMOR_AGAINST = builder.comment("What armour is measured against: equipped, equipped_or_best or best_owned")
                .translation(key("comparison.compareArmorAgainst"))
                .define("compareArmorAgainst", defaults.compareArmorAgainst, value -> value instanceof String text && COMPARE_MODES.contains(text));
        COMPARE_TOOLS_AGAINST = builder.comment("What tools and weapons are measured against, where equipped means either hand")
                .translation(key("comparison.compareToolsAgainst"))
                .define("compareToolsAgainst", defaults.compareToolsAgainst, value -> value instanceof String text && COMPARE_MODES.contains(text));
        VERDICT_MODE = builder.comment("How the badge is decided: weighted lets the bigger change win, strict calls anything with a downside MIXED")
                .translation(key("comparison.verdictMode"))
                .define("verdictMode", defaults.verdictMode, value -> value instanceof String text && VERDICT_MODES.contains(text));
        MIXED_THRESHOLD = builder.comment("How far ahead the winning side must be, as a share of the total change, before the badge stops saying MIXED")
                .translation(key("comparison.mixedThreshold"))
                .defineInRange("mixedThreshold", defaults.mixedThreshold, 0.0, 1.0);
        DURABILITY_DECIDES_VERDICT = builder.comment("Let durability count towards the verdict")
                .translation(key("comparison.durabilityDecidesVerdict"))
                .define("durabilityDecidesVerdict", defaults.durabilityDecidesVerdict);
        builder.pop();

        builder.translation(key("colors")).push("colors");
        // The colour options have no validator; a string parseColor cannot read is replaced by the
        // built-in colour only in the sanitized copy, while the spec keeps the string as written.
        BETTER_COLOR = builder.comment("Hex colour for stats that improved")
                .translation(key("colors.better"))
                .define("better", defaults.betterColor);
        WORSE_COLOR = builder.comment("Hex colour for stats that got worse")
                .translation(key("colors.worse"))
                .define("worse", defaults.worseColor);
        ENCHANT_BETTER_COLOR = builder.comment("Hex colour for enchantments that improved")
                .translation(key("colors.enchantBetter"))
                .define("enchantBetter", defaults.enchantBetterColor);
        ENCHANT_WORSE_COLOR = builder.comment("Hex colour for enchantments that got worse")
                .translation(key("colors.enchantWorse"))
                .define("enchantWorse", defaults.enchantWorseColor);
        MIXED_COLOR = builder.comment("Hex colour for the badge when some stats are better and some worse")
                .translation(key("colors.mixed"))
                .define("mixed", defaults.mixedColor);
        NEUTRAL_COLOR = builder.comment("Hex colour for unchanged stats and the reference line")
                .translation(key("colors.neutral"))
                .define("neutral", defaults.neutralColor);
        builder.pop();

        // build is called after every section has been popped, once all options are defined.
        SPEC = builder.build();
    }

    /**
     * Only static members; no instances are made.
     */
    private IsItBetterConfigSpec() {
    }

    /** Reads the spec's answers back into the plain object the hot path works from. */
    public static IsItBetterConfig toConfig() {
        // A fresh object per call, so each load or reload yields a new config instead of changing
        // one already handed out.
        IsItBetterConfig config = new IsItBetterConfig();

        // get returns the value currently loaded; this method is called from the Loading and
        // Reloading handlers in IsItBetterNeoForge.
        config.tooltip = TOOLTIP.get();
        config.detailsKey = DETAILS_KEY.get();
        // IntValue and DoubleValue unbox directly into the int and double fields.
        config.maxLines = MAX_LINES.get();

        config.showDurability = SHOW_DURABILITY.get();
        config.showMiningSpeed = SHOW_MINING_SPEED.get();
        config.showEnchantments = SHOW_ENCHANTMENTS.get();
        config.showReference = SHOW_REFERENCE.get();
        config.showWhenEqual = SHOW_WHEN_EQUAL.get();
        config.showWhenBest = SHOW_WHEN_BEST.get();
        config.showBadge = SHOW_BADGE.get();
        config.tintTooltipFrame = TINT_TOOLTIP_FRAME.get();

        config.compareArmorAgainst = COMPARE_ARMOR_AGAINST.get();
        config.compareToolsAgainst = COMPARE_TOOLS_AGAINST.get();

        config.verdictMode = VERDICT_MODE.get();
        config.mixedThreshold = MIXED_THRESHOLD.get();
        config.durabilityDecidesVerdict = DURABILITY_DECIDES_VERDICT.get();

        config.betterColor = BETTER_COLOR.get();
        config.worseColor = WORSE_COLOR.get();
        config.enchantBetterColor = ENCHANT_BETTER_COLOR.get();
        config.enchantWorseColor = ENCHANT_WORSE_COLOR.get();
        config.mixedColor = MIXED_COLOR.get();
        config.neutralColor = NEUTRAL_COLOR.get();

        // sanitize is what fills the cached ARGB colours from the hex strings; without it the
        // getters keep the built-in colours whatever the spec holds.
        config.sanitize();
        return config;
    }

    /**
     * For example key("tooltip.enabled") gives isitbetter.configuration.tooltip.enabled, and
     * key("colors") labels the colour section.
     */
    private static String key(String name) {
        return "isitbetter.configuration." + name;
    }
}
