package net.minecraft.world.item.component;

/** Stand-in for the game's tool component: the mining speed on blocks that no rule names. */
public record Tool(float defaultMiningSpeed) {
}
