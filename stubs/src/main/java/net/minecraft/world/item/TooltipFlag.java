package net.minecraft.world.item;

/** Stand-in for the game's tooltip flag: whether advanced tooltips are on. Only the normal one is used. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
