package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Stand-in for the game's item tags: the tool families. */
public final class ItemTags {
    public static final TagKey<Item> SWORDS = create("swords");
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> SHOVELS = create("shovels");
    public static final TagKey<Item> HOES = create("hoes");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        // Unlike the game's tag keys, no registry is recorded here.
        return new TagKey<>(Identifier.withDefaultNamespace(name));
    }
}
