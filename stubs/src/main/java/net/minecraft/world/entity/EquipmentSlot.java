package net.minecraft.world.entity;

/** Stand-in for the game's equipment slots: both hands and the four armour slots. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public boolean isArmor() {
        return ordinal() >= FEET.ordinal();
    }
}
