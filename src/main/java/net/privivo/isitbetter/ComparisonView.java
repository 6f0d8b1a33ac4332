package net.privivo.isitbetter;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Everything a single tooltip comparison needs to draw: the outcome itself plus the labels
 * that frame it. Assembling the frame is {@link Comparisons}' job.
 *
 * @param verdict        the outcome, or {@code null} when the view carries no comparison
 *                       at all
 * @param reference      the stack the hovered item is measured against
 * @param referenceLabel the “what is it measured against” header, or {@code null} when the
 *                       reference label is switched off
 * @param note           the single-line outcome wording, when there is nothing to compare;
 *                       {@code null} otherwise
 * @param diff           the analysed entries, or {@code null} when the view is just a note
 * @param detailed       whether the “was” values are drawn under every changed entry
 */
public record ComparisonView(Verdict verdict, ItemStack reference, Component referenceLabel,
                             Component note, Diff diff, boolean detailed) {

    /**
     * A view that carries nothing but an outcome line: the item is already worn, held, or
     * the best piece on us.
     *
     * @param note the outcome wording
     * @return a note-only view
     */
    public static ComparisonView note(Component note) {
        // Verdict and diff are both null here, so a drawer must check for a note before reading
        // entries.
        return new ComparisonView(null, ItemStack.EMPTY, null, note, null, false);
    }

    /**
     * A view that reports an equal pair as a single line instead of the entry list, used
     * when the comparison found no changed entries.
     *
     * @param note the outcome wording
     * @return a “same” view
     */
    public static ComparisonView equal(Component note) {
        // The verdict is SAME, but the diff is still null: only the note is drawn.
        return new ComparisonView(Verdict.SAME, ItemStack.EMPTY, null, note, null, false);
    }

    /**
     * A full comparison view.
     *
     * @param diff           the analysed differences
     * @param reference      the stack compared against
     * @param referenceLabel the reference line, or {@code null} when the reference label
     *                       is switched off
     * @param detailed       whether the “was” values are drawn under every changed entry
     * @return a comparison view
     */
    public static ComparisonView of(Diff diff, ItemStack reference, Component referenceLabel, boolean detailed) {
        // The verdict is copied from the diff, so the two always agree.
        return new ComparisonView(diff.verdict(), reference, referenceLabel, null, diff, detailed);
    }
}
