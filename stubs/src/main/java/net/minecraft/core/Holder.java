package net.minecraft.core;

/** Stand-in for the game's registry holder: one registered value. */
public record Holder<T>(T value) {
}
