package net.minecraft.tags;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's tag key: the name of a tag of registry entries. */
public record TagKey<T>(Identifier location) {
}
