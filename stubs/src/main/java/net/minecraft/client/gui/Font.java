package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's font: measures text with the advances of the default font's glyphs. */
public class Font {

    public int width(Component text) {
        int width = 0;
        for (char c : text.getString().toCharArray()) {
            width += "!',.:;i|".indexOf(c) >= 0 ? 2
                    : "`l".indexOf(c) >= 0 ? 3
                    : " It[]".indexOf(c) >= 0 ? 4
                    : "\"()*<>fk{}".indexOf(c) >= 0 ? 5 : 6;
        }
        return width;
    }
}
