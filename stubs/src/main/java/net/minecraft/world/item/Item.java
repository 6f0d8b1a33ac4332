package net.minecraft.world.item;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

/** Stand-in for the game's item: its id, the data components each new stack gets and its tags. */
public class Item {

    private final Identifier id;
    private final Map<DataComponentType<?>, Object> components;
    private final Set<TagKey<Item>> tags;

    public Item(Identifier id, Map<DataComponentType<?>, Object> components, Set<TagKey<Item>> tags) {
        this.id = id;
        this.components = components;
        this.tags = tags;
    }

    public String getDescriptionId() {
        return "item." + this.id.namespace() + "." + this.id.path();
    }

    public Map<DataComponentType<?>, Object> components() {
        return this.components;
    }

    public Set<TagKey<Item>> tags() {
        return this.tags;
    }

    @Override
    public String toString() {
        return this.id.toString();
    }

    /** Stand-in for the context a tooltip is built in; the stand-in's tooltips need none. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
