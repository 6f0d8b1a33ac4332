package net.minecraft.world.item.enchantment;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** Stand-in for the game's enchantments component: the level of each enchantment on a stack. */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {

    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public Set<Holder<Enchantment>> keySet() {
        return this.levels.keySet();
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return this.levels.getOrDefault(enchantment, 0);
    }
}
