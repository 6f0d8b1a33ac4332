package net.privivo.isitbetter.example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The example: plays the host for one run. Starts the mod under the chosen loader, gives the local
 * player what the command line says, hovers the items one game tick apart and writes out what each
 * tooltip draws (and, under NeoForge, the mod's config screen).
 *
 * <pre>fabric|neoforge GAME_DIR [head=|chest=|legs=|feet=|mainhand=|offhand=ITEM] [inv=ITEM,ITEM...]
 *     [key=alt|shift|control] [hover=SLOT|inv:N]... [screen]</pre>
 * An ITEM is {@code ID[@DAMAGE][+ENCHANTMENT:LEVEL...]}, e.g. {@code diamond_sword@300+sharpness:2}.
 */
public final class Example {

    /** The game time, which runs on from one run to the next in the same JVM. */
    private static long gameTime;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        run(args).forEach(System.out::println);
    }

    /** One run; returns the lines it writes out. */
    public static List<String> run(String... args) throws Exception {
        Path gameDir = Path.of(args[1]);
        ModContainer neoforge = null;
        if (args[0].equals("fabric")) FabricLoader.launch(gameDir);
        else if (args[0].equals("neoforge")) neoforge = ModContainer.launch(gameDir);
        else throw new IllegalArgumentException("unknown loader " + args[0]);

        Level level = new Level();
        Player player = new Player(level);
        Minecraft.getInstance().player = player;
        List<ItemStack> carried = new ArrayList<>();
        List<String> out = new ArrayList<>();
        int key = -1;
        try {
            for (int i = 2; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                switch (pair[0]) {
                    case "inv" -> {
                        for (String item : pair[1].split(",")) {
                            carried.add(stack(item));
                            // Carried items go to the main inventory, past the hotbar.
                            player.getInventory().setItem(8 + carried.size(), carried.getLast());
                        }
                    }
                    // The left key of each pair, as SDL numbers it.
                    case "key" -> InputConstants.setKeyDown(key = switch (pair[1]) {
                        case "shift" -> 225;
                        case "control" -> 224;
                        default -> 226;
                    }, true);
                    case "hover" -> {
                        level.setGameTime(++gameTime);
                        ItemStack stack = pair[1].startsWith("inv:") ? carried.get(Integer.parseInt(pair[1].substring(4)))
                                : player.getItemBySlot(slot(pair[1]));
                        out.add("hover " + pair[1] + ":");
                        tooltip(player, stack).forEach(row -> out.add("  " + row));
                    }
                    case "screen" -> {
                        if (neoforge == null) throw new IllegalArgumentException("the config screen is NeoForge's");
                        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                        neoforge.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(neoforge, null).render(graphics);
                        out.add("screen:");
                        graphics.drawn.forEach(row -> out.add("  " + row));
                    }
                    default -> player.setItemSlot(slot(pair[0]), stack(pair[1]));
                }
            }
        } finally {
            InputConstants.setKeyDown(key, false);
        }
        return out;
    }

    /** Builds the stack's tooltip for the player as the game does, and returns what it draws. */
    public static List<String> tooltip(Player player, ItemStack stack) {
        List<ClientTooltipComponent> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                .stream().map(line -> ClientTooltipComponent.create(line.getVisualOrderText())).toList();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        graphics.setTooltipForNextFrameInternal(Minecraft.getInstance().font, lines, 0, 0, null,
                stack.get(DataComponents.TOOLTIP_STYLE), false);
        return graphics.drawn;
    }

    private static EquipmentSlot slot(String name) {
        return EquipmentSlot.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static ItemStack stack(String text) {
        String[] parts = text.split("\\+");
        String[] idAndDamage = parts[0].split("@");
        ItemStack stack = new ItemStack(Objects.requireNonNull(Items.byName(idAndDamage[0]), "unknown item " + idAndDamage[0]));
        if (idAndDamage.length > 1) stack.set(DataComponents.DAMAGE, Integer.parseInt(idAndDamage[1]));
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String[] enchantment = parts[i].split(":");
            levels.put(Objects.requireNonNull(Enchantments.byName(enchantment[0]), "unknown enchantment " + enchantment[0]),
                    Integer.parseInt(enchantment[1]));
        }
        if (!levels.isEmpty()) stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
        return stack;
    }
}
