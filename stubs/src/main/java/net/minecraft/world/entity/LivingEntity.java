/*
 * Slots never set read as ItemStack.EMPTY; base values come from the AttributeMap given to the
 * constructor.
 */
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's living entity: its attributes and what it wears and holds. */
public abstract class LivingEntity {

    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(AttributeMap attributes) {
        this.attributes = attributes;
    }

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return this.attributes.getBaseValue(attribute);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }
}
