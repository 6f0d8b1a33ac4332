package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's player inventory: hotbar and main slots, without the worn equipment. */
public class Inventory {

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selected;

    public List<ItemStack> getNonEquipmentItems() {
        return this.items;
    }

    public int getSelectedSlot() {
        return this.selected;
    }

    public ItemStack getSelectedItem() {
        return this.items.get(this.selected);
    }

    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }
}
