package net.privivo.isitbetter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Pure comparison logic: turns two stacks into the list of things the tooltip shows.
 *
 * <p>The result is the ordered list of {@link Entry} rows (values already formatted and
 * coloured) plus an overall {@link Verdict}.
 *
 * <p>Colors are decided per row: each row is coloured by whether its own change is good
 * or bad, independently of the overall verdict.
 *
 * <p>Values are weighted for the verdict:
 *
 * <ul>
 *   <li><b>Direction:</b> read off the game's own attribute colour (blue &rarr; good when higher,
 *       red &rarr; good when lower, anything else &rarr; neutral).</li>
 *   <li><b>Weight:</b> <code>|Δ| / max(|this|, |other|)</code>, so relative changes are compared
 *       rather than absolute ones.</li>
 * </ul>
 *
 * <p>Enchantments are folded into the same weighted pool at a discount (see
 * {@link #ENCHANTMENT_WEIGHT}). Enchantments missing on one side are shown with their level
 * instead of a numeric delta.
 *
 * @see Verdict
 * @see IsItBetterConfig
 */
public final class Diff {

    /**
     * Locale.ROOT always uses '.' as the decimal point. "#.##" trims trailing zeros: 1.0 prints
     * "1" and 1.234 prints "1.23".
     */
    private static final DecimalFormat FORMAT =
            new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    /**
     * One threshold shared by change detection, the weight scale and the verdict total.
     */
    private static final double EPSILON = 1.0E-4;

    /** Multiplier applied to an enchantment change's weight in the verdict. */
    private static final double ENCHANTMENT_WEIGHT = 0.5;

    /**
     * One tooltip row.
     *
     * @param label         translated label shown on the left
     * @param compactValue  signed delta, e.g. {@code +0.5}
     * @param detailedValue the exact values on both sides
     * @param color         RGB colour derived from whether the change is good
     * @param changed       whether this row represents a real difference
     */
    public record Entry(Component label, Component compactValue, Component detailedValue, int color, boolean changed) {
    }

    private final List<Entry> entries;
    private final Verdict verdict;

    private Diff(List<Entry> entries, Verdict verdict) {
        this.entries = entries;
        this.verdict = verdict;
    }

    /**
     * Compares {@code hovered} against the {@code reference} stack for display: shows every
     * attribute present on <em>either</em> side.
     *
     * <p>Color compares each row's raw delta with the attribute's direction instead of
     * weighting it, so attributes missing from one side still pick the correct color.
     *
     * @param hovered       the stack being hovered
     * @param reference     the stack to compare against
     * @param category      the category both stacks belong to
     * @param owner         the entity owning both stacks, for attribute resolution
     * @return the per-attribute breakdown
     */
    public static Diff between(ItemStack hovered, ItemStack reference, Category category, LivingEntity owner) {
        IsItBetterConfig config = IsItBetter.config();
        ItemStats mine = ItemStats.of(hovered, category.slot(), owner);
        ItemStats theirs = ItemStats.of(reference, category.slot(), owner);

        List<Entry> entries = new ArrayList<>();
        int better = 0;
        int worse = 0;
        double gain = 0.0;
        double loss = 0.0;

        // Insertion order puts the hovered stack's attributes first and then those only the
        // reference has; this is the row order.
        Set<Holder<Attribute>> keys = new LinkedHashSet<>(mine.attributes().keySet());
        keys.addAll(theirs.attributes().keySet());

        for (var key : keys) {
            double value = mine.attribute(key, owner);
            double previous = theirs.attribute(key, owner);
            double delta = value - previous;
            int direction = direction(key);

            boolean changed = Math.abs(delta) > EPSILON;
            // Sign-compare delta with direction; unchanged values and neutral attributes
            // have no good/bad reading, so they stay neutral.
            Boolean isGood = changed && direction != 0 ? (delta > 0) == (direction > 0) : null;

            if (isGood != null) {
                if (isGood) {
                    better++;
                    // Weighted relative to the larger of the two magnitudes.
                    gain += weight(value, previous);
                } else {
                    worse++;
                    loss += weight(value, previous);
                }
            }

            entries.add(entry(
                    Component.translatable(key.value().getDescriptionId()),
                    delta,
                    value,
                    previous,
                    color(isGood),
                    changed
            ));
        }

        // The row appears only when both sides have a mining speed; higher is always counted as
        // better.
        if (config.showMiningSpeed && mine.hasMiningSpeed() && theirs.hasMiningSpeed()) {
            double delta = mine.miningSpeed() - theirs.miningSpeed();
            boolean changed = Math.abs(delta) > EPSILON;
            Boolean isGood = changed ? delta > 0 : null;

            if (isGood != null) {
                if (isGood) {
                    better++;

                    gain += weight(mine.miningSpeed(), theirs.miningSpeed());
                } else {
                    worse++;

                    loss += weight(mine.miningSpeed(), theirs.miningSpeed());
                }
            }

            entries.add(entry(
                    Component.translatable("isitbetter.mining_speed"),
                    delta,
                    mine.miningSpeed(),
                    theirs.miningSpeed(),
                    color(isGood),
                    changed
            ));
        }

        if (config.showEnchantments) {
            Set<Holder<Enchantment>> enchantments = new LinkedHashSet<>(mine.enchantments().keySet());
            enchantments.addAll(theirs.enchantments().keySet());

            for (var enchantment : enchantments) {
                int level = mine.enchantments().getOrDefault(enchantment, 0);
                int previous = theirs.enchantments().getOrDefault(enchantment, 0);

                // Equal levels produce no row at all, unlike attributes, which keep their
                // unchanged rows.
                if (level == previous) {
                    continue;
                }

                if (level > previous) {
                    better++;
                    // Level 3 against 1 weighs 2/3 × 0.5 ≈ 0.33; a new enchantment against none
                    // weighs 1 × 0.5 = 0.5.
                    gain += weight(level, previous) * ENCHANTMENT_WEIGHT;
                } else {
                    worse++;
                    loss += weight(level, previous) * ENCHANTMENT_WEIGHT;
                }

                entries.add(enchantmentEntry(enchantment, level, previous));
            }
        }

        if (config.showDurability && mine.hasDurability() && theirs.hasDurability()) {
            double delta = mine.durabilityLeft() - theirs.durabilityLeft();
            boolean changed = Math.abs(delta) > EPSILON;
            Boolean isGood = changed ? delta > 0 : null;

            // With durabilityDecidesVerdict off, the row is still drawn and coloured but leaves
            // the counts untouched.
            if (isGood != null && config.durabilityDecidesVerdict) {
                if (isGood) {
                    better++;
                    gain += weight(mine.durabilityLeft(), theirs.durabilityLeft());
                } else {
                    worse++;
                    loss += weight(mine.durabilityLeft(), theirs.durabilityLeft());
                }
            }

            entries.add(entry(
                    Component.translatable("isitbetter.durability"),
                    delta,
                    mine.durabilityLeft(),
                    theirs.durabilityLeft(),
                    color(isGood),
                    changed
            ));
        }

        return new Diff(entries, verdict(better, worse, gain, loss));
    }

    /** The rows to show, in display order. */
    public List<Entry> entries() {
        return this.entries;
    }

    /** The overall reading for the compared item. */
    public Verdict verdict() {
        return this.verdict;
    }

    /**
     * Whether any row reports a real difference. Hovering a look-alike (another iron
     * helmet) produces nothing but unchanged rows.
     *
     * @return {@code true} when at least one row is marked changed
     */
    public boolean hasChanges() {
        for (Entry entry : this.entries) {
            if (entry.changed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the verdict.
     *
     * <p>No judged rows is {@link Verdict#SAME}. With no better/worse mix the outcome is
     * the single possible direction. A genuine mixed trade is {@link Verdict#BETTER} or
     * {@link Verdict#WORSE} by net weighted value unless the balance sits inside
     * {@link IsItBetterConfig#mixedThreshold} or weighting is switched off, in which case
     * it stays {@link Verdict#MIXED}.
     *
     * @param better raw count of improved rows
     * @param worse  raw count of regressed rows
     * @param gain   weighted value behind the improvements
     * @param loss   weighted magnitude behind the regressions
     * @return the resolved verdict
     */
    private static Verdict verdict(int better, int worse, double gain, double loss) {
        // Counts decide the one-sided cases, whatever the weights are.
        if (better == 0 && worse == 0) {
            return Verdict.SAME;
        }

        if (worse == 0) {
            return Verdict.BETTER;
        }

        if (better == 0) {
            return Verdict.WORSE;
        }

        if (!IsItBetter.config().weighsVerdict()) {
            return Verdict.MIXED;
        }

        double total = gain + loss;
        // Also keeps the division below away from zero.
        if (total < EPSILON) {
            // Both sides round to noise: nothing real to declare either way.
            return Verdict.MIXED;
        }

        // Net weighted value in [-1, 1]. Sign picks the side; a small |net| means the
        // trade is genuinely mixed.
        double net = (gain - loss) / total;
        // Gain 0.5 and loss 0.25 give net 0.25 / 0.75 ≈ 0.33, which reads BETTER with a threshold
        // of 0.2.
        if (Math.abs(net) < IsItBetter.config().mixedThreshold) {
            return Verdict.MIXED;
        }

        return net > 0 ? Verdict.BETTER : Verdict.WORSE;
    }

    /**
     * Magnitude of a single value pair on a common scale.
     *
     * <p>Normalised by the larger of the two endpoints so a 10% relative shift weighs the
     * same whether the value is 0.4 or 14: it's the relative change that matters, not the
     * absolute one.
     *
     * @param value    value on this side
     * @param previous value on the other side
     * @return relative magnitude, 0 when both values are negligible
     */
    private static double weight(double value, double previous) {
        // 10 against 8 weighs 0.2, and 3 against 0 weighs 1. Opposite signs can reach 2, as in 1
        // against -1.
        double scale = Math.max(Math.abs(value), Math.abs(previous));
        if (scale < EPSILON) {
            return 0.0;
        }

        return Math.abs(value - previous) / scale;
    }

    /**
     * Reads the desired direction from the game's own attribute colour ({@link Attribute#getStyle}
     * returns {@code BLUE} for attributes where higher is better, {@code RED} for the reverse;
     * anything else counts as neutral).
     *
     * @param attribute the attribute in question
     * @return {@code 1} if higher is better, {@code -1} if lower is better, {@code 0} when neutral
     */
    static int direction(Holder<Attribute> attribute) {
        ChatFormatting style = attribute.value().getStyle(true);
        if (style == ChatFormatting.BLUE) {
            return 1;
        }

        if (style == ChatFormatting.RED) {
            return -1;
        }

        return 0;
    }

    private static Entry entry(
            Component label,
            double delta,
            double value,
            double previous,
            int color,
            boolean changed
    ) {
        Component compact = Component.literal(signed(delta));
        Component detailed = Component.translatable("isitbetter.was", FORMAT.format(value), FORMAT.format(previous));
        return new Entry(label, compact, detailed, color, changed);
    }

    private static Entry enchantmentEntry(
            Holder<Enchantment> enchantment,
            int level,
            int previous
    ) {
        Component label = enchantment.value().description();
        int color = enchantColor(level > previous);

        Component compact;
        // Both levels can't be zero here, because equal levels were skipped earlier.
        if (previous == 0) {
            // An enchantment present on only one side shows its level rather than a
            // numeric delta.
            compact = Component.literal("+ ").append(levelText(level));
        } else if (level == 0) {
            compact = Component.literal("- ").append(levelText(previous));
        } else {
            // Plain integer delta: level 4 against 2 shows "+2".
            compact = Component.literal(signed(level - previous));
        }

        Component detailed = Component.translatable("isitbetter.was", levelText(level), levelText(previous));
        return new Entry(label, compact, detailed, color, true);
    }

    /**
     * Levels I-X become the game's own Roman numerals; anything higher drops to a bare
     * number.
     *
     * @param level the level, 0 for absent
     * @return the level as a text component
     */
    private static Component levelText(int level) {
        // Zero, meaning absent, and any negative level both show the "none" text.
        if (level <= 0) {
            return Component.translatable("isitbetter.none");
        }

        if (level <= 10) {
            return Component.translatable("enchantment.level." + level);
        }

        return Component.literal(String.valueOf(level));
    }

    private static int enchantColor(boolean good) {
        IsItBetterConfig config = IsItBetter.config();
        // Masks off alpha to leave an RGB colour, like the other colours in this class.
        return (good ? config.enchantBetterArgb() : config.enchantWorseArgb()) & 0x00FFFFFF;
    }

    private static int color(Boolean isGood) {
        IsItBetterConfig config = IsItBetter.config();
        if (isGood == null) {
            return config.neutralArgb() & 0x00FFFFFF;
        }

        return (isGood ? config.betterArgb() : config.worseArgb()) & 0x00FFFFFF;
    }

    private static String signed(double delta) {
        // Zero shows as "+0", and a tiny negative delta such as -0.001 shows as "-0".
        return (delta >= 0 ? "+" : "-") + FORMAT.format(Math.abs(delta));
    }
}
