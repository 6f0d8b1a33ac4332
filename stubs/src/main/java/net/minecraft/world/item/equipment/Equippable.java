package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** Stand-in for the game's equippable component: the slot the item is worn in. */
public record Equippable(EquipmentSlot slot) {
}
