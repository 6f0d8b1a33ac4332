package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's enchantment: its name. */
public record Enchantment(Component description) {
}
