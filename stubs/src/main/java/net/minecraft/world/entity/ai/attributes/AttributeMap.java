package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.Holder;

/** Stand-in for the game's attribute map: the base values an entity has. */
public class AttributeMap {

    private final Map<Holder<Attribute>, Double> baseValues;

    public AttributeMap(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return this.baseValues.containsKey(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        // Missing attributes give their default here; the game throws instead.
        return this.baseValues.getOrDefault(attribute, attribute.value().getDefaultValue());
    }
}
