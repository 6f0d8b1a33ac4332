/*
 * Supplies four tooltip component types that the tooltip renderer first sizes with getWidth and
 * getHeight and then draws: a blank spacer, a verdict badge, a line showing the reference item,
 * and a two-column stat row. Text is drawn in extractText, and backgrounds or item icons in
 * extractImage, each at the top-left corner the renderer passes in. Colours are masked to RGB
 * before an alpha is ORed on, so each drawing call sets its own opacity. Stat rows share column
 * widths measured by their caller, which keeps the labels and values of stacked rows aligned.
 */
package net.privivo.isitbetter.tooltip;

import net.privivo.isitbetter.Diff;
import net.privivo.isitbetter.IsItBetter;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The rendering components appended to an item's tooltip for a comparison.
 */
public final class ComparisonTooltips {

    /** Horizontal gap between a stat row's label and the start of its value column. */
    public static final int GAP = 6;

    private ComparisonTooltips() {
    }

    /** Empty vertical gap of a few pixels. */
    public static final class Spacer implements ClientTooltipComponent {
        @Override
        public int getWidth(Font font) {
            // Zero width, so the spacer never widens the tooltip and only adds its height.
            return 0;
        }

        @Override
        public int getHeight(Font font) {
            return 3;
        }
    }

    /** A small coloured pill with {@link #label} in it. */
    public static final class Badge implements ClientTooltipComponent {
        private final Component label;
        private final int color;

        public Badge(Component label, int color) {
            this.label = label;
            // Alpha is stripped here so each drawing call below can apply its own: opaque for the
            // text, 0x33 for the fill and 0x99 for the border.
            this.color = color & 0x00FFFFFF;
        }

        @Override
        public int getWidth(Font font) {
            // Four pixels of padding on each side, matching the text offset of x + 4; a 30-pixel
            // label gives a 38-pixel badge.
            return font.width(label) + 8;
        }

        @Override
        public int getHeight(Font font) {
            // One pixel taller than the ten-pixel pill drawn in extractImage, which leaves a row
            // of space below it.
            return 11;
        }

        @Override
        public void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {
            graphics.text(font, label, x + 4, y + 1, 0xFF000000 | color, false);
        }

        @Override
        public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
            int right = x + getWidth(font);
            int bottom = y + 10;

            // Translucent fill with a stronger one-pixel border in the same colour.
            graphics.fill(x, y, right, bottom, 0x33000000 | color);
            // Top, bottom, left and right edges, each one pixel thick, drawn over the translucent
            // fill.
            graphics.fill(x, y, right, y + 1, 0x99000000 | color);
            graphics.fill(x, bottom - 1, right, bottom, 0x99000000 | color);
            graphics.fill(x, y, x + 1, bottom, 0x99000000 | color);
            graphics.fill(right - 1, y, right, bottom, 0x99000000 | color);
        }
    }

    /** The reference stack the comparison is measured against, drawn with its label. */
    public static final class ReferenceLine implements ClientTooltipComponent {
        private final ItemStack stack;
        private final Component label;

        public ReferenceLine(ItemStack stack, Component label) {
            this.stack = stack;
            this.label = label;
        }

        @Override
        public int getWidth(Font font) {
            // Reserves 18 pixels for the 16-pixel item icon plus a small gap before the label
            // starts.
            return 18 + font.width(label);
        }

        @Override
        public int getHeight(Font font) {
            return 16;
        }

        @Override
        public void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {
            // Because & binds tighter than |, the neutral colour is cut to RGB before full opacity
            // is ORed on.
            graphics.text(font, label, x + 18, y + 4,
                    0xFF000000 | IsItBetter.config().neutralArgb() & 0x00FFFFFF, true);
        }

        @Override
        public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
            // An empty stack draws no icon, but the label keeps its 18-pixel offset.
            if (!stack.isEmpty()) {
                graphics.item(stack, x, y);
            }
        }
    }

    /** One stat as a single row, with its label and value in separate columns. */
    public static final class StatRow implements ClientTooltipComponent {
        private final Diff.Entry entry;
        private final Component value;
        private final int labelWidth;
        private final int valueWidth;

        public StatRow(Diff.Entry entry, boolean detailed, int labelWidth, int valueWidth) {
            this.entry = entry;
            // The variant is fixed here and must match the one the caller measured for valueWidth,
            // or the right alignment drifts.
            this.value = detailed ? entry.detailedValue() : entry.compactValue();
            this.labelWidth = labelWidth;
            this.valueWidth = valueWidth;
        }

        @Override
        public int getWidth(Font font) {
            return labelWidth + GAP + valueWidth;
        }

        @Override
        public int getHeight(Font font) {
            return 10;
        }

        @Override
        public void extractText(GuiGraphicsExtractor graphics, Font font, int x, int y) {
            int neutral = 0xFF000000 | IsItBetter.config().neutralArgb() & 0x00FFFFFF;
            // The label starts at x; the value drawn next starts at the row's right edge minus its
            // own width, so with labelWidth 40, GAP 6 and valueWidth 20, a 14-pixel value runs
            // from x + 52 to x + 66.
            graphics.text(font, entry.label(), x, y, neutral, true);
            // Right-aligned against the widest value column.
            graphics.text(font, value, x + getWidth(font) - font.width(value), y, 0xFF000000 | entry.color(), true);
        }
    }
}
