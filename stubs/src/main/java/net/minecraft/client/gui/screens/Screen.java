package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's screen: a title and what it draws. */
public abstract class Screen {

    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public abstract void render(GuiGraphicsExtractor graphics);
}
