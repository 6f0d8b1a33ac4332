/*
 * Turns a hovered item's plain tooltip into a comparison, using a ComparisonView held in a static
 * field. The caller stores the view with pending, then decorate and style both read it while the
 * tooltip is built, and clear resets it; until it is cleared or replaced, the same view applies to
 * every later call. decorate copies the incoming lines and adds a verdict badge under the item
 * name and a spacer, then either a note or a reference line, aligned stat rows and a count of
 * hidden rows. style swaps in a verdict-specific frame identifier when the tooltip has no frame of
 * its own.
 */
package net.privivo.isitbetter.tooltip;

import java.util.ArrayList;
import java.util.List;

import net.privivo.isitbetter.ClientKeys;
import net.privivo.isitbetter.ComparisonView;
import net.privivo.isitbetter.Diff;
import net.privivo.isitbetter.IsItBetter;
import net.privivo.isitbetter.IsItBetterConfig;
import net.privivo.isitbetter.Verdict;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Rebuilds a hovered item's tooltip into a comparison: badge, reference stack, verdict-tinted frame,
 * and one aligned stat row per stat.
 */
public final class TooltipDecorator {

    /**
     * One frame style identifier per verdict in the mod's namespace; SAME maps to the equal path.
     */
    private static final Identifier BETTER_STYLE = Identifier.fromNamespaceAndPath(IsItBetter.MOD_ID, "better");
    private static final Identifier WORSE_STYLE = Identifier.fromNamespaceAndPath(IsItBetter.MOD_ID, "worse");
    private static final Identifier MIXED_STYLE = Identifier.fromNamespaceAndPath(IsItBetter.MOD_ID, "mixed");
    private static final Identifier EQUAL_STYLE = Identifier.fromNamespaceAndPath(IsItBetter.MOD_ID, "equal");

    /** The comparison for the tooltip being built, or null when there is none. */
    private static ComparisonView pending;

    private TooltipDecorator() {
    }

    /**
     * Passing null has the same effect as clear.
     */
    public static void pending(ComparisonView view) {
        pending = view;
    }

    public static void clear() {
        pending = null;
    }

    public static List<ClientTooltipComponent> decorate(List<ClientTooltipComponent> lines) {
        // Read once into a local, so the whole build works on a single view.
        ComparisonView view = pending;
        if (view == null) {
            // With no comparison the caller's list is returned as is; otherwise a copy is built
            // and the input list stays untouched.
            return lines;
        }

        IsItBetterConfig config = IsItBetter.config();
        Font font = Minecraft.getInstance().font;
        List<ClientTooltipComponent> out = new ArrayList<>(lines);

        // Badge goes directly beneath the first line, the item name.
        if (view.verdict() != null && config.showBadge) {
            // Math.min keeps the index valid when the list is empty, in which case the badge
            // becomes the first entry.
            out.add(Math.min(1, out.size()),
                    new ComparisonTooltips.Badge(verdictLabel(view.verdict()), verdictColor(view.verdict())));
        }
        // The spacer is added whenever a view exists, even when no badge was added.
        out.add(new ComparisonTooltips.Spacer());

        // A note replaces the reference line and the stat rows.
        if (view.note() != null) {
            out.add(text(view.note()));
            return out;
        }

        if (view.referenceLabel() != null) {
            out.add(new ComparisonTooltips.ReferenceLine(view.reference(), view.referenceLabel()));
        }

        List<Diff.Entry> rows = new ArrayList<>();
        int hidden = 0;
        // In compact mode unchanged entries are dropped, and changed ones beyond maxLines are only
        // counted; detailed mode keeps every entry. With maxLines 3, five changed and two
        // unchanged entries give three rows and hidden = 2.
        for (Diff.Entry entry : view.diff().entries()) {
            if (!view.detailed() && !entry.changed()) {
                continue;
            }
            if (!view.detailed() && rows.size() >= config.maxLines) {
                hidden++;
                continue;
            }
            rows.add(entry);
        }

        // Column widths are measured once, so that every row lines up with the ones above it.
        int labelWidth = 0;
        int valueWidth = 0;
        // Widths cover only the kept rows and measure the same compact or detailed value that
        // StatRow will draw.
        for (Diff.Entry entry : rows) {
            labelWidth = Math.max(labelWidth, font.width(entry.label()));
            Component value = view.detailed() ? entry.detailedValue() : entry.compactValue();
            valueWidth = Math.max(valueWidth, font.width(value));
        }
        for (Diff.Entry entry : rows) {
            out.add(new ComparisonTooltips.StatRow(entry, view.detailed(), labelWidth, valueWidth));
        }

        if (hidden > 0) {
            // The hint shows the hidden count and the comparison key's name, coloured with only
            // the RGB part of the neutral colour.
            out.add(text(Component.translatable("isitbetter.more", hidden, ClientKeys.keyName())
                    .withColor(config.neutralArgb() & 0x00FFFFFF)));
        }
        return out;
    }

    /**
     * Picks a verdict-tinted frame style when the tooltip has none of its own and tinting is enabled;
     * otherwise returns {@code original} unchanged.
     */
    public static Identifier style(Identifier original) {
        ComparisonView view = pending;
        // A tinted style needs all four conditions, so a tooltip that already has a frame keeps
        // it.
        if (original == null && view != null && view.verdict() != null && IsItBetter.config().tintTooltipFrame) {
            return switch (view.verdict()) {
                case BETTER -> BETTER_STYLE;
                case WORSE -> WORSE_STYLE;
                case MIXED -> MIXED_STYLE;
                case SAME -> EQUAL_STYLE;
            };
        }
        return original;
    }

    private static Component verdictLabel(Verdict verdict) {
        // SAME uses the equal translation key, matching its frame style.
        return switch (verdict) {
            case BETTER -> Component.translatable("isitbetter.verdict.better");
            case WORSE -> Component.translatable("isitbetter.verdict.worse");
            case MIXED -> Component.translatable("isitbetter.verdict.mixed");
            case SAME -> Component.translatable("isitbetter.verdict.equal");
        };
    }

    private static int verdictColor(Verdict verdict) {
        IsItBetterConfig config = IsItBetter.config();
        // Returns the configured colours with their alpha intact; Badge strips it before drawing.
        return switch (verdict) {
            case BETTER -> config.betterArgb();
            case WORSE -> config.worseArgb();
            case MIXED -> config.mixedArgb();
            case SAME -> config.neutralArgb();
        };
    }

    private static ClientTooltipComponent text(Component component) {
        // Wraps a component as an ordinary tooltip line built from its visual-order text.
        return ClientTooltipComponent.create(component.getVisualOrderText());
    }

}
