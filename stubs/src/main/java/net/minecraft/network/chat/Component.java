package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for the game's text component: literal or translated text with a colour and appended parts. */
public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The text as the player reads it, translations resolved. */
    String getString();

    /** The component's own RGB colour, or {@code null} when it takes the colour it is drawn with. */
    Integer color();

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(this);
    }
}
