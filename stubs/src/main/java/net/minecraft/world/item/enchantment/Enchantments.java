package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's enchantment registry: the enchantments the example can put on items. */
public final class Enchantments {

    private static final Map<String, Holder<Enchantment>> BY_NAME = new HashMap<>();

    public static final Holder<Enchantment> SHARPNESS = register("sharpness");
    public static final Holder<Enchantment> EFFICIENCY = register("efficiency");
    public static final Holder<Enchantment> UNBREAKING = register("unbreaking");
    public static final Holder<Enchantment> PROTECTION = register("protection");

    private Enchantments() {
    }

    private static Holder<Enchantment> register(String name) {
        Holder<Enchantment> holder = new Holder<>(new Enchantment(Component.translatable("enchantment.minecraft." + name)));
        BY_NAME.put(name, holder);
        return holder;
    }

    /** The enchantment of that name, or {@code null}. */
    public static Holder<Enchantment> byName(String name) {
        return BY_NAME.get(name);
    }
}
