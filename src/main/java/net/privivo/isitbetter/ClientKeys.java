package net.privivo.isitbetter;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

/**
 * Key state for the configured details modifier.
 */
public final class ClientKeys {

    private ClientKeys() {
    }

    /**
     * Whether the details chord is currently held.
     *
     * @return {@code true} when the configured modifier is down, or always when the
     *         modifier is set to {@code "always"}
     */
    public static boolean detailsHeld() {
        // Each pair is the left and right key code of the modifier.
        return switch (IsItBetter.config().detailsKey) {
            case "always" -> true;
            case "never" -> false;
            // Either key of the pair counts as held.
            case "shift" -> held(225, 229);
            case "control" -> held(224, 228);
            // Any unrecognised setting falls back to this pair.
            default -> held(226, 230);
        };
    }

    /**
     * The chord as a word, so a screen can name the same key that
     * {@link #detailsHeld()} is watching.
     *
     * @return the modifier name used for display
     */
    public static Component keyName() {
        return switch (IsItBetter.config().detailsKey) {
            case "shift" -> Component.translatable("isitbetter.key.shift");
            case "control" -> Component.translatable("isitbetter.key.control");
            // Every other setting, including "always" and "never", is named with the alt label.
            default -> Component.translatable("isitbetter.key.alt");
        };
    }

    private static boolean held(int left, int right) {
        return InputConstants.isKeyDown(left) || InputConstants.isKeyDown(right);
    }
}
