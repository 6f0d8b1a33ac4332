package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for NeoForge's generic config screen: built from the mod's registered specs, it lists
 * each section and each value with its translated label and its current value.
 */
public class ConfigurationScreen extends Screen {

    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.translatable(container.getModId() + ".configuration.title"));
        this.container = container;
    }

    @Override
    public void render(GuiGraphicsExtractor graphics) {
        var font = Minecraft.getInstance().font;
        graphics.text(font, this.title, 0, 0, -1, true);
        graphics.flush();
        // Values are only drawn as text here; NeoForge's screen offers each config type and edits
        // values through widgets.
        for (ModConfig config : this.container.getConfigs()) {
            List<String> section = List.of();
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                List<String> parent = value.getPath().subList(0, value.getPath().size() - 1);
                if (!parent.equals(section)) {
                    section = parent;
                    graphics.text(font, Component.translatable(config.getSpec().getSectionTranslationKey(section)), 0, 0, -1, true);
                    graphics.flush();
                }
                graphics.text(font, Component.translatable(value.getTranslationKey()), 8, 0, 0xFFAAAAAA, false);
                graphics.text(font, Component.literal(String.valueOf(value.get())), 160, 0, -1, false);
                graphics.flush();
            }
        }
    }
}
