package net.minecraft.world.item;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Stand-in for the game's item stack: an item with its own copy of the data components. */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null);

    private static final DecimalFormat FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private final Item item;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this.item = item;
        this.components = item == null ? Map.of() : new HashMap<>(item.components());
    }

    public boolean isEmpty() {
        // Only a null item is empty; the game also treats air and a count of zero or less as
        // empty.
        return this.item == null;
    }

    public Item getItem() {
        return this.item;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) this.components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.put(type, value);
    }

    public boolean is(TagKey<Item> tag) {
        return this.item != null && this.item.tags().contains(tag);
    }

    public boolean isDamageableItem() {
        // An unbreakable component does not stop this test passing, unlike the game.
        return get(DataComponents.MAX_DAMAGE) != null && get(DataComponents.DAMAGE) != null;
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    /** Hands each attribute modifier that works in the slot to the action. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        ItemAttributeModifiers modifiers = get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers == null) return;
        // Only entries stored for this exact slot are passed; the game also matches slot groups
        // and adds enchantment modifiers.
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            if (entry.slot() == slot) action.accept(entry.attribute(), entry.modifier());
        }
    }

    public Component getHoverName() {
        // Custom and item name components are ignored, unlike the game.
        return Component.translatable(this.item.getDescriptionId());
    }

    /**
     * The tooltip as the game builds it: the name, the enchantments, then the modifiers of each slot.
     * A weapon's own damage and speed read as totals with the player's base value; other modifiers as
     * what they add.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemEnchantments enchantments = getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            lines.add(Component.literal("").append(enchantment.value().description()).append(Component.literal(" "))
                    .append(Component.translatable("enchantment.level." + enchantments.getLevel(enchantment)))
                    .withStyle(ChatFormatting.GRAY));
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            List<Component> modifiers = new ArrayList<>();
            forEachModifier(slot, (attribute, modifier) -> {
                Component name = Component.translatable(attribute.value().getDescriptionId());
                double amount = modifier.amount();
                if (modifier.id().equals(Items.BASE_ATTACK_DAMAGE_ID) || modifier.id().equals(Items.BASE_ATTACK_SPEED_ID)) {
                    double base = player != null ? player.getAttributeBaseValue(attribute) : attribute.value().getDefaultValue();
                    modifiers.add(Component.literal(" ").append(Component.translatable("attribute.modifier.equals.0",
                            FORMAT.format(base + amount), name)).withStyle(ChatFormatting.DARK_GREEN));
                } else if (amount != 0) {
                    // Each operation uses the .0 keys and raw amount; the game uses the
                    // operation's key and shows multiplied amounts as percentages.
                    modifiers.add(Component.translatable(amount > 0 ? "attribute.modifier.plus.0" : "attribute.modifier.take.0",
                            FORMAT.format(Math.abs(amount)), name).withStyle(amount > 0 ? ChatFormatting.BLUE : ChatFormatting.RED));
                }
            });
            if (!modifiers.isEmpty()) {
                lines.add(Component.literal(""));
                lines.add(Component.translatable("item.modifiers." + slot.name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
                lines.addAll(modifiers);
            }
        }
        return lines;
    }
}
