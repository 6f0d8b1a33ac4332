package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** Stand-in for the game's attributes: the ones vanilla weapons and armour modify, with their defaults. */
public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", 0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double defaultValue) {
        return new Holder<>(new Attribute("attribute.name." + name, defaultValue, Attribute.Sentiment.POSITIVE));
    }
}
