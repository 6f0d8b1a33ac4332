package net.privivo.isitbetter;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * A snapshot of what an item contributes when worn or wielded in a given slot: final attribute
 * values, durability, mining speed and enchantment levels, held as plain values.
 */
public final class ItemStats {

    /**
     * Insertion-ordered maps, so attributes and enchantments come out in the order the stack
     * reports them.
     */
    private final Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    /**
     * -1 means "not present". hasDurability() and hasMiningSpeed() test for this.
     */
    private int durabilityLeft = -1;
    private int durabilityMax = -1;
    private float miningSpeed = -1F;

    private ItemStats() {
    }

    public static ItemStats of(ItemStack stack, EquipmentSlot slot, LivingEntity owner) {
        ItemStats stats = new ItemStats();
        // An empty stack gives a snapshot with no attributes, no durability and no mining speed.
        if (stack.isEmpty()) return stats;

        // Gather the modifiers per attribute, split by operation, then apply them in order to the base.
        Map<Holder<Attribute>, double[]> raw = new LinkedHashMap<>();
        stack.forEachModifier(slot, (attribute, modifier) -> {
            // Index 0 holds ADD_VALUE and 1 holds ADD_MULTIPLIED_BASE, each summed across
            // modifiers; 2 holds the product of (1 + amount) over ADD_MULTIPLIED_TOTAL modifiers.
            double[] parts = raw.computeIfAbsent(attribute, key -> new double[] {0, 0, 1});
            switch (modifier.operation()) {
                case ADD_VALUE -> parts[0] += modifier.amount();
                case ADD_MULTIPLIED_BASE -> parts[1] += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> parts[2] *= 1.0 + modifier.amount();
            }
        });

        for (Map.Entry<Holder<Attribute>, double[]> entry : raw.entrySet()) {
            double base = baseValue(entry.getKey(), owner);
            double[] parts = entry.getValue();
            // For example, base 1, add 3, base multiplier 0.5 and total multiplier 0.1 give (1 +
            // 3) * 1.5 * 1.1 = 6.6.
            double value = (base + parts[0]) * (1.0 + parts[1]) * parts[2];
            stats.attributes.put(entry.getKey(), value);
        }

        if (stack.isDamageableItem()) {
            stats.durabilityMax = stack.getMaxDamage();
            // Remaining uses. A max of 250 with 40 damage gives 210.
            stats.durabilityLeft = stats.durabilityMax - stack.getDamageValue();
        }

        Tool tool = stack.get(DataComponents.TOOL);
        if (tool != null) {
            // Only the tool's default speed is recorded, not any per-block rules.
            stats.miningSpeed = tool.defaultMiningSpeed();
        }

        ItemEnchantments applied = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> enchantment : applied.keySet()) {
            stats.enchantments.put(enchantment, applied.getLevel(enchantment));
        }

        return stats;
    }

    /** The owner's base value for the attribute if it has one, else the attribute default. */
    private static double baseValue(Holder<Attribute> attribute, LivingEntity owner) {
        // The owner may be null, in which case the attribute's own default is used.
        if (owner != null && owner.getAttributes().hasAttribute(attribute)) {
            return owner.getAttributeBaseValue(attribute);
        }
        return attribute.value().getDefaultValue();
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Holder<Attribute>, Double> attributes() {
        return this.attributes;
    }

    public Map<Holder<Enchantment>, Integer> enchantments() {
        return this.enchantments;
    }

    /** The final value of one attribute, falling back to the base value when the stack does not modify it. */
    public double attribute(Holder<Attribute> attribute, LivingEntity owner) {
        Double value = this.attributes.get(attribute);
        return value != null ? value : baseValue(attribute, owner);
    }

    public int durabilityLeft() {
        return this.durabilityLeft;
    }

    public int durabilityMax() {
        return this.durabilityMax;
    }

    public float miningSpeed() {
        return this.miningSpeed;
    }

    /**
     * A max of 0 or -1 counts as no durability.
     */
    public boolean hasDurability() {
        return this.durabilityMax > 0;
    }

    public boolean hasMiningSpeed() {
        return this.miningSpeed >= 0F;
    }
}
