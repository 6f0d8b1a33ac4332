package net.privivo.isitbetter;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/**
 * The comparison class of a hovered stack.
 *
 * <p>A category decides both <em>which</em> item counts as the reference and
 * <em>where</em> that reference is allowed to live. Armor is tied to the single slot it
 * fits; tools and weapons fall into a family by tag (one reference serves the whole
 * family, so a pickaxe compares against the best pickaxe of either hand); any other
 * damageable item is compared only against its own kind. Everything else has no
 * category and is skipped entirely.
 *
 * @see Comparisons
 * @see Diff
 */
public final class Category {

    /**
     * Order matters: a stack carrying more than one of these tags joins the family of the first
     * tag listed.
     */
    private static final List<TagKey<Item>> TOOL_TAGS =
            List.of(ItemTags.SWORDS, ItemTags.PICKAXES, ItemTags.AXES, ItemTags.SHOVELS, ItemTags.HOES);

    private final EquipmentSlot slot;
    private final TagKey<Item> tag;
    private final Item item;

    private Category(EquipmentSlot slot, TagKey<Item> tag, Item item) {
        this.slot = slot;
        this.tag = tag;
        this.item = item;
    }

    /**
     * Classifies a stack.
     *
     * @param stack the hovered stack
     * @return its category, or {@code null} when the stack isn't comparable at all
     */
    public static Category of(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }

        // Armor is pinned to the one slot the item can occupy; swapping into any other
        // slot is never “better” because the item simply isn't worn there.
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null && equippable.slot().isArmor()) {
            // Armor leaves tag and item null; isArmor() relies on exactly that pair being null.
            return new Category(equippable.slot(), null, null);
        }

        // Weapons and tools are held, so either hand's item is a fair reference.
        for (TagKey<Item> toolTag : TOOL_TAGS) {
            if (stack.is(toolTag)) {
                // Every tool family reads its stats as a main-hand item, even when the reference
                // is found in the off hand.
                return new Category(EquipmentSlot.MAINHAND, toolTag, null);
            }
        }

        // Anything else that can wear down is held too, but compared only against items
        // of the exact same kind.
        if (stack.isDamageableItem()) {
            // Keyed by the exact Item, so a damageable item only matches stacks of that same item.
            return new Category(EquipmentSlot.MAINHAND, null, stack.getItem());
        }

        return null;
    }

    /** The slot a better item of this category could actually go into. */
    public EquipmentSlot slot() {
        return this.slot;
    }

    /** {@code true} when this category is a piece of armor, i.e. slot-fixed. */
    public boolean isArmor() {
        // Only armor categories are built with both null; held categories always set one of them.
        return this.tag == null && this.item == null;
    }

    /**
     * Whether the given stack belongs to this category, and so is eligible as a
     * reference or a candidate.
     *
     * @param stack the stack to test; empty stacks never match
     * @return {@code true} when {@code stack} classifies into this category
     */
    public boolean matches(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (this.tag != null) {
            return stack.is(this.tag);
        }
        if (this.item != null) {
            // Identity comparison: two stacks match only when they hold the very same Item
            // instance.
            return stack.getItem() == this.item;
        }
        // Armor matches when its equippable component targets the same slot.
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot() == this.slot;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category category)) {
            return false;
        }
        // Two swords yield equal categories, which is what lets the reference cache serve a whole
        // family from one entry.
        return this.slot == category.slot
                && Objects.equals(this.tag, category.tag)
                && this.item == category.item;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so the category stays usable as a map key.
        return Objects.hash(this.slot, this.tag, this.item);
    }
}
