package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game client: the local player and the font. The host sets the player. */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Player player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
