package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.equipment.Equippable;

/** Stand-in for the game's item registry: a few vanilla items with their vanilla stats. */
public final class Items {

    /** The id of the modifiers that a weapon's own damage and speed come from. */
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private static final Map<String, Item> BY_NAME = new HashMap<>();

    static {
        weapon("iron_sword", ItemTags.SWORDS, 5, -2.4, 250, 1);
        weapon("diamond_sword", ItemTags.SWORDS, 6, -2.4, 1561, 1);
        weapon("iron_pickaxe", ItemTags.PICKAXES, 3, -2.8, 250, 6);
        weapon("diamond_pickaxe", ItemTags.PICKAXES, 4, -2.8, 1561, 8);
        weapon("iron_axe", ItemTags.AXES, 8, -3.1, 250, 6);
        armor("leather_helmet", EquipmentSlot.HEAD, 1, 0, 55);
        armor("iron_helmet", EquipmentSlot.HEAD, 2, 0, 165);
        armor("diamond_helmet", EquipmentSlot.HEAD, 3, 2, 363);
        armor("iron_chestplate", EquipmentSlot.CHEST, 6, 0, 240);
        armor("diamond_chestplate", EquipmentSlot.CHEST, 8, 2, 528);
        // The tool keeps only a default speed; the game's shears add faster rules for blocks such
        // as cobwebs, leaves and wool.
        register("shears", Map.of(DataComponents.MAX_DAMAGE, 238, DataComponents.DAMAGE, 0, DataComponents.TOOL, new Tool(1F)), Set.of());
        register("bow", Map.of(DataComponents.MAX_DAMAGE, 384, DataComponents.DAMAGE, 0), Set.of());
        register("bread", Map.of(), Set.of());
    }

    private Items() {
    }

    /** The item of that name, or {@code null}. */
    public static Item byName(String name) {
        return BY_NAME.get(name);
    }

    private static void weapon(String name, TagKey<Item> family, double damage, double speed, int durability, float miningSpeed) {
        ItemAttributeModifiers modifiers = new ItemAttributeModifiers(List.of(
                modifier(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE_ID, damage, EquipmentSlot.MAINHAND),
                modifier(Attributes.ATTACK_SPEED, BASE_ATTACK_SPEED_ID, speed, EquipmentSlot.MAINHAND)));
        register(name, Map.of(DataComponents.ATTRIBUTE_MODIFIERS, modifiers, DataComponents.MAX_DAMAGE, durability,
                DataComponents.DAMAGE, 0, DataComponents.TOOL, new Tool(miningSpeed)), Set.of(family));
    }

    private static void armor(String name, EquipmentSlot slot, double armor, double toughness, int durability) {
        // Ids come from the slot name, such as armor.head; the game builds them from the armour
        // type, such as armor.helmet.
        Identifier id = Identifier.withDefaultNamespace("armor." + slot.name().toLowerCase(Locale.ROOT));
        ItemAttributeModifiers modifiers = new ItemAttributeModifiers(List.of(
                modifier(Attributes.ARMOR, id, armor, slot), modifier(Attributes.ARMOR_TOUGHNESS, id, toughness, slot)));
        register(name, Map.of(DataComponents.ATTRIBUTE_MODIFIERS, modifiers, DataComponents.MAX_DAMAGE, durability,
                DataComponents.DAMAGE, 0, DataComponents.EQUIPPABLE, new Equippable(slot)), Set.of());
    }

    private static ItemAttributeModifiers.Entry modifier(Holder<Attribute> attribute, Identifier id, double amount, EquipmentSlot slot) {
        return new ItemAttributeModifiers.Entry(attribute, new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE), slot);
    }

    private static void register(String name, Map<DataComponentType<?>, Object> components, Set<TagKey<Item>> tags) {
        BY_NAME.put(name, new Item(Identifier.withDefaultNamespace(name), components, tags));
    }
}
