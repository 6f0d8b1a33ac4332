package net.minecraft.util;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's laid-out text: the component it was made from. */
public record FormattedCharSequence(Component component) {
}
