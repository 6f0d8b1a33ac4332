/*
 * The main hand reads and writes the inventory's selected slot; other slots use the inherited
 * equipment map.
 */
package net.minecraft.world.entity.player;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's player: a player's base attributes, its level and its inventory, whose selected slot is the main hand. */
public class Player extends LivingEntity {

    private final Level level;
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        super(new AttributeMap(Map.of(Attributes.ARMOR, 0.0, Attributes.ARMOR_TOUGHNESS, 0.0,
                Attributes.ATTACK_DAMAGE, 1.0, Attributes.ATTACK_SPEED, 4.0)));
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) this.inventory.setItem(this.inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }
}
