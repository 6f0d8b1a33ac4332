package net.privivo.isitbetter;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Comparison lookup and assembly.
 *
 * <p>Decides which reference the hovered item is measured against, whether the reference
 * line is drawn, and how an outcome is worded; callers use {@link #view} and draw the
 * result.
 *
 * <p>Results are memoised for one game tick: references keyed by {@link Category}, so
 * every candidate of a category shares one reference lookup, and diffs keyed by the
 * hovered stack instance.
 */
public final class Comparisons {

    /** Where the reference item was found; it decides the note shown when it wins. */
    private enum Source { WORN, HELD, INVENTORY }

    /**
     * A reference item and where it was found.
     *
     * <p>This is a memoised outcome: {@link #NONE} means “this category was probed this
     * tick and nothing comparable is owned”, stored so the negative result is served
     * from the cache like any other.
     *
     * @param stack   the reference, or {@link ItemStack#EMPTY} when nothing was found
     * @param source  where it was found; only meaningful when {@code stack} is not empty
     * @param present whether a comparable reference exists at all
     */
    private record Reference(ItemStack stack, Source source, boolean present) {
        /**
         * The INVENTORY source is a placeholder; it is never read, because present is false.
         */
        private static final Reference NONE = new Reference(ItemStack.EMPTY, Source.INVENTORY, false);
    }

    /**
     * Only the diff cache is capped. Once 512 stacks are stored, further stacks are diffed on
     * every call until the next tick clears the cache.
     */
    private static final int CACHE_LIMIT = 512;
    private static final List<EquipmentSlot> HANDS = List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);

    // Tick-scoped memo. Keyed by category because the reference is category-wide, not
    // item-specific: one entry answers for every sword in the player's bags at once.
    private static final Map<Category, Reference> REFERENCES = new HashMap<>();
    // Keyed by instance, so a stack hovered over many frames within a tick is diffed
    // once per tick rather than every frame.
    private static final Map<ItemStack, Diff> DIFFS = new IdentityHashMap<>();
    /**
     * No game time equals this start value, so the first lookup always clears and stamps.
     */
    private static long stamp = Long.MIN_VALUE;

    private Comparisons() {
    }

    /**
     * Resolves everything a tooltip comparison needs.
     *
     * <p>Returning {@code null} means nothing is shown: not a comparable item, no
     * reference found, or a toggle that switched the corresponding output off.
     *
     * @param hovered  the stack under the cursor
     * @param player   the local player, supplying slots, inventory and the tick stamp
     * @param detailed whether the held-key chord asks for the expanded comparison
     * @return the assembled view, or {@code null} when nothing applies
     */
    public static ComparisonView view(ItemStack hovered, Player player, boolean detailed) {
        IsItBetterConfig config = IsItBetter.config();

        Category category = Category.of(hovered);
        if (category == null) {
            return null;
        }

        // The reference lookup refreshes the tick cache before the diff lookup reads it.
        Reference reference = reference(player, category);
        if (!reference.present()) {
            return null;
        }

        ItemStack referenceStack = reference.stack();
        // This is an identity check: an identical copy elsewhere is still diffed, and usually ends
        // on the "same" line.
        if (referenceStack == hovered) {
            // Hovering the reference instance itself: showing the verdict here would
            // diff the item against itself. The note replaces the whole diff.
            return config.showWhenBest ? ComparisonView.note(note(reference.source())) : null;
        }

        Diff diff = diff(hovered, referenceStack, category, player);

        // The equal case is checked before showReference, so the "same" line names the reference
        // even when the reference label is off.
        if (!diff.hasChanges()) {
            if (!config.showWhenEqual) {
                return null;
            }

            return ComparisonView.equal(Component.translatable("isitbetter.same", describe(reference))
                    .withColor(config.neutralArgb() & 0xFFFFFF));
        }

        Component label = config.showReference
                ? Component.translatable("isitbetter.vs", describe(reference))
                .withColor(config.neutralArgb() & 0xFFFFFF)
                : null;

        return ComparisonView.of(diff, referenceStack, label, detailed);
    }

    /** The note for a hovered item that is itself the reference. */
    private static Component note(Source source) {
        String key = switch (source) {
            case WORN -> "isitbetter.is_worn";
            case HELD -> "isitbetter.is_held";
            case INVENTORY -> "isitbetter.is_best";
        };

        return Component.translatable(key).withColor(IsItBetter.config().neutralArgb() & 0xFFFFFF);
    }

    /** What the reference line names: the item, prefixed with where it lives when that matters. */
    private static Component describe(Reference reference) {
        // Only armor can reach this point with an empty reference: an empty armor slot with
        // nothing better found.
        if (reference.stack().isEmpty()) {
            return Component.translatable("isitbetter.empty_slot");
        }

        return switch (reference.source()) {
            case WORN -> Component.translatable("isitbetter.equipped", reference.stack().getHoverName());
            case HELD -> Component.translatable("isitbetter.held", reference.stack().getHoverName());
            case INVENTORY -> reference.stack().getHoverName();
        };
    }

    /**
     * The per-item diff, memoised for the tick through {@link #refresh}.
     *
     * @param hovered   the stack under the cursor
     * @param reference the reference it is measured against
     * @param category  the category both belong to
     * @param owner     the player owning both items, for attribute resolution
     * @return the attribute-by-attribute breakdown
     */
    private static Diff diff(ItemStack hovered, ItemStack reference, Category category, Player owner) {
        refresh(owner);

        Diff cached = DIFFS.get(hovered);
        if (cached != null) {
            return cached;
        }

        Diff diff = Diff.between(hovered, reference, category, owner);
        // When the cache is full, the result is returned but not stored.
        if (DIFFS.size() < CACHE_LIMIT) {
            DIFFS.put(hovered, diff);
        }
        return diff;
    }

    /**
     * The reference for a category: worn armor or the held weapon/tool first, the
     * inventory when the configuration asks for it.
     *
     * <p>“Better” is a single ranking scalar (attribute values weighted by their
     * direction, plus mining speed, minor enchantment credit, and a remaining-durability
     * tie-breaker) so that hovering any one of several candidates resolves to the same
     * reference. The per-attribute diff then analyses the chosen reference properly.
     *
     * @param player   the local player
     * @param category the hovered item's category
     * @return the best reference found, or {@link Reference#NONE} in the negative case
     */
    private static Reference reference(Player player, Category category) {
        refresh(player);

        Reference cached = REFERENCES.get(category);
        if (cached != null) {
            return cached;
        }

        ItemStack best = ItemStack.EMPTY;
        // The start is negative infinity so that the first match wins even with a negative score.
        double bestScore = Double.NEGATIVE_INFINITY;
        Source source = Source.INVENTORY;

        // The slots the item can gather from: one fixed for armor, both hands for
        // everything held.
        for (EquipmentSlot slot : category.isArmor() ? List.of(category.slot()) : HANDS) {
            ItemStack candidate = player.getItemBySlot(slot);
            if (!category.matches(candidate)) {
                continue;
            }

            double score = score(candidate, category, player);
            // A strict comparison: on equal scores a worn or held item stays ahead of an inventory
            // one.
            if (score > bestScore) {
                best = candidate;
                bestScore = score;
                source = category.isArmor() ? Source.WORN : Source.HELD;
            }
        }

        // The configuration decides whether the rest of the inventory is searched too.
        if (IsItBetter.config().scansInventory(category.isArmor(), !best.isEmpty())) {
            for (ItemStack candidate : player.getInventory().getNonEquipmentItems()) {
                if (candidate.isEmpty() || !category.matches(candidate)) {
                    continue;
                }

                double score = score(candidate, category, player);
                if (score > bestScore) {
                    best = candidate;
                    bestScore = score;
                    source = Source.INVENTORY;
                }
            }
        }

        // Armor is always present, even when empty, so it can be compared against an empty slot. A
        // held category with no match becomes NONE, and view() then shows nothing.
        Reference reference = best.isEmpty() && !category.isArmor()
                ? Reference.NONE
                : new Reference(best, source, true);
        // Negative results are cached too, so a category with no reference is searched only once
        // per tick.
        REFERENCES.put(category, reference);
        return reference;
    }

    /**
     * Collapses an item into one ranking number. Only used to decide which candidate is
     * the “reference”, never to judge a single attribute.
     *
     * @param stack    the item to rank
     * @param category the category used for the slot in effect
     * @param player   the player wearing/holding the stack
     * @return a single scalar, higher is better
     */
    private static double score(ItemStack stack, Category category, Player player) {
        ItemStats stats = ItemStats.of(stack, category.slot(), player);
        double score = 0.0;

        for (var entry : stats.attributes().entrySet()) {
            // Neutral attributes add nothing; attributes where lower is better subtract.
            score += entry.getValue() * Diff.direction(entry.getKey());
        }

        if (stats.hasMiningSpeed()) {
            score += stats.miningSpeed();
        }

        // A small credit per enchantment level; the full enchantment analysis stays in Diff.
        for (int level : stats.enchantments().values()) {
            // For example, level 5 adds 1.25.
            score += level * 0.25;
        }

        if (stats.hasDurability()) {
            // Durability only nudges the score: 1561 uses left adds 0.1561.
            score += stats.durabilityLeft() / 10000.0;
        }

        return score;
    }

    /**
     * Drops last tick's results the first time a new game time is observed.
     *
     * @param player the local player, whose level supplies the tick count
     */
    private static void refresh(Player player) {
        long now = player.level().getGameTime();
        if (now == stamp) {
            return;
        }

        stamp = now;
        // Both caches are dropped together, so a cached diff never outlives the reference it was
        // measured against.
        REFERENCES.clear();
        DIFFS.clear();
    }
}
