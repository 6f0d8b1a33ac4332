package net.minecraft.client.gui.screens.inventory.tooltip;

/** Stand-in for the game's tooltip positioner type; the stand-in draws tooltips where they are asked for. */
public interface ClientTooltipPositioner {
}
