package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's GUI draw list. Nothing is rendered: what is drawn is written down, one
 * line per tooltip row or screen row, as text with its colour, boxes with theirs and item icons by name.
 */
public class GuiGraphicsExtractor {

    /** The rows drawn so far. */
    public final List<String> drawn = new ArrayList<>();
    private final List<String> row = new ArrayList<>();

    /** Draws text in the given ARGB colour; the component's own colour wins, as in the game. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        int rgb = text.color() != null ? text.color() : color & 0xFFFFFF;
        add("'" + text.getString() + "' #" + String.format("%06X", rgb));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("box#" + String.format("%08X", color));
    }

    public void item(ItemStack stack, int x, int y) {
        add("[" + stack.getItem() + "]");
    }

    /** Ends the current row. */
    public void flush() {
        if (!this.row.isEmpty()) this.drawn.add(String.join(" ", this.row));
        this.row.clear();
    }

    /**
     * The game's tooltip method: lays the components out top to bottom in a frame of the given
     * style (the default frame when {@code null}) and draws each one.
     */
    public void setTooltipForNextFrameInternal(Font font, List<ClientTooltipComponent> components, int x, int y,
                                               ClientTooltipPositioner positioner, Identifier style, boolean focused) {
        int width = 0;
        int height = 0;
        for (ClientTooltipComponent component : components) {
            width = Math.max(width, component.getWidth(font));
            height += component.getHeight(font);
        }
        // A style names two sprites; the game shows a missing texture when they are absent.
        String frame = style == null ? "default" : style.toString();
        for (String sprite : style == null ? List.<String>of() : List.of("_background", "_frame")) {
            if (GuiGraphicsExtractor.class.getClassLoader().getResource("assets/" + style.namespace()
                    + "/textures/gui/sprites/tooltip/" + style.path() + sprite + ".png") == null) {
                frame += " (missing " + style.path() + sprite + ")";
            }
        }
        this.drawn.add("frame " + frame + " " + width + "x" + height);
        int top = y;
        for (ClientTooltipComponent component : components) {
            component.extractImage(font, x, top, width, height, this);
            component.extractText(this, font, x, top);
            flush();
            top += component.getHeight(font);
        }
    }

    /** Consecutive draws of the same thing, such as a box's edges, are written once. */
    private void add(String draw) {
        if (this.row.isEmpty() || !this.row.getLast().equals(draw)) this.row.add(draw);
    }
}
