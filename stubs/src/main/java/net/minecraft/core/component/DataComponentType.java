package net.minecraft.core.component;

/** Stand-in for the game's data component type: the key of one kind of stack data. */
public record DataComponentType<T>(String name) {
}
